/*
 * Tests HomeFragment inside MainActivity against the server's seeded data: the online load of four
 * lists and the slider, the offline fallback to Room rows and bundled banners, swipe refresh, tap
 * routing, and the Room insert and update tasks run directly. home() builds a fresh MainActivity
 * and stores it in main, which count, pager, tapRow and assertStarted read, so it must run before
 * them. onlineHome waits until each section has its seeded size, giving later steps a settled
 * screen. Lists opened from Home land in Home's child fragment manager, not in the activity's.
 */
package com.jalsanor.loksewa.home;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.InfiniteViewPager;
import com.google.gson.JsonObject;
import com.jalsanor.loksewa.App;
import com.jalsanor.loksewa.AppTestBase;
import com.jalsanor.loksewa.CurrentUserProfile.CurrentUserDetailsActivity;
import com.jalsanor.loksewa.ExamSet.ExamSetDetailActivity;
import com.jalsanor.loksewa.Home.HomeFragment;
import com.jalsanor.loksewa.Login.LoginActivity;
import com.jalsanor.loksewa.MainActivity;
import com.jalsanor.loksewa.News.NewsDetails;
import com.jalsanor.loksewa.News.NewsDto;
import com.jalsanor.loksewa.News.NewsFragment;
import com.jalsanor.loksewa.PlayQuize.PlayQuizeActivity;
import com.jalsanor.loksewa.Practice.PracticeFragment;
import com.jalsanor.loksewa.QuestionSet.QuestionSetDto;
import com.jalsanor.loksewa.QuestionSet.QuestionSetFragment;
import com.jalsanor.loksewa.R;
import com.jalsanor.loksewa.Register.RegisterActivity;
import com.jalsanor.loksewa.RegisterAndLoginSplash.RegisterAndLoginSplash;
import com.jalsanor.loksewa.RoomDatabase.AppDatabase;
import com.jalsanor.loksewa.RoomDatabase.ExamQuestion.InsertTopQuestion;
import com.jalsanor.loksewa.RoomDatabase.ExamQuestion.UpdateTopQuestions;
import com.jalsanor.loksewa.RoomDatabase.GetInstanceFromDatabase;
import com.jalsanor.loksewa.RoomDatabase.News.InsertNews;
import com.jalsanor.loksewa.RoomDatabase.News.UpdateNews;
import com.jalsanor.loksewa.RoomDatabase.UpcommimgExam.InsertLowerQuestion;
import com.jalsanor.loksewa.RoomDatabase.UpcommimgExam.LowerQuestionSet;
import com.jalsanor.loksewa.RoomDatabase.UpcommimgExam.UpdateLowerQuestions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.ExecutionException;

/** Home online, offline, refresh and taps; the Room DAOs Home saves through. */
public class HomeTest extends AppTestBase {
    /**
     * Set by home() and replaced each time a test rebuilds the activity, so the helpers act on the
     * newest screen.
     */
    private MainActivity main;
    /**
     * The application context Room and the connectivity shadow are reached through.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private HomeFragment home() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Needs main to be set and the RecyclerView to already have an adapter.
     */
    private int count(int recyclerId) {
        return ((RecyclerView) main.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    /**
     * The sizes come from the server's seed: six top sets, three lower sets, three news rows, four
     * special exams and three slides; changing the seed means changing these numbers.
     */
    private HomeFragment onlineHome() {
        HomeFragment home = home();
        waitFor("home sections", () -> count(R.id.recyclerview_first_category) == 6
                && count(R.id.recyclerview_second_category) == 3 && count(R.id.recyclerview_third_category) == 3
                && count(R.id.recycler_for_special_exam) == 4 && slides().getCount() == 3);
        return home;
    }

    private InfiniteViewPager pager() {
        // The view pager belongs to the slider library, so its id comes from the library's R
        // class.
        return main.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
    }

    private SliderAdapter slides() {
        // The pager holds a looping wrapper; getRealAdapter unwraps it, so counts and slide views
        // refer to the real slides, not the wrapper's looping count.
        return ((InfinitePagerAdapter) pager().getAdapter()).getRealAdapter();
    }

    private static void idleFor(long ms) {
        // Advances the main looper's clock by ms, running the posted and delayed work that falls
        // due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void tapRow(int recyclerId, int position) {
        RecyclerView list = main.findViewById(recyclerId);
        // A row must be scrolled to and laid out before it has a ViewHolder;
        // findViewHolderForAdapterPosition returns null otherwise.
        list.scrollToPosition(position);
        idleFor(50);
        // The tap targets the row's mainLayout child rather than the whole item view.
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mainLayout));
    }

    private Fragment shownInHome(HomeFragment home) {
        // Time is given first for Home's child transaction to run; content_frame is looked up in
        // Home's child manager, separate from the activity's frame with the same id.
        idleFor(100);
        return home.getChildFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void assertStarted(Class<?> screen, String... keysAndValues) {
        // keysAndValues alternate key and value, and extras are compared as strings, so numeric
        // ids are passed as text such as "65".
        Intent intent = nextStarted(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < keysAndValues.length; i += 2) {
            assertEquals(keysAndValues[i + 1], String.valueOf(intent.getExtras().get(keysAndValues[i])));
        }
    }

    /** Online Home shows every server section and stores the sets and news in Room. */
    @Test
    public void onlineHomeShowsServerSectionsAndSavesThem() {
        onlineHome();
        // Slide URLs are absolute on the server, so only the end of the path is checked.
        assertTrue(slides().getSliderView(0).getUrl().endsWith("images/slide-blue.png"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.upcomming_label).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.special_exam).getVisibility());
        assertTrue(texts(main.findViewById(R.id.recyclerview_third_category)).contains("Results of Kharidar exam out"));
        waitFor("notification", () -> ((TextView) main.findViewById(R.id.subscribe_label)).getText().toString()
                .equals(server.seed().get("notification").getAsString()));
        GetInstanceFromDatabase db = new GetInstanceFromDatabase(context);
        // Room writes finish in the background, so the row counts are awaited: six top sets, three
        // lower sets and four news rows.
        waitFor("rows saved", () -> db.getTopQuestionSetInstance().size() == 6
                && db.getLowerQuestionSetInstance().size() == 3 && db.getNewsInstance().size() == 4);
        assertEquals("Nayab Subba", db.getLowerQuestionSetInstance().get(0).getTitle());
    }

    /** Offline first view shows the bundled banners, the rows saved online and a toast. */
    @Test
    public void offlineHomeShowsBannersAndSavedRows() {
        onlineHome();
        GetInstanceFromDatabase db = new GetInstanceFromDatabase(context);
        waitFor("rows saved", () -> db.getNewsInstance().size() == 4 && db.getLowerQuestionSetInstance().size() == 3);
        // The pref is set and the active network removed before the new activity is built, so Home
        // starts offline with rows already saved in Room.
        App.Companion.setPref(context, true);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home();
        // Offline, nothing waits on a reply, so one idle of the main looper is enough for the
        // toast and the lists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please Check internet", latestToast());
        assertEquals(3, slides().getCount());
        // Offline slides have no URL; each carries a drawable resource instead, read from the
        // slider view's mRes field.
        assertNull(slides().getSliderView(0).getUrl());
        assertEquals(R.drawable.sliderbanner1, (int) ReflectionHelpers.getField(slides().getSliderView(0), "mRes"));
        // These counts match the rows saved during the online load, showing the lists are filled
        // from Room.
        assertEquals(6, count(R.id.recyclerview_first_category));
        assertEquals(3, count(R.id.recyclerview_third_category));
        assertTrue(texts(main.findViewById(R.id.recyclerview_second_category)).contains("Nayab Subba"));
        assertTrue(texts(main.findViewById(R.id.recyclerview_third_category)).contains("Loksewa publishes new vacancies"));
    }

    /** A swipe down asks the server again and shows its current data. */
    @Test
    public void swipeToRefreshShowsCurrentServerData() {
        onlineHome();
        GetInstanceFromDatabase db = new GetInstanceFromDatabase(context);
        waitFor("rows saved", () -> db.getTopQuestionSetInstance().size() == 6);
        // The seed changes before the swipe so the refreshed screen can be told apart: a new
        // notice, one lower set fewer and a renamed first menu item.
        server.seed().addProperty("notification", "Refreshed notice");
        server.seed().getAsJsonArray("exam_nav").remove(2);
        server.seed().getAsJsonArray("menu").get(0).getAsJsonObject().addProperty("title", "Model Sets 2");
        SwipeRefreshLayout swipe = main.findViewById(R.id.swiprefresh);
        // The touch starts 5 pixels below the notification label's top, in the
        // SwipeRefreshLayout's coordinates; with the layout at 200 and the label at 300 in the
        // window, y is 105.
        int[] at = new int[2], label = new int[2];
        swipe.getLocationInWindow(at);
        main.findViewById(R.id.subscribe_label).getLocationInWindow(label);
        int y = label[1] - at[1] + 5;
        long t = SystemClock.uptimeMillis();
        // Down, a 30-pixel move to start the drag, a pull to 400 pixels below the start, then
        // release, all with one timestamp.
        int[][] moves = {{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y + 30}, {MotionEvent.ACTION_MOVE, y + 400},
                {MotionEvent.ACTION_UP, y + 400}};
        for (int[] move : moves) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, move[0], 100, move[1], 0));
        assertTrue(swipe.isRefreshing());
        // SwipeRefreshLayout notifies its refresh listener when the spinner's animation ends, and
        // that end does not come by itself here, so it is triggered through reflection.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(swipe, "mCircleView"), "onAnimationEnd");
        waitFor("refreshed", () -> count(R.id.recyclerview_second_category) == 2
                && ((TextView) main.findViewById(R.id.subscribe_label)).getText().toString().equals("Refreshed notice"));
        // The renamed top set must reach Room; contains relies on QuestionSetDto's equals across
        // all its fields.
        waitFor("room updated", () -> db.getTopQuestionSetInstance().contains(new QuestionSetDto("Model Sets 2",
                server.baseUrl() + "category/100", server.baseUrl() + "images/menu-blue.png", null, 100)));
        // Three seconds of looper time lets the refresh indicator be dismissed.
        idleFor(3000);
        assertFalse(swipe.isRefreshing());
        assertTrue(texts(main.findViewById(R.id.recyclerview_first_category)).contains("Model Sets 2"));
        // After a refresh the main scroll view stays visible rather than being swapped for a list.
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainScrollView).getVisibility());
    }

    /** A refresh on a later visit works, and Home can be left before the refreshed replies arrive. */
    @Test
    public void laterVisitRefreshesAndCanBeLeftMidRefresh() {
        onlineHome();
        // A second home() gives the later visit whose refresh is tested.
        home();
        server.seed().addProperty("notification", "Refreshed notice");
        // The listener is read from the layout's mListener field, so a refresh can start without a
        // gesture.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(main.findViewById(R.id.swiprefresh), "mListener");
        refresh.onRefresh();
        waitFor("refreshed", () -> ((TextView) main.findViewById(R.id.subscribe_label)).getText().toString().equals("Refreshed notice"));
        // This refresh is left in flight while the drawer's News item replaces Home, so its
        // replies arrive after Home is gone.
        refresh.onRefresh();
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.news, 0);
        main.getSupportFragmentManager().executePendingTransactions();
        // The abandoned refresh's replies are let through before the final check, so they cannot
        // undo the switch to News.
        waitForReplies();
        idleFor(3000);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NewsFragment);
    }

    /** A second tap before the first list opens opens its own list, from a row or the model-set button. */
    @Test
    public void secondQuickTapOpensItsList() {
        HomeFragment home = onlineHome();
        // Two taps without waiting in between: the list for the second tap, Practice at row 2, is
        // the one shown.
        tapRow(R.id.recyclerview_first_category, 1);
        tapRow(R.id.recyclerview_first_category, 2);
        assertTrue(shownInHome(home) instanceof PracticeFragment);
        home = onlineHome();
        click(main.findViewById(R.id.nv_model_set));
        click(main.findViewById(R.id.nv_model_set));
        assertTrue(shownInHome(home) instanceof QuestionSetFragment);
    }

    /** Model Set, News, Practice and the model-set button open their lists in Home; others open ExamSetDetail. */
    @Test
    public void categoriesOpenTheirListsInHome() {
        // Index i maps to first-category row i for the first three entries; index 3 is the
        // model-set button.
        Class<?>[] lists = {QuestionSetFragment.class, NewsFragment.class, PracticeFragment.class, QuestionSetFragment.class};
        for (int i = 0; i < lists.length; i++) {
            // A fresh Home on each pass, because opening a list hides the main scroll view.
            HomeFragment home = onlineHome();
            if (i == 0) {
                // Row 3 opens ExamSetDetail instead of a list, and is checked once, on the first
                // pass.
                tapRow(R.id.recyclerview_first_category, 3);
                assertStarted(ExamSetDetailActivity.class, "com.jalsanor.loksewa.Home.termId", "65",
                        "com.jalsanor.loksewa.Home.title", "Question Bank", "com.jalsanor.loksewa.Home.returnType", "sets");
            }
            if (i < 3) tapRow(R.id.recyclerview_first_category, i);
            else click(main.findViewById(R.id.nv_model_set));
            assertTrue(lists[i].isInstance(shownInHome(home)));
            assertEquals(View.GONE, main.findViewById(R.id.mainScrollView).getVisibility());
        }
    }

    /** Exam set, news, profile and slide taps open their screens. */
    @Test
    public void rowsProfileAndSlideOpenTheirScreens() throws Exception {
        onlineHome();
        tapRow(R.id.recyclerview_second_category, 0);
        // Lower-set rows pass returnType faculty, where the top-set row above passes sets.
        assertStarted(ExamSetDetailActivity.class, "com.jalsanor.loksewa.Home.termId", "301",
                "com.jalsanor.loksewa.Home.title", "Nayab Subba", "com.jalsanor.loksewa.Home.returnType", "faculty");
        tapRow(R.id.recyclerview_third_category, 1);
        // Row 1 of the news list must match item 1 of news category 53 in the seed.
        JsonObject news = server.seed().getAsJsonObject("news").getAsJsonObject("53").getAsJsonArray("items").get(1).getAsJsonObject();
        assertStarted(NewsDetails.class, "com.jalsanor.loksewa.newsTitle", news.get("title").getAsString(),
                "com.jalsanor.loksewa.newsContent", news.get("content").getAsString(),
                "com.jalsanor.loksewa.newsImage", news.get("path").getAsString());
        // As a guest, the profile icon shows a toast and sends to Login instead of the profile.
        click(main.findViewById(R.id.nv_people));
        assertEquals("Please Login First", latestToast());
        assertStarted(LoginActivity.class);
        // Tapping the first slide as a guest opens Register and finishes MainActivity.
        click(pager().getChildAt(0));
        assertStarted(RegisterActivity.class);
        assertTrue(main.isFinishing());
        // After logging in, a rebuilt Home sends the same icon to the user's profile screen.
        logIn("home@example.com", "secret12");
        home();
        click(main.findViewById(R.id.nv_people));
        assertStarted(CurrentUserDetailsActivity.class);
    }

    /** A special exam opens only inside its time window, as a quiz or as a list. */
    @Test
    public void specialExamsOpenOnlyInTheirWindow() {
        onlineHome();
        // The seed gives each special exam its window: row 0 is open as a quiz, row 1 is open as a
        // list, row 2 has not started and row 3 has ended.
        tapRow(R.id.recycler_for_special_exam, 0);
        assertStarted(PlayQuizeActivity.class, "com.jalsanor.loksewa.QuestionSet.SetId", "1005",
                "com.jalsanor.loksewa.QuestionSet.type", "questions", "com.jalsanor.loksewa.PlayQuize.setType", "faculty");
        tapRow(R.id.recycler_for_special_exam, 1);
        assertStarted(ExamSetDetailActivity.class, "com.jalsanor.loksewa.Home.termId", "501",
                "com.jalsanor.loksewa.Home.title", "Current Affairs Special Exam");
        tapRow(R.id.recycler_for_special_exam, 2);
        assertEquals("Wait! Exam is not started yet!", latestToast());
        tapRow(R.id.recycler_for_special_exam, 3);
        assertEquals("Time is up! Please try another exam!", latestToast());
        // The two out-of-window taps start no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Home's home icon shows the register/login splash, whose buttons open Login and Register. */
    @Test
    public void homeIconShowsSplashWithLoginAndRegister() {
        HomeFragment home = home();
        click(main.findViewById(R.id.homeIV));
        Fragment splash = shownInHome(home);
        assertTrue(splash instanceof RegisterAndLoginSplash);
        click(splash.getView().findViewById(R.id.loginBtn));
        assertStarted(LoginActivity.class);
        click(splash.getView().findViewById(R.id.registerBtn));
        assertStarted(RegisterActivity.class);
        // Opening Register from the splash also finishes MainActivity.
        assertTrue(main.isFinishing());
    }

    /**
     * get() waits for the task and wraps its failure in ExecutionException. With aborts set, only
     * a SQLiteConstraintException cause is accepted and a normal finish fails the test; any other
     * failure is rethrown.
     */
    @SuppressWarnings("unchecked")
    private static void run(AsyncTask<?, ?, ?> task, List<?> rows, boolean aborts) throws Exception {
        try {
            ((AsyncTask<List<?>, ?, ?>) task).execute(rows).get();
            if (aborts) fail("duplicate key inserted");
        } catch (ExecutionException e) {
            if (!aborts || !(e.getCause() instanceof SQLiteConstraintException)) throw e;
        }
    }

    /** Room DAOs: insert, read, update by key; a duplicate key aborts the whole insert. */
    @Test
    public void daosInsertUpdateAndAbortDuplicateKeys() throws Exception {
        // The tasks take their DAOs from the app's Room database instance, and
        // GetInstanceFromDatabase reads the rows back.
        AppDatabase db = AppDatabase.Companion.getDatabaseInstance(context);
        GetInstanceFromDatabase read = new GetInstanceFromDatabase(context);
        run(new InsertTopQuestion(db.getTopQuestionSet()), asList(new QuestionSetDto("A", "u", "t", 1, 7)), false);
        // B replaces the row A created, then the two-row batch fails on a repeated key and keeps
        // neither C nor D, leaving only B.
        run(new UpdateTopQuestions(db.getTopQuestionSet()), asList(new QuestionSetDto("B", "u", "t", 2, 7)), false);
        run(new InsertTopQuestion(db.getTopQuestionSet()),
                asList(new QuestionSetDto("C", "u", "t", 1, 8), new QuestionSetDto("D", "u", "t", 1, 7)), true);
        assertEquals(asList(new QuestionSetDto("B", "u", "t", 2, 7)), read.getTopQuestionSetInstance());
        run(new InsertLowerQuestion(db.getLowerQuestionSet()), asList(new LowerQuestionSet("A", "u", "t", 1, 7)), false);
        run(new UpdateLowerQuestions(db.getLowerQuestionSet()), asList(new LowerQuestionSet("B", "u", "t", null, 7)), false);
        run(new InsertLowerQuestion(db.getLowerQuestionSet()),
                asList(new LowerQuestionSet("C", "u", "t", 1, 8), new LowerQuestionSet("D", "u", "t", 1, 7)), true);
        assertEquals(asList(new LowerQuestionSet("B", "u", "t", null, 7)), read.getLowerQuestionSetInstance());
        // Both news rows are inserted with id 0 yet read back as ids 1 and 2, so zero lets Room
        // assign the id; the update then targets id 2, and a batch repeating id 1 adds nothing.
        run(new InsertNews(db.getNews()), asList(new NewsDto(0, "A", "c", "h", "p"), new NewsDto(0, "B", "c", "h", "p")), false);
        run(new UpdateNews(db.getNews()), asList(new NewsDto(2, "B2", "c2", "h", "p")), false);
        run(new InsertNews(db.getNews()), asList(new NewsDto(0, "C", "c", "h", "p"), new NewsDto(1, "D", "c", "h", "p")), true);
        assertEquals(asList(new NewsDto(1, "A", "c", "h", "p"), new NewsDto(2, "B2", "c2", "h", "p")), read.getNewsInstance());
    }
}
