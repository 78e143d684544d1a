/*
 * Checks the middle page that a Question Bank row opens. open() loads Question Bank, taps the row
 * with the given title and builds the page from the intent that tap started. It returns only once
 * the pay button is visible, which is used as the sign that the set's details have loaded. The
 * free set starts the quiz, and the premium set only shows a toast.
 */
package com.jalsanor.loksewa.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.jalsanor.loksewa.PlayQuize.PlayQuizeActivity;
import com.jalsanor.loksewa.QuestionSet.MiddleWareQuestionSetActivity;
import com.jalsanor.loksewa.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The middle page QuestionSetAdapter opens for a Question Bank row. */
public class MiddlePageTest extends ListsBase {
    /**
     * Each call picks Question Bank again, so both sets in the test come from freshly loaded rows.
     */
    MiddleWareQuestionSetActivity open(String rowTitle) {
        View bank = drawer(R.id.question_bank).getView();
        Intent intent = tapped(row(bank, R.id.questionSetRecyclerView, rowTitle));
        MiddleWareQuestionSetActivity page = Robolectric.buildActivity(MiddleWareQuestionSetActivity.class, intent).setup().get();
        Button pay = page.findViewById(R.id.pay_btn);
        waitFor("pay button", () -> pay.getVisibility() == View.VISIBLE);
        return page;
    }

    /** Shows title and content; a free set plays as "sets"; a premium set asks for eSewa payment. */
    @Test
    public void freeSetPlaysAndPremiumSetAsksToPay() {
        MiddleWareQuestionSetActivity free = open("General Knowledge Set 1");
        assertEquals("General Knowledge Set 1", ((TextView) free.findViewById(R.id.titleMiddle)).getText().toString());
        // The title appears twice, in the page header and above the content.
        assertEquals("General Knowledge Set 1", ((TextView) free.findViewById(R.id.title)).getText().toString());
        assertTrue(html((WebView) free.findViewById(R.id.contentPage)).contains("Four questions. One mark each."));
        Button play = free.findViewById(R.id.pay_btn);
        // A free set's button reads "Play Free" and starts the quiz itself, instead of asking for
        // payment.
        assertEquals("Play Free", play.getText().toString());
        click(play);
        Intent quiz = nextStarted(free);
        assertEquals(PlayQuizeActivity.class.getName(), quiz.getComponent().getClassName());
        // Set 1001 is the free row's set id, and it is played with setType "sets".
        assertEquals(1001, quiz.getIntExtra("com.jalsanor.loksewa.QuestionSet.SetId", 0));
        assertEquals("sets", quiz.getStringExtra("com.jalsanor.loksewa.PlayQuize.setType"));

        MiddleWareQuestionSetActivity premium = open("Premium Loksewa Set");
        Button pay = premium.findViewById(R.id.pay_btn);
        // The button puts the price as "Rs. 50", with one space, while the list row shows "Rs.
        // 50".
        assertEquals("Pay Now(Rs. 50)", pay.getText().toString());
        click(pay);
        assertEquals("Pay Via Esewa", latestToast());
    }
}
