/*
 * Helpers shared by the profile tests. prefs() reads the "loginDetails" preferences in which the
 * app keeps the stored login. pickPicture() completes a picture pick that the host has already
 * started through the image cropper: it builds the cropper from the host's pending request,
 * answers the cropper's own content request with a PNG written to the cache, and hands the
 * cropper's result back to the host. The host's click that starts the cropper must come before
 * pickPicture is called.
 */
package com.jalsanor.loksewa.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;

import com.jalsanor.loksewa.AppTestBase;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

/** Shared steps: the stored login and a picture picked through the cropper stand-in. */
abstract class ProfileBase extends AppTestBase {
    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, the same file the app reads and writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences("loginDetails", 0);
    }

    static void pickPicture(Activity host) throws Exception {
        // Takes the host's pending for-result request; if the host has not started one, this is
        // null and the next line throws.
        IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        // The cropper is built from the host's own intent so it runs with whatever options the
        // host set.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        IntentForResult get = shadowOf(cropper).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, get.intent.getAction());
        File png = new File(cropper.getCacheDir(), "picked.png");
        // A solid 300 by 200 image saved as PNG gives the cropper a real, decodable file to read.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF1E88E5);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the cropper's GET_CONTENT request with the file's URI, as a picker would.
        shadowOf(cropper).receiveResult(get.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The cropper's result is passed back unchanged under the host's original request, so the
        // host handles it as a finished crop.
        shadowOf(host).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
    }
}
