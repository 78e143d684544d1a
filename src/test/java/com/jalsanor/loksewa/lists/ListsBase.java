/*
 * Shared helpers for the drawer's list screens, built on AppTestBase. A single MainActivity is
 * created on first use and kept in main, so drawer(), which creates it if needed, and the tests
 * that read main all work on the same activity. row() and tapped() find a loaded list row and take
 * the intent its click starts, and html() reads what a WebView was given.
 */
package com.jalsanor.loksewa.lists;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.jalsanor.loksewa.AppTestBase;
import com.jalsanor.loksewa.MainActivity;
import com.jalsanor.loksewa.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/** Helpers for the drawer's list screens. */
abstract class ListsBase extends AppTestBase {
    /**
     * Null until main() or drawer() first creates the activity.
     */
    MainActivity main;

    /**
     * Creates the activity only once and returns the same instance on every later call in the
     * test.
     */
    MainActivity main() {
        if (main == null) main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    /** Picks a drawer item the way a tap does, and returns what content_frame then shows. */
    Fragment drawer(int itemId) {
        ((NavigationView) main().findViewById(R.id.navigationView)).getMenu().performIdentifierAction(itemId, 0);
        // The fragment that a drawer item commits is only usable once its view exists, so the wait
        // is for the view and not just for the fragment.
        waitFor("fragment", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView() != null);
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Waits for the row of the list below root showing text, and returns it. */
    static View row(View root, int listId, String text) {
        RecyclerView list = root.findViewById(listId);
        View[] found = new View[1];
        waitFor("row " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    static Intent tapped(View row) {
        click(row);
        // The intent is read from the application's shadow, so a start from any activity or
        // adapter context is caught, and reading it takes it off the queue.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) fail("the tap started nothing");
        return intent;
    }

    static String html(WebView web) {
        // Returns the data string of the last loadDataWithBaseURL call, so only content loaded
        // that way shows up here.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }
}
