package com.jalsanor.loksewa.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.view.View;

import com.jalsanor.loksewa.MainActivity;
import com.jalsanor.loksewa.News.NewsDetails;
import com.jalsanor.loksewa.QuestionSet.MiddleWareQuestionSetActivity;
import com.jalsanor.loksewa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Error paths and Back of the list screens. */
public class ListErrorsTest extends ListsBase {
    /** A non-2xx reply toasts the server's message in a set list, a news list and ExamSetDetail. */
    @Test
    public void errorRepliesToastTheServerMessage() {
        server.seed().getAsJsonObject("terms").remove("64");
        drawer(R.id.daily_quize);
        waitForToast("No term or question set 64");
        server.seed().getAsJsonObject("news").remove("54");
        drawer(R.id.general_knowledge);
        waitForToast("No news for term 54");
        ExamSetDetailTest.open(9, "Nothing");
        waitForToast("No term or question set 9");
    }

    /** With the server down the detail screens toast, and a news list and Model Sets offer Retry that loads again. */
    @Test
    public void failedRequestsOfferRetryOrToast() {
        server.stop();
        View sets = drawer(R.id.current_affair_set).getView();
        View retry = sets.findViewById(R.id.retryBtn);
        waitFor("Retry", () -> retry.getVisibility() == View.VISIBLE);
        ExamSetDetailTest.open(201, "Kharidar");
        waitForToast("Something went wrong our server");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiddleWareQuestionSetActivity.class)
                .putExtra("com.jalsanor.loksewa.QuestionSet.pageId", 1001);
        Robolectric.buildActivity(MiddleWareQuestionSetActivity.class, intent).setup();
        waitForToast("Something went wrong with our server");
        restartServer();
        click(retry);
        assertEquals(View.GONE, retry.getVisibility());
        row(sets, R.id.newsRecyclerView, "New airport opens in Pokhara");
        server.stop();
        View retrySet = drawer(R.id.model_set).getView().findViewById(R.id.retryBtn);
        waitFor("Retry", () -> retrySet.getVisibility() == View.VISIBLE);
        restartServer();
        click(retrySet);
        waitFor("quiz", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(100, nextStarted(main).getIntExtra("com.jalsanor.loksewa.QuestionSet.SetId", 0));
    }

    /** Back on ExamSetDetail, the middle page and NewsDetails opens MainActivity and finishes. */
    @Test
    public void backOpensMainAndFinishes() {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), MiddleWareQuestionSetActivity.class);
        Activity[] screens = {ExamSetDetailTest.open(201, "Kharidar"),
            Robolectric.buildActivity(MiddleWareQuestionSetActivity.class, page).setup().get(),
            Robolectric.buildActivity(NewsDetails.class).setup().get()};
        for (Activity screen : screens) {
            click(screen.findViewById(R.id.back_txt));
            assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }
}
