package com.jalsanor.loksewa.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.jalsanor.loksewa.CurrentUserProfile.CurrentUserDetailsActivity;
import com.jalsanor.loksewa.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.server.ServerStandIn;

/** CurrentUserDetailsActivity shows, updates and re-pictures the stored user. */
public class ProfileTest extends ProfileBase {
    private static void set(CurrentUserDetailsActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String field(CurrentUserDetailsActivity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /** Stored details shown; update reaches the server and the stored login; change password toasts. */
    @Test
    public void updateSendsFieldsToServerAndStoredLogin() throws Exception {
        logIn("ram@example.com", "secret1");
        CurrentUserDetailsActivity a = Robolectric.buildActivity(CurrentUserDetailsActivity.class).setup().get();
        ServerStandIn.User user = server.userByEmail("ram@example.com");
        assertEquals(user.loginName, field(a, R.id.userFullNameEdt));
        assertEquals("ram@example.com", field(a, R.id.userEmailEdt));
        // The form opens filled from the logged-in user's server record: name, email and phone.
        assertEquals(user.phone, field(a, R.id.userPhoneEdt));
        set(a, R.id.userFullNameEdt, "Ram Bahadur");
        set(a, R.id.userEmailEdt, "ram.b@example.com");
        set(a, R.id.userPhoneEdt, "9811111111");
        // Only name, email and phone are changed; the password fields are left blank.
        click(a.findViewById(R.id.update_profile));
        // The toast carries the user's server id, so waiting for it also waits for the update to
        // finish.
        waitForToast("Id:" + user.id + " profile is updated");
        assertEquals("ram.b@example.com", user.email);
        assertEquals("Ram Bahadur", user.loginName);
        // One full-name field sets both the login name and the display name on the server.
        assertEquals("Ram Bahadur", user.displayName);
        assertEquals("9811111111", user.phone);
        // Blank password fields leave the server's password unchanged.
        assertEquals("secret1", user.password);
        // The stored login is rewritten too, so the new name, email and phone are kept without
        // logging in again.
        assertEquals("Ram Bahadur", prefs().getString("userLogin", ""));
        assertEquals("ram.b@example.com", prefs().getString("email", ""));
        assertEquals("9811111111", prefs().getString("phoneNumber", ""));
        click(a.findViewById(R.id.changePwTV));
        assertEquals("Change Password", latestToast());
    }

    /** Picture: cropper -> preview; cancel restarts the screen; confirm uploads and stores the URL. */
    @Test
    public void pictureGoesThroughCropperPreviewAndUpload() throws Exception {
        logIn("sita@example.com", "secret1");
        CurrentUserDetailsActivity a = Robolectric.buildActivity(CurrentUserDetailsActivity.class).setup().get();
        click(a.findViewById(R.id.updatePP));
        pickPicture(a);
        // After a pick, confirm and cancel appear and the pick button hides, so only one pending
        // picture can be handled at a time.
        assertEquals(View.VISIBLE, a.findViewById(R.id.checkRight).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.checkCancel).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.updatePP).getVisibility());
        click(a.findViewById(R.id.checkCancel));
        // Cancel finishes the screen; the restarted screen is built below from the intent it
        // started.
        assertTrue(a.isFinishing());
        // Read before any upload so the uploaded URL can be shown to differ from it.
        String stored = prefs().getString("profilePicSrc", "");
        a = Robolectric.buildActivity(CurrentUserDetailsActivity.class, nextStarted(a)).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.checkRight).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.updatePP).getVisibility());
        // Cancelling uploaded nothing.
        assertEquals(0, server.uploads().size());
        click(a.findViewById(R.id.updatePP));
        pickPicture(a);
        click(a.findViewById(R.id.checkRight));
        // Confirm hides itself at once, before the upload's toast arrives.
        assertEquals(View.GONE, a.findViewById(R.id.checkRight).getVisibility());
        waitForToast("Image Uploaded Successfully.");
        ServerStandIn.Upload up = server.uploads().get(0);
        // The upload is sent as image/jpeg even though the picked file was a PNG.
        assertEquals("image/jpeg", up.contentType);
        // The stored picture source becomes the URL the server returned for this upload.
        assertEquals(up.url, prefs().getString("profilePicSrc", ""));
        assertNotEquals(stored, up.url);
    }

    /** Empty fields and the server's refusal change nothing; a social login may not edit or re-picture. */
    @Test
    public void refusedUpdatesAndSocialLogin() throws Exception {
        logIn("hari@example.com", "secret1");
        CurrentUserDetailsActivity a = Robolectric.buildActivity(CurrentUserDetailsActivity.class).setup().get();
        set(a, R.id.userFullNameEdt, " ");
        set(a, R.id.userEmailEdt, "hari");
        // Both errors appear after one click, so every field is checked rather than stopping at
        // the first bad one.
        click(a.findViewById(R.id.update_profile));
        assertEquals("Field Can't be empty", ((EditText) a.findViewById(R.id.userFullNameEdt)).getError().toString());
        assertEquals("Please Enter a valid Email Address", ((EditText) a.findViewById(R.id.userEmailEdt)).getError().toString());
        set(a, R.id.userFullNameEdt, "Hari");
        set(a, R.id.userEmailEdt, "hari@example.com");
        set(a, R.id.userPasswordEdt, "newpass");
        set(a, R.id.userRePasswordEdt, "other");
        // With valid fields but differing passwords, the update is stopped by the mismatch toast.
        click(a.findViewById(R.id.update_profile));
        waitForToast("Password and confirm password do not match");
        ServerStandIn.User user = server.userByEmail("hari@example.com");
        String login = user.loginName;
        // The mismatch leaves the server's password and the stored login as they were.
        assertEquals("secret1", user.password);
        assertEquals(login, prefs().getString("userLogin", ""));
        // commit() writes synchronously, so the activity built next already reads the social login
        // type.
        prefs().edit().putString("loginType", "social").commit();
        a = Robolectric.buildActivity(CurrentUserDetailsActivity.class).setup().get();
        // Clearing earlier started intents makes the final null check cover only the three clicks
        // below.
        shadowOf(a).clearNextStartedActivities();
        String refusal = "You are not able to update profile! Because you logged in from Social Media";
        for (int id : new int[] {R.id.update_profile, R.id.changePwTV, R.id.updatePP}) {
            click(a.findViewById(id));
            // Each of the three buttons gives the same refusal toast for a social login.
            assertEquals(refusal, latestToast());
        }
        // The picture button starts no cropper for a social login.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // The server's user record is untouched by the refused clicks.
        assertEquals(login, user.loginName);
    }
}
