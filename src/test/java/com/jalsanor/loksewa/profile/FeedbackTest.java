package com.jalsanor.loksewa.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import com.jalsanor.loksewa.Feedback.FeedbackActivity;
import com.jalsanor.loksewa.MainActivity;
import com.jalsanor.loksewa.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.server.ServerStandIn;

/** FeedbackActivity checks its fields and posts insert/feedback/ for the logged-in user. */
public class FeedbackTest extends ProfileBase {
    /**
     * Typed lookup so each field can be filled or have its error read by id.
     */
    private static EditText edit(FeedbackActivity a, int id) {
        return a.findViewById(id);
    }

    private static void fill(FeedbackActivity a, String phone, String email, String message) {
        edit(a, R.id.userPhoneEdt).setText(phone);
        edit(a, R.id.userEmailEdt).setText(email);
        edit(a, R.id.message).setText(message);
        // The click happens on every call, so each fill() is one send attempt whether or not the
        // fields are valid.
        click(a.findViewById(R.id.createAccountBtn));
    }

    /** A logged-in user's feedback reaches the server, then Home opens with the toast. */
    @Test
    public void feedbackReachesServerAndMainOpens() throws Exception {
        logIn("kiran@example.com", "secret1");
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        fill(a, "9800000001", "kiran@example.com", "More GK sets please");
        waitForToast("Feedback Sent succesfully!");
        ServerStandIn.Feedback f = server.feedbacks().get(0);
        // The user id is not typed on the form; it must come from the logged-in user's server
        // record.
        assertEquals(server.userByEmail("kiran@example.com").id, f.userId);
        assertEquals("9800000001", f.phone);
        assertEquals("kiran@example.com", f.email);
        assertEquals("More GK sets please", f.message);
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** Empty or bad fields send nothing; the server's refusal of an unknown user shows its status. */
    @Test
    public void fieldChecksAndServerRefusal() throws Exception {
        logIn("mina@example.com", "secret1");
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // A phone of a single space gets the same empty-field error as the truly empty email and
        // message.
        fill(a, " ", "", "");
        assertEquals("Field Can't be empty", edit(a, R.id.userPhoneEdt).getError().toString());
        // The email error sits on its TextInputLayout, while phone and message carry their errors
        // on the EditText itself.
        assertEquals("Field Can't be empty", ((TextInputLayout) a.findViewById(R.id.userEmailTextInputLayout)).getError().toString());
        assertEquals("Field Can't be empty", edit(a, R.id.message).getError().toString());
        fill(a, "9800000002", "mina@", "Hello");
        assertEquals("Please Enter a valid Email Address", ((TextInputLayout) a.findViewById(R.id.userEmailTextInputLayout)).getError().toString());
        // The second attempt clears the phone error, so a field that becomes valid loses its
        // earlier error even while email still fails.
        assertNull(edit(a, R.id.userPhoneEdt).getError());
        server.users().clear();
        fill(a, "9800000002", "mina@example.com", "Hello");
        waitForToast("404");
        assertEquals(0, server.feedbacks().size());
        // A refused send stores nothing and leaves the form open for another try.
        assertFalse(a.isFinishing());
    }

    /** Without a saved login, send asks to log in, hides the spinner and sends nothing. */
    @Test
    public void sendWithoutLoginAsksToLogIn() {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        fill(a, "9800000003", "guest@example.com", "Hello");
        assertEquals("Please Login First", latestToast());
        // The progress spinner ends hidden even though no request was made.
        assertEquals(View.GONE, a.findViewById(R.id.progress_feedback).getVisibility());
        assertEquals(0, server.feedbacks().size());
    }
}
