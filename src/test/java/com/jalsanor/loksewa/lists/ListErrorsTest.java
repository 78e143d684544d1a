/*
 * Covers what the list screens do when a request fails or is answered late, and what Back does on
 * the detail screens. Error replies are produced by removing entries from the server's seed.
 * Failed connections come from stopping the server, and Retry is then tested by restarting it and
 * loading again. Late failures and late replies use a ServerSocket that holds the connection open.
 * The last two tests start with main() and waitForReplies() so that MainActivity's own first loads
 * are finished before the base URL property is changed.
 */
package com.jalsanor.loksewa.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jalsanor.loksewa.MainActivity;
import com.jalsanor.loksewa.News.NewsDetails;
import com.jalsanor.loksewa.QuestionSet.MiddleWareQuestionSetActivity;
import com.jalsanor.loksewa.R;
import com.jalsanor.loksewa.Services.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.Socket;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** Error paths and Back of the list screens. */
public class ListErrorsTest extends ListsBase {
    /** A non-2xx reply toasts the server's message in a set list, a news list and ExamSetDetail. */
    @Test
    public void errorRepliesToastTheServerMessage() {
        // Removing term 64 from the seed makes the Daily Quiz request fail, and the toast must
        // carry the server's message word for word.
        server.seed().getAsJsonObject("terms").remove("64");
        drawer(R.id.daily_quize);
        waitForToast("No term or question set 64");
        server.seed().getAsJsonObject("news").remove("54");
        drawer(R.id.general_knowledge);
        waitForToast("No news for term 54");
        // Term 9 has no entry in the seed, so ExamSetDetail gets the same kind of error reply.
        ExamSetDetailTest.open(9, "Nothing");
        waitForToast("No term or question set 9");
    }

    /** With the server down the detail screens toast, and a news list and Model Sets offer Retry that loads again. */
    @Test
    public void failedRequestsOfferRetryOrToast() {
        server.stop();
        // Current Affair Set is a news list, so its rows are later looked for in newsRecyclerView.
        View sets = drawer(R.id.current_affair_set).getView();
        View retry = sets.findViewById(R.id.retryBtn);
        waitFor("Retry", () -> retry.getVisibility() == View.VISIBLE);
        ExamSetDetailTest.open(201, "Kharidar");
        // The two detail screens toast different wording, "our server" here and "with our server"
        // below, and each check matches its own screen's text exactly.
        waitForToast("Something went wrong our server");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiddleWareQuestionSetActivity.class)
                .putExtra("com.jalsanor.loksewa.QuestionSet.pageId", 1001);
        Robolectric.buildActivity(MiddleWareQuestionSetActivity.class, intent).setup();
        waitForToast("Something went wrong with our server");
        restartServer();
        click(retry);
        // Retry is hidden as soon as it is clicked, before the reload has been answered.
        assertEquals(View.GONE, retry.getVisibility());
        row(sets, R.id.newsRecyclerView, "New airport opens in Pokhara");
        server.stop();
        // Model Sets needs its own stopped server so that it also reaches its Retry state.
        View retrySet = drawer(R.id.model_set).getView().findViewById(R.id.retryBtn);
        waitFor("Retry", () -> retrySet.getVisibility() == View.VISIBLE);
        restartServer();
        click(retrySet);
        waitFor("quiz", () -> shadowOf(main).peekNextStartedActivity() != null);
        // After a successful retry Model Sets goes straight to the quiz for set 100, as in
        // DrawerTest.
        assertEquals(100, nextStarted(main).getIntExtra("com.jalsanor.loksewa.QuestionSet.SetId", 0));
    }

    /** Back on ExamSetDetail, the middle page and NewsDetails opens MainActivity and finishes. */
    @Test
    public void backOpensMainAndFinishes() {
        // The middle page is built from an intent with no extras and NewsDetails from no intent at
        // all, so Back is tested without any loaded content.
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

    /** A failure that arrives after the user left a list screen or Model Sets is dropped there. */
    @Test
    public void failuresAfterLeavingScreensAreDropped() throws Exception {
        main();
        waitForReplies();
        // Port 0 takes any free port, and accept() is never called, so each connection waits
        // unanswered until the socket closes at the end of the try block.
        try (ServerSocket held = new ServerSocket(0)) { // takes the requests and answers none
            System.setProperty("loksewa.baseUrl", "http://127.0.0.1:" + held.getLocalPort() + "/");
            // Picking each item in turn replaces the previous fragment, so every earlier screen is
            // gone while its request is still waiting.
            int[] items = {R.id.current_affair_quize, R.id.daily_quize, R.id.current_affair_set,
                R.id.practice, R.id.question_bank, R.id.model_set, R.id.notices};
            for (int item : items) drawer(item);
        }
        waitForReplies();
        // Only Notices, the last item picked, is still shown, so its Retry is the one visible; the
        // failures that reached the screens already left must be dropped without effect.
        assertEquals(View.VISIBLE, main.findViewById(R.id.retryBtn).getVisibility());
    }

    /** Model Sets' reply that comes after the user went Back opens no quiz. */
    @Test
    public void modelSetsReplyAfterBackOpensNoQuiz() throws Exception {
        main();
        waitForReplies();
        try (ServerSocket held = new ServerSocket(0)) { // answers only when the test says so
            System.setProperty("loksewa.baseUrl", "http://127.0.0.1:" + held.getLocalPort() + "/");
            drawer(R.id.model_set);
            // ApiClient's call factory is cast to OkHttpClient to read its Dispatcher, whose
            // running call count tells when the reply below has been handled.
            Dispatcher calls = ((OkHttpClient) ApiClient.INSTANCE.getClient().callFactory()).dispatcher();
            // The base URL property goes back to the test server before Back is pressed, so
            // whatever loads after that is answered normally.
            System.setProperty("loksewa.baseUrl", server.baseUrl());
            main.onBackPressed();
            // A questions reply is exactly the kind that would start the quiz if the screen were
            // still shown.
            String body = "{\"type\":\"questions\",\"return_type\":\"sets\"}";
            try (Socket reply = held.accept()) {
                // A minimal HTTP/1.1 200 response; Content-Length lets the client read the body
                // without waiting for the connection to close.
                reply.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length() + "\r\n\r\n" + body).getBytes());
                waitFor("reply", () -> calls.runningCallsCount() == 0);
            }
        }
        // Running the main looper's pending tasks delivers any callback that was posted, so the
        // null check below covers it as well.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
