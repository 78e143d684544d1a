package com.jalsanor.loksewa.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalsanor.loksewa.MainActivity;
import com.jalsanor.loksewa.PlayQuize.PlayQuizeActivity;
import com.jalsanor.loksewa.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** The quiz screen against the server stand-in. */
public class QuizTest extends QuizBase {
    /** Text and image answers, next / previous, the question list, Finish and the solutions. */
    @Test
    public void playsSetAndShowsSolutions() {
        PlayQuizeActivity quiz = open(1002, "Picture Quiz", "faculty");
        // Accepts 10:00 or 09:59 because one timer tick may already have passed by the time the
        // set has loaded.
        assertTrue(text(quiz, R.id.timer).matches("00:(10:00|09:59)"));
        assertEquals("Question 1/3", text(quiz, R.id.questionNumber));
        assertEquals("Red", text(quiz, R.id.firstOption));
        // Tapping an option also moves on to the next question, as the number check below shows.
        tap(quiz, R.id.firstOption);
        assertEquals("Question 2/3", text(quiz, R.id.questionNumber));
        // Question 2 is a picture question, so its text option layouts are hidden and the image
        // options are tapped.
        assertEquals(View.GONE, quiz.findViewById(R.id.secondOptionLayout).getVisibility());
        tap(quiz, R.id.secondOptionImage);
        assertEquals("Question 3/3", text(quiz, R.id.questionNumber));
        tap(quiz, R.id.previousQuestion);
        assertEquals("Question 2/3", text(quiz, R.id.questionNumber));
        // Going back restores the earlier choice's highlight on the picked image only.
        assertTrue(chosen(quiz.findViewById(R.id.secondOptionImage)));
        assertFalse(chosen(quiz.findViewById(R.id.firstOptionImage)));

        tap(quiz, R.id.home);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView numbers = dialog.findViewById(R.id.show_question_list);
        // The list dialog fills asynchronously, so the test waits for all three number cells.
        waitFor("question list", () -> numbers.getChildCount() == 3);
        List<Integer> tints = new ArrayList<>();
        for (int i = 0; i < 3; i++) tints.add(numbers.getChildAt(i).getBackgroundTintList().getDefaultColor());
        int done = quiz.getColor(R.color.colorAttempted), open = quiz.getColor(R.color.colorNonAttempted);
        // Questions 1 and 2 were answered and question 3 was not, so the tints read attempted,
        // attempted, not attempted.
        assertEquals(Arrays.asList(done, done, open), tints);
        click(numbers.getChildAt(0));
        // Picking a number closes the dialog and jumps to that question.
        assertFalse(dialog.isShowing());
        assertEquals("Question 1/3", text(quiz, R.id.questionNumber));
        assertTrue(chosen(quiz.findViewById(R.id.firstOptionLayout)));
        tap(quiz, R.id.nextQuestion);
        assertTrue(chosen(quiz.findViewById(R.id.secondOptionImage)));
        tap(quiz, R.id.nextQuestion);
        // The Finish button is visible on the last question.
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.submitBtn).getVisibility());
        tap(quiz, R.id.thirdOptionImage);

        finishAndWait(quiz);
        // Q1 got option 1, Q2 option 2 and Q3 option 3; two of these are right, giving 2/3
        // correct, 1/3 wrong and a mark of 2.
        assertEquals("{10201=1, 10202=2, 10203=3}", server.records().get(0).answers.toString());
        assertEquals("2/3", text(quiz, R.id.correctOption));
        assertEquals("1/3", text(quiz, R.id.wrongOption));
        assertEquals("2", text(quiz, R.id.mark));
        RecyclerView rows = quiz.findViewById(R.id.finishReecyclerview);
        waitFor("solution rows", () -> rows.getChildCount() == 3);
        // The trailing space is part of the expected question text in the row.
        assertTrue(texts(rows.getChildAt(0)).contains("Q.N.1 Which colour is shown in the picture? "));
    }

    /** Right answers scrolled into rows that showed wrong ones lose the wrong-answer styling. */
    @Test
    public void scrolledSolutionRowsShowTheirOwnResult() {
        // Twelve copies of the set's first question with IDs 20000 to 20011 grow the four-question
        // set to sixteen.
        JsonArray questions = server.seed().getAsJsonObject("sets").getAsJsonObject("1001").getAsJsonArray("questions");
        for (int i = 0; i < 12; i++) {
            JsonObject copy = questions.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("ID", String.valueOf(20000 + i));
            questions.add(copy);
        }
        PlayQuizeActivity quiz = open(1001, "General Knowledge Set 1", "faculty");
        // Ten skips reach question 11; each of the six secondOption taps answers one copy and
        // moves on, covering questions 11 to 16.
        for (int i = 0; i < 10; i++) tap(quiz, R.id.nextQuestion);
        for (int i = 0; i < 6; i++) tap(quiz, R.id.secondOption);
        finishAndWait(quiz);
        // All six answered copies are counted correct and the ten skipped questions are not,
        // giving 6/16.
        assertEquals("6/16", text(quiz, R.id.correctOption));
        RecyclerView rows = quiz.findViewById(R.id.finishReecyclerview);
        waitFor("solution rows", () -> rows.getChildCount() > 0);
        // Forty scrolls of 50 pixels reach the bottom, where the last visible row is adapter
        // position 15, the sixteenth question.
        for (int i = 0; i < 40; i++) rows.scrollBy(0, 50);
        assertEquals(15, rows.getChildAdapterPosition(rows.getChildAt(rows.getChildCount() - 1)));
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Rows at positions 10 to 15 hold correct answers; as views reused from earlier rows
            // they must have their background removed and answer colour reset.
            if (rows.getChildAdapterPosition(row) < 10) continue;
            assertNull(row.getBackground());
            assertEquals(quiz.getColor(R.color.colorAttempted), ((TextView) row.findViewById(R.id.your_answer)).getCurrentTextColor());
        }
    }

    /** Running out of time finishes by itself; a special exam's record is also stored. */
    @Test
    public void timerAndSpecialExamFinish() {
        PlayQuizeActivity quick = open(1004, "Quick Quiz", "faculty");
        // The quick set starts with two or three seconds left.
        assertTrue(text(quick, R.id.timer).matches("00:00:0[23]"));
        tap(quick, R.id.fourthOption);
        // idleFor advances the main looper's clock, running the timer's ticks without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(text(quick, R.id.timer).matches("00:00:0[01]"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("timed-out solutions", () -> quick.findViewById(R.id.correct_wrong_show).getVisibility() == View.VISIBLE);
        // Only the one answered question is posted when time runs out, and it counts as 1 of 2
        // correct.
        assertEquals("{10401=4}", server.records().get(0).answers.toString());
        assertEquals("1/2", text(quick, R.id.correctOption));

        // A second set is played in the same test, so its record is at index 1.
        PlayQuizeActivity exam = open(1005, "Constitution Special Exam", "faculty");
        tap(exam, R.id.secondOption);
        tap(exam, R.id.thirdOption);
        tap(exam, R.id.firstOption);
        finishAndWait(exam);
        waitForToast("Your Exam is successfully completed.Thank you!");
        // The special exam's record is flagged as stored.
        assertTrue(server.records().get(1).stored);
        assertEquals("15", text(exam, R.id.mark));
    }

    /** A failed load shows Retry, which loads the set once the server is back. */
    @Test
    public void failedLoadRetries() {
        server.stop();
        // start() is used because the title never loads while the server is down.
        PlayQuizeActivity quiz = start(1001, "General Knowledge Set 1", "faculty");
        View retry = quiz.findViewById(R.id.retryBtn);
        waitFor("retry", () -> retry.getVisibility() == View.VISIBLE);
        assertEquals("Something went wrong with our server", latestToast());
        // The failed load also starts MainActivity, while Retry stays visible on this screen.
        assertEquals(MainActivity.class.getName(), nextStarted(quiz).getComponent().getClassName());
        restartServer();
        // With the server back, Retry hides itself at once and the set loads in the same activity.
        click(retry);
        assertEquals(View.GONE, retry.getVisibility());
        waitFor("set", () -> "General Knowledge Set 1".equals(text(quiz, R.id.toolbarTitle)));
        assertEquals("Question 1/4", text(quiz, R.id.questionNumber));
    }

    /** A changed answer replaces that question's posted answer, whatever the answering order. */
    @Test
    public void reAnswerReplacesPostedAnswer() {
        // Traced: Q2 gets 1, Q1 gets 3 then 2, Q4 gets 1 then 4, and Q3 is never answered.
        PlayQuizeActivity quiz = open(1001, "General Knowledge Set 1", "faculty");
        tap(quiz, R.id.nextQuestion);
        tap(quiz, R.id.firstOption);
        tap(quiz, R.id.previousQuestion);
        tap(quiz, R.id.previousQuestion);
        tap(quiz, R.id.thirdOption);
        tap(quiz, R.id.previousQuestion);
        tap(quiz, R.id.secondOption);
        tap(quiz, R.id.nextQuestion);
        tap(quiz, R.id.nextQuestion);
        tap(quiz, R.id.firstOption);
        tap(quiz, R.id.previousQuestion);
        tap(quiz, R.id.nextQuestion);
        assertEquals("Question 4/4", text(quiz, R.id.questionNumber));
        assertTrue(chosen(quiz.findViewById(R.id.firstOptionLayout)));
        tap(quiz, R.id.fourthOption);
        finishAndWait(quiz);
        // Each question appears once with its latest answer; the keys follow the order in which
        // questions were first answered, so Q2 comes before Q1.
        assertEquals("{10102=1, 10101=2, 10104=4}", server.records().get(0).answers.toString());
        // All three answered questions are correct and the unanswered Q3 is not, giving 3/4.
        assertEquals("3/4", text(quiz, R.id.correctOption));
    }
}
