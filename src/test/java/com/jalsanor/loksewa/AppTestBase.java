package com.jalsanor.loksewa;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsanor.loksewa.Login.LoginActivity;
import com.jalsanor.loksewa.Register.RegisterDto;
import com.jalsanor.loksewa.RoomDatabase.AppDatabase;
import com.jalsanor.loksewa.Services.ApiClient;
import com.jalsanor.loksewa.Services.ApiInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubs.server.ServerStandIn;

/** Starts the server stand-in for each test and points the app's ApiClient at it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected ServerStandIn server;

    @Before
    public void startServer() {
        // The app's database singleton outlives Robolectric's per-test application: start empty.
        AppDatabase old = ReflectionHelpers.getStaticField(AppDatabase.class, "appDatabase");
        if (old != null) old.close();
        ReflectionHelpers.setStaticField(AppDatabase.class, "appDatabase", null);
        server = ServerStandIn.start(0);
        System.setProperty("loksewa.baseUrl", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts a new server on the stopped one's port (the screens keep their Retrofit). */
    public void restartServer() {
        server = ServerStandIn.start(Integer.parseInt(server.baseUrl().replaceAll(".*:(\\d+)/$", "$1")));
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper until ApiClient's requests have all been answered or have failed. */
    public static void waitForReplies() {
        Dispatcher calls = ((OkHttpClient) ApiClient.INSTANCE.getClient().callFactory()).dispatcher();
        waitFor("replies", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(latestToast()));
    }

    /** The activity the given one started last, or fails. */
    public static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) fail("no activity was started");
        return intent;
    }

    public static void type(Activity activity, int layoutId, String text) {
        ((TextInputLayout) activity.findViewById(layoutId)).getEditText().setText(text);
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text shown by the visible TextViews below root, depth first. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(texts(group.getChildAt(i)));
        }
        return out;
    }

    /** Registers an account on the server and logs in through LoginActivity, as a user would. */
    public void logIn(String email, String password) throws Exception {
        ApiClient.INSTANCE.getClient().create(ApiInterface.class).userRegistration("application/json",
                new RegisterDto(email, "Test", "User", password, "98" + Math.abs(email.hashCode()))).execute();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.text_input_email, email);
        type(login, R.id.text_input_password, password);
        click(login.findViewById(R.id.loginBtn));
        waitFor("login", login::isFinishing);
    }
}
