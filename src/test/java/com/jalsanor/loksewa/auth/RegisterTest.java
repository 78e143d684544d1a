/*
 * Exercises RegisterActivity's form checks, a successful sign-up that leads into Login, the server
 * refusing a repeated email, and a connection failure. Every form goes through submit, which
 * builds a new activity, types values into the fields in FIELDS order and taps create. A
 * successful registration is carried into Login by building LoginActivity from the intent Register
 * started.
 */
package com.jalsanor.loksewa.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;

import com.jalsanor.loksewa.AppTestBase;
import com.jalsanor.loksewa.Login.LoginActivity;
import com.jalsanor.loksewa.R;
import com.jalsanor.loksewa.Register.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** RegisterActivity's field checks, new account and duplicate email. */
public class RegisterTest extends AppTestBase {
    /**
     * Order matters: submit types its values by position into first name, last name, email, phone,
     * password and repeated password.
     */
    private static final int[] FIELDS = {R.id.userFullNameLayout, R.id.userLastnameLayout, R.id.userEmailTextInputLayout,
            R.id.userPhoneLayout, R.id.userPasswordTextInputLayout, R.id.userRePasswordInputLayout};

    /**
     * Fewer values than fields leave the rest empty, and no values gives the all-empty case; a new
     * activity per call keeps errors from an earlier submit from carrying over.
     */
    private static RegisterActivity submit(String... values) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        for (int i = 0; i < values.length; i++) type(register, FIELDS[i], values[i]);
        click(register.findViewById(R.id.createAccountBtn));
        return register;
    }

    private static String err(TextInputLayout layout) {
        return String.valueOf(layout.getError());
    }

    /** A new account opens Login, where it logs in; the same email again shows the server's message. */
    @Test
    public void newAccountLogsInAndSameEmailIsRefused() {
        // A valid form finishes the screen and starts Login, and the server stores the display
        // name as first and last name joined by a space.
        RegisterActivity register = submit("Hari", "Karki", "hari@test.np", "9841000002", "secret1", "secret1");
        waitForToast("User Successfully Registered. Please Login");
        assertTrue(register.isFinishing());
        Intent next = nextStarted(register);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Hari Karki", server.userByEmail("hari@test.np").displayName);
        // Login is built from the exact intent Register started, so any extras it carries reach
        // Login as they would in the app.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        type(login, R.id.text_input_email, "hari@test.np");
        type(login, R.id.text_input_password, "secret1");
        click(login.findViewById(R.id.loginBtn));
        waitFor("login", login::isFinishing);
        assertEquals("9841000002", login.getSharedPreferences("loginDetails", 0).getString("userLogin", null));
        // The same email with every other field changed still hits the server's conflict message,
        // and the screen stays open.
        RegisterActivity again = submit("Hari", "K", "hari@test.np", "9841000003", "secret2", "secret2");
        waitForToast("A user with email hari@test.np already exists");
        assertFalse(again.isFinishing());
    }

    /** Every field is checked on each tap; differing passwords show their own toast and nothing is sent. */
    @Test
    public void checksEachFieldAndPasswordMatch() {
        // The user count is taken first so the end of the test can prove that no refused form
        // reached the server.
        int users = server.users().size();
        RegisterActivity register = submit();
        for (int id : FIELDS) assertEquals("Field Can't be empty", err(register.findViewById(id)));
        // An email with no domain suffix, a five-character password and a repeat that differs all
        // fail on one tap; the mismatch is reported by toast, not by the repeat field's error.
        register = submit("Hari", "Karki", "hari@test", "9841000002", "12345", "123456");
        assertEquals("Password must be Same", latestToast());
        assertEquals("null", err(register.findViewById(R.id.userFullNameLayout)));
        assertEquals("Please Enter a valid Email Address", err(register.findViewById(R.id.userEmailTextInputLayout)));
        assertEquals("Password Must Contain at least 6 character.", err(register.findViewById(R.id.userPasswordTextInputLayout)));
        // The repeat field keeps no error of its own even though it differs from the password.
        assertEquals("null", err(register.findViewById(R.id.userRePasswordInputLayout)));
        assertEquals(users, server.users().size());
    }

    /** With the server unreachable, a valid form shows the connection failure and stays open. */
    @Test
    public void unreachableServerShowsFailure() {
        // With the server stopped the call fails at connection level; the message is looked for
        // among the window's visible texts rather than as a toast.
        server.stop();
        RegisterActivity register = submit("Hari", "Karki", "hari@test.np", "9841000002", "secret1", "secret1");
        waitFor("failure message", () -> texts(register.getWindow().getDecorView())
                .contains("Couldn't connect to server. Please try again later."));
        assertFalse(register.isFinishing());
    }
}
