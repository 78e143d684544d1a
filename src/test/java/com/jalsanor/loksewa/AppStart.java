package com.jalsanor.loksewa;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: the launcher activity against the server stand-in; prints what Home shows
 * and saves target/start-screen.png. Run with -Dtest=AppStart (the plain test run leaves it out).
 */
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        System.out.println("Server stand-in at " + server.baseUrl());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView news = main.findViewById(R.id.recyclerview_third_category);
        // Replies arrive off the main thread, so waitFor pumps the looper until the adapter has an
        // item, failing after 15 seconds.
        waitFor("Home to load", () -> news.getAdapter().getItemCount() > 0);
        View root = main.getWindow().getDecorView();
        // 1233 by 2673 pixels is w411dp by h891dp at xxhdpi's threefold scale, matching the
        // configured qualifiers.
        root.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1233, 2673);
        System.out.println("Home shows:");
        for (String text : texts(root)) System.out.println("  " + text);
        // The bitmap takes its size from the layout pass, so layout must run first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws.
        File png = new File(System.getProperty("user.dir"), "target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }
}
