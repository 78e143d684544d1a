/*
 * Checks ExamSetDetailActivity when it is started the way the Home categories start it. The reply
 * for the term decides what happens: term 201 lists sets, and tapping one opens the middle page,
 * while term 202 starts the quiz at once and the activity finishes. open() is also used by
 * ListErrorsTest.
 */
package com.jalsanor.loksewa.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalsanor.loksewa.ExamSet.ExamSetDetailActivity;
import com.jalsanor.loksewa.PlayQuize.PlayQuizeActivity;
import com.jalsanor.loksewa.QuestionSet.MiddleWareQuestionSetActivity;
import com.jalsanor.loksewa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** ExamSetDetailActivity as the Home categories start it. */
public class ExamSetDetailTest extends ListsBase {
    /**
     * Prefix shared by every extra key the activities read and write.
     */
    static final String KEY = "com.jalsanor.loksewa.";

    /**
     * Builds and runs the activity through create, start and resume with the three Home extras,
     * and returns it while its request may still be running.
     */
    static ExamSetDetailActivity open(int termId, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamSetDetailActivity.class);
        // The cast selects the Serializable overload of putExtra, so the term id is stored as a
        // Serializable Integer rather than as an int extra.
        intent.putExtra(KEY + "Home.termId", (java.io.Serializable) termId);
        intent.putExtra(KEY + "Home.title", title);
        intent.putExtra(KEY + "Home.returnType", "sets");
        return Robolectric.buildActivity(ExamSetDetailActivity.class, intent).setup().get();
    }

    /** A "lists" reply lists its sets (a row opens the middle page); a "questions" reply opens the quiz and finishes. */
    @Test
    public void listsSetsOrOpensQuiz() {
        ExamSetDetailActivity lists = open(201, "Kharidar");
        assertEquals("Kharidar", ((TextView) lists.findViewById(R.id.examTitle)).getText().toString());
        // Waiting for the free row first makes sure the list has loaded before the premium row is
        // picked.
        row(lists.getWindow().getDecorView(), R.id.recyclerview_for_exam_details, "General Knowledge Set 1");
        View premium = row(lists.getWindow().getDecorView(), R.id.recyclerview_for_exam_details, "Premium Loksewa Set");
        assertTrue(texts(premium).contains("Rs.  50"));
        Intent middle = tapped(premium);
        assertEquals(MiddleWareQuestionSetActivity.class.getName(), middle.getComponent().getClassName());
        assertEquals(1003, middle.getIntExtra(KEY + "QuestionSet.pageId", 0));

        ExamSetDetailActivity questions = open(202, "Computer Operator");
        // The quiz intent is only queued once the reply has arrived, and the activity finishes at
        // that point, so isFinishing is the signal that the intent exists.
        waitFor("finish", questions::isFinishing);
        Intent quiz = nextStarted(questions);
        assertEquals(PlayQuizeActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(202, quiz.getIntExtra(KEY + "QuestionSet.SetId", 0));
        assertEquals("questions", quiz.getStringExtra(KEY + "QuestionSet.type"));
        assertEquals("Computer Operator", quiz.getStringExtra(KEY + "Home.title"));
        // "sets" is carried through unchanged from the Home.returnType extra that open() passes.
        assertEquals("sets", quiz.getStringExtra(KEY + "PlayQuize.setType"));
    }
}
