/*
 * Checks that each of the thirteen drawer items leads to its screen, in three groups. The nine
 * fragment items are picked through drawer() and checked by the fragment class that content_frame
 * holds and, except Home, by the row texts it ends up showing. The three page items are checked by
 * the intent they start. Model Sets is checked by its fragment and then by the quiz it starts once
 * its reply arrives.
 */
package com.jalsanor.loksewa.lists;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.jalsanor.loksewa.CurrentAffairQuize.CurrentAffairQuizeFragment;
import com.jalsanor.loksewa.CurrentAffairSet.CurrentAffairSetFragment;
import com.jalsanor.loksewa.DailyQuize.DailyQuizeFragment;
import com.jalsanor.loksewa.GK.GeneralKnowledgeFragment;
import com.jalsanor.loksewa.Home.HomeFragment;
import com.jalsanor.loksewa.News.NewsFragment;
import com.jalsanor.loksewa.Notice.NoticeFragment;
import com.jalsanor.loksewa.PlayQuize.PlayQuizeActivity;
import com.jalsanor.loksewa.Practice.PracticeFragment;
import com.jalsanor.loksewa.QuestionBank.QuestionBankFragment;
import com.jalsanor.loksewa.QuestionSet.QuestionSetFragment;
import com.jalsanor.loksewa.R;
import com.jalsanor.loksewa.RightSideMenu.ShowDetailsMenuActivity;

import org.junit.Test;

/** The drawer's thirteen items. */
public class DrawerTest extends ListsBase {
    /** Fragment items list their term's rows in content_frame; page items open their page; Model Sets opens set 100. */
    @Test
    public void eachDrawerItemOpensItsScreen() {
        // Each row holds the menu id, the fragment class content_frame must then hold, and the row
        // texts joined with "|" in display order; null means only the class is checked.
        Object[][] fragments = {
            {R.id.question_bank, QuestionBankFragment.class, "General Knowledge Set 1|Picture Quiz|Premium Loksewa Set|Rs.  50|Quick Quiz"},
            {R.id.notices, NoticeFragment.class, "Notice: admit cards available|Notice: exam centre changed"},
            {R.id.news, NewsFragment.class, "Loksewa publishes new vacancies|Written exam schedule announced|Results of Kharidar exam out|Interview dates fixed"},
            {R.id.general_knowledge, GeneralKnowledgeFragment.class, "Mount Everest is 8848.86 m high|Nepal has seven provinces"},
            {R.id.current_affair_set, CurrentAffairSetFragment.class, "Budget presented for the new fiscal year|New airport opens in Pokhara"},
            {R.id.current_affair_quize, CurrentAffairQuizeFragment.class, "General Knowledge Set 1|Picture Quiz"},
            {R.id.daily_quize, DailyQuizeFragment.class, "Daily Quiz - Week 1|Quick Quiz"},
            {R.id.practice, PracticeFragment.class, "General Knowledge Set 1|Premium Loksewa Set|Rs.  50|Quick Quiz"},
            {R.id.home, HomeFragment.class, null},
        };
        for (Object[] item : fragments) {
            Fragment shown = drawer((Integer) item[0]);
            assertEquals(item[1], shown.getClass());
            // The texts are polled until the whole joined string matches, so a missing, extra or
            // reordered row keeps the check from passing.
            if (item[2] != null) waitFor((String) item[2], () -> String.join("|", texts(shown.getView())).equals(item[2]));
        }
        // These items open no fragment; each starts ShowDetailsMenuActivity with the page name in
        // an extra, and the name must match exactly, including the lower-case "vedio".
        Object[][] pages = {{R.id.subjective_question, "SubjectiveQuestion"}, {R.id.vacancy, "Vacancy"}, {R.id.vedio, "vedio"}};
        for (Object[] item : pages) {
            drawer((Integer) item[0]);
            Intent page = nextStarted(main);
            assertEquals(ShowDetailsMenuActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(item[1], page.getStringExtra("com.jalsanor.loksewa.pageSelection"));
        }
        assertEquals(QuestionSetFragment.class, drawer(R.id.model_set).getClass());
        // The quiz starts only after Model Sets' request is answered, so the test peeks without
        // consuming until an intent is queued, and only then takes it.
        waitFor("quiz", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent quiz = nextStarted(main);
        assertEquals(PlayQuizeActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(100, quiz.getIntExtra("com.jalsanor.loksewa.QuestionSet.SetId", 0));
    }
}
