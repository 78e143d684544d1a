package com.jalsanor.loksewa.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.jalsanor.loksewa.Login.LoginActivity;
import com.jalsanor.loksewa.PlayQuize.PlayQuizeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.payment.PaidAnswer;
import stubs.payment.PaymentStandInActivity;

/** A premium set asks for login, then blocks play behind the pay dialog until paid. */
public class PremiumQuizTest extends QuizBase {
    /**
     * PaidAnswer is static shared state, so it is cleared after each test to keep a paid answer
     * from leaking into the next.
     */
    @After
    public void unpaid() {
        PaidAnswer.set(null);
    }

    /** Logged out: the quiz sends the user to login. */
    @Test
    public void loggedOutGoesToLogin() {
        // start() is used instead of open(), since this path is not expected to show the set's
        // title.
        PlayQuizeActivity quiz = start(1003, "Premium Loksewa Set", "faculty");
        waitFor("finish", quiz::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted(quiz).getComponent().getClassName());
        assertEquals("This is a payable set. So Please Login first", latestToast());
    }

    /** Logged in: the pay dialog stays while unpaid and goes once the payment reaches the server. */
    @Test
    public void payDialogBlocksUntilPaid() throws Exception {
        logIn("payer@example.com", "secret123");
        PlayQuizeActivity quiz = open(1003, "Premium Loksewa Set", "faculty");
        // By the time open() returns, the pay dialog is already the latest alert dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pay Rs. 50 to play this set", shadowOf(dialog).getMessage().toString());

        pay(quiz, dialog);
        waitForToast("Payment not completed");
        // An incomplete payment keeps the dialog up and posts nothing.
        assertTrue(dialog.isShowing());
        assertTrue(server.payments().isEmpty());

        PaidAnswer.set("REF-1");
        pay(quiz, dialog);
        // The dialog closes only after the payment is posted, so the test waits for that rather
        // than checking at once.
        waitFor("payment", () -> !dialog.isShowing());
        JsonObject payment = server.payments().get(0);
        // The posted payment carries the set id as product, the 50 shown in the dialog and the
        // reference from PaidAnswer.
        assertEquals("1003", payment.get("product_id").getAsString());
        assertEquals("50", payment.get("total_amount").getAsString());
        assertEquals("REF-1", payment.get("reference_id").getAsString());
        // Paying leaves the quiz open to be played.
        assertFalse(quiz.isFinishing());
    }

    private static void pay(PlayQuizeActivity quiz, AlertDialog dialog) {
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowActivity shadow = shadowOf(quiz);
        // The positive button must have started a for-result request, or this is null and throws.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        PaymentStandInActivity pay = Robolectric.buildActivity(PaymentStandInActivity.class, request).setup().get();
        shadow.receiveResult(request, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
    }
}
