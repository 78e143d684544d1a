/*
 * Drives LoginActivity through its field checks, a successful credential login, server error
 * toasts and the forgot-password dialog. Each test first registers an account through the same
 * Retrofit interface the app uses, so the server already knows the email before the screen opens.
 * Field errors are compared as strings, so a cleared error reads as "null".
 */
package com.jalsanor.loksewa.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.jalsanor.loksewa.AppTestBase;
import com.jalsanor.loksewa.Login.LoginActivity;
import com.jalsanor.loksewa.MainActivity;
import com.jalsanor.loksewa.R;
import com.jalsanor.loksewa.Register.RegisterDto;
import com.jalsanor.loksewa.Services.ApiClient;
import com.jalsanor.loksewa.Services.ApiInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ServerStandIn;

/** LoginActivity's field checks, login, server errors and forgot-password dialog. */
public class LoginTest extends AppTestBase {
    /**
     * String.valueOf turns an absent error into the text "null", which lets a cleared field be
     * checked with assertEquals.
     */
    private static String err(TextInputLayout layout) {
        return String.valueOf(layout.getError());
    }

    /**
     * The blocking execute() finishes the registration, with a fixed name, password and phone
     * number, before the activity is built, so a login on the returned screen can succeed at once.
     */
    private LoginActivity registeredAndOpened(String email) throws Exception {
        ApiClient.INSTANCE.getClient().create(ApiInterface.class).userRegistration("application/json",
                new RegisterDto(email, "Ram", "Thapa", "secret1", "9841000001")).execute();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Empty and short fields are refused; right credentials save the login details and open Home. */
    @Test
    public void refusesBadFieldsThenLogsInAndSavesDetails() throws Exception {
        LoginActivity login = registeredAndOpened("ram@test.np");
        // First tap with both fields empty: each layout gets the empty-field error.
        click(login.findViewById(R.id.loginBtn));
        assertEquals("Field Can't be empty", err(login.findViewById(R.id.text_input_email)));
        assertEquals("Field Can't be empty", err(login.findViewById(R.id.text_input_password)));
        type(login, R.id.text_input_email, "ram@test.np");
        // A five-character password: the valid email's error clears, while the password is refused
        // for being shorter than six.
        type(login, R.id.text_input_password, "12345");
        click(login.findViewById(R.id.loginBtn));
        assertEquals("null", err(login.findViewById(R.id.text_input_email)));
        assertEquals("Password Must Contain at least 6 character.", err(login.findViewById(R.id.text_input_password)));
        type(login, R.id.text_input_password, "secret1");
        click(login.findViewById(R.id.loginBtn));
        // The login reply is handled asynchronously, and the activity finishing is the sign that
        // it was.
        waitFor("login", login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        ServerStandIn.User user = server.userByEmail("ram@test.np");
        SharedPreferences prefs = login.getSharedPreferences("loginDetails", 0);
        // The saved id is the server's numeric user id stored as a string; userLogin holds the
        // phone number rather than the email, and displayName joins first and last name with one
        // space.
        assertEquals(String.valueOf(user.id), prefs.getString("id", null));
        assertEquals("9841000001", prefs.getString("userLogin", null));
        assertEquals("ram@test.np", prefs.getString("email", null));
        assertEquals("Ram Thapa", prefs.getString("displayName", null));
        assertEquals("Login success. UserId:" + user.id, latestToast());
    }

    /** A wrong password shows the server's status; the forgot-password dialog mails a known address only. */
    @Test
    public void wrongPasswordAndForgotPasswordShowServerOutcome() throws Exception {
        LoginActivity login = registeredAndOpened("sita@test.np");
        type(login, R.id.text_input_email, "sita@test.np");
        type(login, R.id.text_input_password, "wrong-password");
        click(login.findViewById(R.id.loginBtn));
        // A refused password shows the HTTP status code as a toast and leaves the screen open.
        waitForToast("401");
        assertFalse(login.isFinishing());
        click(login.findViewById(R.id.forgetPasswordTxt));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText mail = dialog.findViewById(R.id.text_input_email_edt);
        // An address the server does not know gets a 404 toast, and the dialog stays up so the
        // user can correct it.
        mail.setText("nobody@test.np");
        click(dialog.findViewById(R.id.send_btn));
        waitForToast("404");
        assertTrue(dialog.isShowing());
        mail.setText("sita@test.np");
        click(dialog.findViewById(R.id.send_btn));
        // Only a known address closes the dialog and leaves a reset code on the server's record
        // for that user.
        waitForToast("Password verification code is successfully sent to your email. please check your email. Thank you!!");
        assertFalse(dialog.isShowing());
        assertNotNull(server.userByEmail("sita@test.np").resetCode);
    }
}
