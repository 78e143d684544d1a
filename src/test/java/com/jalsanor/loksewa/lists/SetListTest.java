/*
 * Checks the set lists behind Question Bank, Daily Quiz, Current Affair Quiz and Practice. A
 * tapped row is routed by its set's return_type and type: a premium set opens the middle page, a
 * set that holds further sets opens ExamSetDetail, and a faculty set goes straight to the quiz.
 * The tests also cover Retry after a failed load and the clearing of a reused row's price.
 */
package com.jalsanor.loksewa.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalsanor.loksewa.ExamSet.ExamSetDetailActivity;
import com.jalsanor.loksewa.PlayQuize.PlayQuizeActivity;
import com.jalsanor.loksewa.QuestionSet.MiddleWareQuestionSetActivity;
import com.jalsanor.loksewa.R;

import org.junit.Test;

/** The set lists of Question Bank, Daily Quiz, Current Affair Quiz and Practice. */
public class SetListTest extends ListsBase {
    static final String KEY = "com.jalsanor.loksewa.";

    /** Rows route by return_type and type; a failed load shows Retry, which loads again. */
    @Test
    public void setRowsRouteByTypeAndRetryReloads() {
        View bank = drawer(R.id.question_bank).getView();
        // The row's texts are the title followed by the price, so the premium row gives a
        // two-element list.
        assertEquals("[Premium Loksewa Set, Rs.  50]", texts(row(bank, R.id.questionSetRecyclerView, "Premium Loksewa Set")).toString());
        Intent middle = tapped(row(bank, R.id.questionSetRecyclerView, "Premium Loksewa Set"));
        assertEquals(MiddleWareQuestionSetActivity.class.getName(), middle.getComponent().getClassName());
        assertEquals(1003, middle.getIntExtra(KEY + "QuestionSet.pageId", 0));
        // The subscription flag and the price, kept as the string "50", go to the middle page with
        // the page id 1003.
        assertTrue(middle.getBooleanExtra(KEY + "QuestionSet.subscription", false));
        assertEquals("50", middle.getStringExtra(KEY + "QuestionSet.price"));

        // The Daily Quiz row opens ExamSetDetail for term 401, with the row title as the screen
        // title.
        Intent detail = tapped(row(drawer(R.id.daily_quize).getView(), R.id.questionSetRecyclerView, "Daily Quiz - Week 1"));
        assertEquals(ExamSetDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(401, detail.getIntExtra(KEY + "Home.termId", 0));
        assertEquals("Daily Quiz - Week 1", detail.getStringExtra(KEY + "Home.title"));

        Intent quiz = tapped(row(drawer(R.id.current_affair_quize).getView(), R.id.questionSetRecyclerView, "Picture Quiz"));
        assertEquals(PlayQuizeActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(1002, quiz.getIntExtra(KEY + "QuestionSet.SetId", 0));
        // Picture Quiz is started directly with setType "faculty" and type "questions".
        assertEquals("faculty", quiz.getStringExtra(KEY + "PlayQuize.setType"));
        assertEquals("questions", quiz.getStringExtra(KEY + "QuestionSet.type"));

        server.stop();
        View practice = drawer(R.id.practice).getView();
        View retry = practice.findViewById(R.id.retryBtn);
        waitFor("Retry", () -> retry.getVisibility() == View.VISIBLE);
        restartServer();
        click(retry);
        // Retry is hidden on the click, and the reload then fills the list again with its rows.
        assertEquals(View.GONE, retry.getVisibility());
        row(practice, R.id.questionSetRecyclerView, "Quick Quiz");
    }

    /** A row view reused for a set without a price no longer shows the last set's price. */
    @Test
    public void reusedRowShowsOnlyItsOwnPrice() {
        // row() is handed the RecyclerView itself as root; findViewById on a view with a matching
        // id returns that view.
        RecyclerView bank = drawer(R.id.question_bank).getView().findViewById(R.id.questionSetRecyclerView);
        row(bank, R.id.questionSetRecyclerView, "Quick Quiz");
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = bank.getAdapter();
        // A holder made by hand is bound first to position 2 (Premium Loksewa Set, with a price)
        // and then to position 3 (Quick Quiz, without one), which is how a recycled row gets
        // reused.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(bank, 0);
        adapter.bindViewHolder(holder, 2);
        assertEquals("[Premium Loksewa Set, Rs.  50]", texts(holder.itemView).toString());
        adapter.bindViewHolder(holder, 3);
        // The price from the previous binding must be gone, leaving only the title.
        assertEquals("[Quick Quiz]", texts(holder.itemView).toString());
    }
}
