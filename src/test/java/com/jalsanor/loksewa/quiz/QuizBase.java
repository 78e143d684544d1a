/*
 * Helpers for the quiz tests. start() builds PlayQuizeActivity with the four extras the set lists
 * pass, and open() adds a wait until the toolbar shows the given title, which marks the set as
 * loaded. text() and tap() read and click views by id, chosen() tells a selected option by its
 * background resource, and finishAndWait() taps Finish and waits for the result panel.
 */
package com.jalsanor.loksewa.quiz;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalsanor.loksewa.AppTestBase;
import com.jalsanor.loksewa.PlayQuize.PlayQuizeActivity;
import com.jalsanor.loksewa.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the quiz the way the set lists do and reads what it shows. */
abstract class QuizBase extends AppTestBase {
    static PlayQuizeActivity start(int setId, String title, String setType) {
        // The question-type extra is always "questions"; only set id, title and set type vary
        // between calls.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayQuizeActivity.class)
                .putExtra("com.jalsanor.loksewa.QuestionSet.SetId", setId)
                .putExtra("com.jalsanor.loksewa.QuestionSet.type", "questions")
                .putExtra("com.jalsanor.loksewa.Home.title", title)
                .putExtra("com.jalsanor.loksewa.PlayQuize.setType", setType);
        return Robolectric.buildActivity(PlayQuizeActivity.class, intent).setup().get();
    }

    static PlayQuizeActivity open(int setId, String title, String setType) {
        PlayQuizeActivity quiz = start(setId, title, setType);
        // Waits until the toolbar shows the title, since the set loads asynchronously after the
        // activity is built.
        waitFor("set " + setId, () -> title.equals(text(quiz, R.id.toolbarTitle)));
        return quiz;
    }

    static String text(PlayQuizeActivity quiz, int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    static void tap(PlayQuizeActivity quiz, int id) {
        click(quiz.findViewById(id));
    }

    static boolean chosen(View option) {
        // An option counts as chosen only when its background was created from the selected-option
        // drawable.
        return shadowOf(option.getBackground()).getCreatedFromResId() == R.drawable.custom_select_option_background;
    }

    static void finishAndWait(PlayQuizeActivity quiz) {
        tap(quiz, R.id.submitBtn);
        // The correct/wrong panel appears asynchronously after Finish, so later reads wait for it.
        waitFor("solutions", () -> quiz.findViewById(R.id.correct_wrong_show).getVisibility() == View.VISIBLE);
    }
}
