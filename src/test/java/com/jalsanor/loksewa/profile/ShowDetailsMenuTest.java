package com.jalsanor.loksewa.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalsanor.loksewa.MainActivity;
import com.jalsanor.loksewa.R;
import com.jalsanor.loksewa.RightSideMenu.ShowDetailsMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ServerStandIn;

/** ShowDetailsMenuActivity's info pages and its suggest-a-question upload. */
public class ShowDetailsMenuTest extends ProfileBase {
    private static ShowDetailsMenuActivity open(String page) {
        // Builds the intent directly instead of going through MainActivity, so each page can be
        // opened on its own.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDetailsMenuActivity.class)
                .putExtra("com.jalsanor.loksewa.pageSelection", page);
        return Robolectric.buildActivity(ShowDetailsMenuActivity.class, intent).setup().get();
    }

    private static String text(ShowDetailsMenuActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Each info page shows its page's title and content. */
    @Test
    public void infoPagesShowTitleAndContent() {
        String[] pages = {"About", "FAQ", "PrivacyPolicy", "TermsOfService", "UserGuide"};
        // pages[i] is checked against the seeded entry under ids[i]; the two arrays must stay
        // aligned.
        String[] ids = {"536", "539", "3", "541", "1603"};
        for (int i = 0; i < pages.length; i++) {
            JsonObject page = server.seed().getAsJsonObject("pages").getAsJsonObject(ids[i]);
            ShowDetailsMenuActivity a = open(pages[i]);
            // The title is filled in only after the asynchronous fetch, so the test waits on it
            // before reading the other views.
            waitFor(pages[i], () -> text(a, R.id.title).equals(page.get("title").getAsString()));
            assertEquals(page.get("title").getAsString(), text(a, R.id.toolbarTitle));
            WebView web = a.findViewById(R.id.webContentView);
            // The content is shown through loadDataWithBaseURL and must equal the seeded content
            // string exactly.
            assertEquals(page.get("content").getAsString(), shadowOf(web).getLastLoadDataWithBaseURL().data);
            // Info pages show the first layout and hide the second.
            assertEquals(View.VISIBLE, a.findViewById(R.id.firstLayout).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.secondLayout).getVisibility());
        }
    }

    /** A page the server lacks shows its message; an unreachable server shows the failure. */
    @Test
    public void missingPageAndServerDown() {
        server.seed().getAsJsonObject("pages").remove("539");
        open("FAQ");
        waitForToast("No page 539");
        server.stop();
        open("About");
        // After stop() the request cannot connect; the failure toast is matched only on the
        // loopback address rather than its full text.
        waitFor("failure toast", () -> latestToast() != null && latestToast().contains("127.0.0.1"));
    }

    /** Pick a picture through the cropper, then Upload sends it with the user's id and opens Home. */
    @Test
    public void suggestionUploadsPickedPictureWithUserId() throws Exception {
        logIn("bina@example.com", "secret1");
        ShowDetailsMenuActivity a = open("suggestion");
        // The suggestion page's title is not fetched from the server, so it is checked without
        // waiting.
        assertEquals("Suggest Question", text(a, R.id.toolbarTitle));
        assertEquals(View.VISIBLE, a.findViewById(R.id.secondLayout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.firstLayout).getVisibility());
        Button upload = a.findViewById(R.id.select_image);
        // The same button both picks and uploads: the first click starts the cropper, and after a
        // pick it reads Upload.
        click(upload);
        pickPicture(a);
        assertEquals("Upload", upload.getText().toString());
        click(upload);
        waitForToast("Suggestion Image Successfully addded.");
        ServerStandIn.Upload up = server.uploads().get(0);
        // The upload carries the user id as text, so the server id is compared as a string.
        assertEquals(String.valueOf(server.userByEmail("bina@example.com").id), up.userId);
        assertEquals("image/jpeg", up.contentType);
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
