/*
 * Boots MainActivity under Robolectric and checks what a guest sees on launch, then logs in while
 * the activity is stopped and checks what the same instance shows when it comes back. The second
 * test depends on the drawer header and toolbar menu updating through restart and resume of that
 * instance, not through a freshly built activity. Both tests use the server and helpers inherited
 * from AppTestBase.
 */
package com.jalsanor.loksewa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.jalsanor.loksewa.Home.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The launcher activity opens with toolbar, drawer, guest header and Home. */
public class StartTest extends AppTestBase {
    @Test
    public void mainActivityOpensWithDrawerGuestHeaderAndHome() {
        // setup() drives the activity through create, start, resume and visible, so its views and
        // first content fragment exist before any lookup below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.findViewById(R.id.toolbar) instanceof Toolbar);
        assertTrue(main.findViewById(R.id.main_drawer) instanceof DrawerLayout);
        NavigationView nav = main.findViewById(R.id.navigationView);
        // Thirteen is the drawer menu's item count, so adding or removing a drawer entry changes
        // this number.
        assertEquals(13, nav.getMenu().size());
        View header = nav.getHeaderView(0);
        // Logged-out state: the guest label is visible and the email row is hidden entirely rather
        // than left blank.
        assertEquals(View.VISIBLE, header.findViewById(R.id.guest_user).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.email).getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        RecyclerView categories = main.findViewById(R.id.recyclerview_first_category);
        // The category rows arrive from a server reply, so the count is awaited instead of read at
        // once; six is the seeded number of categories.
        waitFor("categories", () -> categories.getAdapter().getItemCount() == 6);
        TextView notification = main.findViewById(R.id.subscribe_label);
        waitFor("notification", () -> notification.getText().toString().startsWith("New model sets"));
    }

    /** A guest who logs in and comes back to this screen sees the account in the header and menu. */
    @Test
    public void headerAndMenuShowAccountAfterLogIn() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Pausing and stopping first puts the activity in the background, so the login lands as if
        // the user had left for another screen and returned.
        controller.pause().stop();
        logIn("start@example.com", "secret12");
        MainActivity main = controller.restart().resume().get();
        View header = ((NavigationView) main.findViewById(R.id.navigationView)).getHeaderView(0);
        TextView email = header.findViewById(R.id.email), username = header.findViewById(R.id.username);
        assertEquals(View.VISIBLE, email.getVisibility());
        assertEquals("start@example.com", email.getText().toString());
        assertEquals(View.VISIBLE, username.getVisibility());
        // The username row shows the server record's loginName, not the email.
        assertEquals(server.userByEmail("start@example.com").loginName, username.getText().toString());
        // The toolbar menu can still be empty right after resume, so its size is awaited before
        // the items are read.
        waitFor("menu", () -> ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().size() > 0);
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.logout).isVisible());
        assertFalse(menu.findItem(R.id.login).isVisible());
    }
}
