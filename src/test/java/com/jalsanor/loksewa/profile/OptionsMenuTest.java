/*
 * Checks MainActivity's toolbar menu: which items are visible for a guest and for a logged-in
 * user, and what each item starts. choose() asserts the item is visible, fires it and returns the
 * next started intent, or null when nothing was started. The parallel PAGE_IDS and PAGES arrays
 * map each info item to the page key ShowDetailsMenuActivity receives. Because feedback and logout
 * finish the activity, a fresh MainActivity is built before each, and a final fresh one confirms
 * the guest items return after logout.
 */
package com.jalsanor.loksewa.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.jalsanor.loksewa.Feedback.FeedbackActivity;
import com.jalsanor.loksewa.Login.LoginActivity;
import com.jalsanor.loksewa.MainActivity;
import com.jalsanor.loksewa.R;
import com.jalsanor.loksewa.Register.RegisterActivity;
import com.jalsanor.loksewa.RightSideMenu.ShowDetailsMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** MainActivity's options menu by login state, and where each item leads. */
public class OptionsMenuTest extends ProfileBase {
    /**
     * Matched by index with PAGES: the item PAGE_IDS[i] must open the page PAGES[i], so both
     * arrays keep the same order and length of six.
     */
    private static final int[] PAGE_IDS = {R.id.about, R.id.faqs, R.id.privacy_policy, R.id.terms_of_service, R.id.guide, R.id.suggest};
    private static final String[] PAGES = {"About", "FAQ", "PrivacyPolicy", "TermsOfService", "UserGuide", "suggestion"};

    private static Menu menu(MainActivity main) {
        // Idling the main looper runs pending posted work so the menu is inflated and its
        // visibility set before it is read; the menu is fetched anew on every call.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }

    private static Intent choose(MainActivity main, int id) {
        // Fails first on a hidden item, so a test cannot fire an item the user could not see.
        assertTrue(menu(main).findItem(id).isVisible());
        menu(main).performIdentifierAction(id, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertShown(MainActivity main, boolean loggedIn) {
        Menu menu = menu(main);
        // login and register must be visible only for a guest; logout, feedback and suggest only
        // when logged in.
        for (int id : new int[] {R.id.login, R.id.register}) assertEquals(!loggedIn, menu.findItem(id).isVisible());
        for (int id : new int[] {R.id.logout, R.id.feedback, R.id.suggest}) assertEquals(loggedIn, menu.findItem(id).isVisible());
    }

    /** Guest and logged-in items, each item's screen or page, notification toast, feedback and logout. */
    @Test
    public void itemsFollowLoginStateAndOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertShown(main, false);
        assertEquals(LoginActivity.class.getName(), choose(main, R.id.login).getComponent().getClassName());
        assertEquals(RegisterActivity.class.getName(), choose(main, R.id.register).getComponent().getClassName());
        // Notification starts no activity and only shows a toast.
        assertEquals(null, choose(main, R.id.notification));
        assertEquals("Notification Page", latestToast());
        logIn("asha@example.com", "secret1");
        // A new MainActivity is built after logging in so the menu reflects the stored login; the
        // guest instance is not reused.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertShown(main, true);
        for (int i = 0; i < PAGES.length; i++) {
            Intent page = choose(main, PAGE_IDS[i]);
            assertEquals(ShowDetailsMenuActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(PAGES[i], page.getStringExtra("com.jalsanor.loksewa.pageSelection"));
        }
        assertEquals(FeedbackActivity.class.getName(), choose(main, R.id.feedback).getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Opening feedback finished the previous MainActivity, so logout is tried on a new one.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), choose(main, R.id.logout).getComponent().getClassName());
        assertEquals("Successfully Logout", latestToast());
        assertTrue(main.isFinishing());
        // Logout leaves the login key as an empty string rather than removing it.
        assertEquals("", prefs().getString("userLogin", null));
        assertShown(Robolectric.buildActivity(MainActivity.class).setup().get(), false);
    }
}
