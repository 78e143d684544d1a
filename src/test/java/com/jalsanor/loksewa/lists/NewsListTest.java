/*
 * Checks that a news-style list row, taken from Notices, opens NewsDetails. NewsDetails is then
 * built from the intent the tap started, and it shows the title twice, the body as HTML and the
 * image.
 */
package com.jalsanor.loksewa.lists;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsanor.loksewa.News.NewsDetails;
import com.jalsanor.loksewa.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A news list row opens NewsDetails. */
public class NewsListTest extends ListsBase {
    /** A Notices row opens NewsDetails with its title, HTML and image. */
    @Test
    public void newsRowOpensDetailsWithTitleHtmlAndImage() {
        View notices = drawer(R.id.notices).getView();
        Intent intent = tapped(row(notices, R.id.newsRecyclerView, "Notice: exam centre changed"));
        NewsDetails details = Robolectric.buildActivity(NewsDetails.class, intent).setup().get();
        assertEquals("Notice: exam centre changed", ((TextView) details.findViewById(R.id.toolbarTitle)).getText().toString());
        assertEquals("Notice: exam centre changed", ((TextView) details.findViewById(R.id.title)).getText().toString());
        // The HTML must be passed on exactly as served, since loadDataWithBaseURL data is compared
        // whole.
        assertEquals("<p>The exam centre for Lalitpur has moved.</p>", html((WebView) details.findViewById(R.id.webContentView)));
        ImageView image = details.findViewById(R.id.news_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The image loads asynchronously, so the test polls until a bitmap is set and its pixel at
        // (8, 8) has the colour the served image is expected to have.
        waitFor("image", () -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(8, 8) == 0xFFE53935);
    }
}
