package com.jalsanor.loksewa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.jalsanor.loksewa.Home.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J1: the launcher activity opens with toolbar, drawer, guest header and Home. */
public class StartTest extends AppTestBase {
    @Test
    public void mainActivityOpensWithDrawerGuestHeaderAndHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.findViewById(R.id.toolbar) instanceof Toolbar);
        assertTrue(main.findViewById(R.id.main_drawer) instanceof DrawerLayout);
        NavigationView nav = main.findViewById(R.id.navigationView);
        assertEquals(13, nav.getMenu().size());
        View header = nav.getHeaderView(0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.guest_user).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.email).getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        RecyclerView categories = main.findViewById(R.id.recyclerview_first_category);
        waitFor("categories", () -> categories.getAdapter().getItemCount() == 6);
        TextView notification = main.findViewById(R.id.subscribe_label);
        waitFor("notification", () -> notification.getText().toString().startsWith("New model sets"));
    }
}
