/*
 * Covers the third-party sign-in paths of LoginActivity: the Facebook button's launch, a Google
 * result handed back as an activity result, and a Facebook token change whose profile request
 * fails. Results are injected with Robolectric's receiveResult and by invoking the tracker
 * callback through reflection, so no real provider takes part. A successful Google result writes
 * loginDetails with loginType social and also registers the user with the server, whose record is
 * awaited separately.
 */
package com.jalsanor.loksewa.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.jalsanor.loksewa.AppTestBase;
import com.jalsanor.loksewa.Login.LoginActivity;
import com.jalsanor.loksewa.MainActivity;
import com.jalsanor.loksewa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;

import stubs.server.ServerStandIn;

/** The sign-in buttons open their screens; a Google sign-in result saves a social login and registers it with social/media. */
public class SocialLoginTest extends AppTestBase {
    /** The Facebook tap opens FacebookActivity; the result play-services-auth hands back for the Google button's request saves and registers the user. */
    @Test
    public void facebookTapOpensItsScreenAndGoogleSignInResultSavesSocialLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The Facebook SDK starts its own FacebookActivity for a result; only the target class is
        // checked.
        click(login.findViewById(R.id.fb_login_btn));
        assertEquals("com.facebook.FacebookActivity",
                shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The tap goes to the Google button's first child view, and the request it starts is kept
        // so the same intent can be answered below.
        click(((ViewGroup) login.findViewById(R.id.google_login_btn)).getChildAt(0));
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(9, request.requestCode);
        // The account JSON supplies the id, email, given, family and display names that the
        // assertions below expect to find saved.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"104857600012345678901\","
                + "\"email\":\"gita@gmail.com\",\"displayName\":\"Gita\",\"givenName\":\"Gita\",\"familyName\":\"Rai\","
                + "\"expirationTime\":\"4102444800\",\"grantedScopes\":[\"email\"],\"obfuscatedIdentifier\":\"g1\"}");
        // These extra keys are the ones play-services-auth reads from a sign-in result intent, so
        // this data reads as a successful sign-in.
        Intent data = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, data);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        SharedPreferences prefs = login.getSharedPreferences("loginDetails", 0);
        // A social login saves the Google account id as id and the name as userLogin, where an
        // email login saves the phone number.
        assertEquals("social", prefs.getString("loginType", null));
        assertEquals("104857600012345678901", prefs.getString("id", null));
        assertEquals("gita@gmail.com", prefs.getString("email", null));
        assertEquals("Gita", prefs.getString("userLogin", null));
        // The social/media registration finishes after the screen has moved on, so the server
        // record is awaited; its display name joins the given and family names.
        waitFor("social/media", () -> server.userByEmail("gita@gmail.com") != null);
        ServerStandIn.User user = server.userByEmail("gita@gmail.com");
        assertTrue(user.social);
        assertEquals("Gita Rai", user.displayName);
    }

    /** A cancelled Google sign-in, or a result with no data, saves no login and stays on Login. */
    @Test
    public void failedGoogleSignInSavesNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(((ViewGroup) login.findViewById(R.id.google_login_btn)).getChildAt(0));
        Intent request = shadowOf(login).getNextStartedActivity();
        // Two failures in a row: a result carrying a non-success status, then one with no data
        // intent at all; neither may save anything or leave the screen.
        shadowOf(login).receiveResult(request, Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", new Status(12501)));
        shadowOf(login).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("Google sign-in failed", latestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(login.getSharedPreferences("loginDetails", 0).getString("loginType", null));
    }

    /** A Facebook profile request that fails (no Graph server here) saves no login; destroying Login stops its token tracker. */
    @Test
    public void failedFacebookProfileSavesNothingAndTrackerStopsAtDestroy() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        // The tracker is read from the activity so the test can drive that screen's tracker
        // directly.
        AccessTokenTracker tracker = login.getAccessTokenTracker();
        // The token change the SDK hands the tracker, given to this screen's tracker alone.
        Method changed = AccessTokenTracker.class.getDeclaredMethod("onCurrentAccessTokenChanged", AccessToken.class, AccessToken.class);
        // onCurrentAccessTokenChanged is protected in AccessTokenTracker, so reflection opens it
        // before the call.
        changed.setAccessible(true);
        // A null old token and a new token for user id 42 stand for a fresh Facebook login.
        changed.invoke(tracker, null, new AccessToken("token", "app", "42", null, null, null, null, null, null, null));
        waitFor("profile request", () -> latestToast() != null);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(login.getSharedPreferences("loginDetails", 0).getString("loginType", null));
        // Destroying the activity must stop tracking, or the tracker would keep receiving token
        // changes for a screen that no longer exists.
        controller.destroy();
        assertFalse(tracker.isTracking());
    }
}
