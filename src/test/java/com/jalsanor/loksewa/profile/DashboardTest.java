package com.jalsanor.loksewa.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.jalsanor.loksewa.CurrentUserProfile.CurrentUserDetailsActivity;
import com.jalsanor.loksewa.Dashboard.DashboardActivity;
import com.jalsanor.loksewa.MainActivity;
import com.jalsanor.loksewa.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.server.ServerStandIn;

/** The dashboard opened from the nav header shows the user and leads to profile, logout and back. */
public class DashboardTest extends ProfileBase {
    /**
     * Intent extra key carried to MainActivity; back and logout must both set it to an empty
     * string.
     */
    private static final String PAGE = "com.jalsanor.loksewa.fragmentPage";

    /**
     * getStringExtra returns null for an absent key, so this check fails unless the page extra is
     * actually put on the intent with an empty value.
     */
    private static void assertOpensMain(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("", intent.getStringExtra(PAGE));
    }

    /**
     * Building the dashboard from the captured intent keeps whatever extras MainActivity put on
     * it, so the screen starts as a header click really starts it.
     */
    private DashboardActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(((NavigationView) main.findViewById(R.id.navigationView)).getHeaderView(0).findViewById(R.id.nav_header));
        Intent intent = nextStarted(main);
        assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
    }

    /** Details, edit profile, back and logout. */
    @Test
    public void showsUserAndLeadsToProfileBackAndLogout() throws Exception {
        logIn("gita@example.com", "secret1");
        ServerStandIn.User user = server.userByEmail("gita@example.com");
        DashboardActivity dash = open();
        assertEquals(user.loginName, ((TextView) dash.findViewById(R.id.usernameTV)).getText().toString());
        assertEquals("gita@example.com", ((TextView) dash.findViewById(R.id.emailTV)).getText().toString());
        assertEquals(user.phone, ((TextView) dash.findViewById(R.id.phoneTV)).getText().toString());
        click(dash.findViewById(R.id.editProfile));
        assertEquals(CurrentUserDetailsActivity.class.getName(), nextStarted(dash).getComponent().getClassName());
        assertTrue(dash.isFinishing());
        // Edit profile finished the previous dashboard, so back and logout are tried on a new one.
        dash = open();
        click(dash.findViewById(R.id.back_txt));
        assertOpensMain(nextStarted(dash));
        // Back is clicked on the same dashboard first, so logout is tested on a screen that has
        // already started MainActivity once.
        click(dash.findViewById(R.id.logout));
        assertOpensMain(nextStarted(dash));
        assertTrue(dash.isFinishing());
        // The null default makes a removed key fail the check: logout must write empty strings
        // rather than delete the entries.
        assertEquals("", prefs().getString("userLogin", null));
        assertEquals("", prefs().getString("id", null));
        assertEquals("", prefs().getString("email", null));
    }
}
