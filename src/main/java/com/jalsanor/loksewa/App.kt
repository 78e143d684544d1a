/*
 * Enables multidex, sets up the Facebook SDK and holds server data in process-wide companion
 * fields, copying question sets and news into Room. Each Room save method stores the list in
 * memory, then fetches the database into appDatabase and checks a per-kind flag in the "firsttime"
 * preferences. On the first run it inserts and clears the flag. Later it inserts when the stored
 * table is empty, and otherwise updates.
 */
package com.jalsanor.loksewa

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.support.multidex.MultiDex
import android.util.Log
import com.facebook.FacebookSdk
import com.jalsanor.loksewa.News.NewsDto
import com.jalsanor.loksewa.QuestionSet.QuestionSetDto
import com.jalsanor.loksewa.RoomDatabase.AppDatabase
import com.jalsanor.loksewa.RoomDatabase.ExamQuestion.InsertTopQuestion
import com.jalsanor.loksewa.RoomDatabase.ExamQuestion.UpdateTopQuestions
import com.jalsanor.loksewa.RoomDatabase.GetInstanceFromDatabase
import com.jalsanor.loksewa.RoomDatabase.News.InsertNews
import com.jalsanor.loksewa.RoomDatabase.News.UpdateNews
import com.jalsanor.loksewa.RoomDatabase.UpcommimgExam.InsertLowerQuestion
import com.jalsanor.loksewa.RoomDatabase.UpcommimgExam.LowerQuestionSet
import com.jalsanor.loksewa.RoomDatabase.UpcommimgExam.UpdateLowerQuestions
import com.jalsanor.loksewa.Slidder.SliderDto
import com.jalsanor.loksewa.SpecialExam.SpecialExamResponseDto

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // Facebook's own FacebookInitProvider does this on a device; LoginActivity's LoginButton
        // and AccessTokenTracker need it done before they are built.
        FacebookSdk.sdkInitialize(this)
        // Sets "check" to true at every process start, so a false value written by setPref only
        // lasts until the process is next created.
        val pref_initial_rn = getSharedPreferences("checking", Context.MODE_PRIVATE)
        var editor: SharedPreferences.Editor = pref_initial_rn.edit()
        editor.putBoolean("check", true)
        editor.apply()
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so installing here makes classes in secondary
        // dex files loadable before any other startup code uses them.
        MultiDex.install(this)
    }

    companion object {
        /**
         * These lists live only in memory: each is null until its setter runs and is lost when the
         * process dies.
         */
        var sliders: List<SliderDto>? = null
        var newquestions: List<QuestionSetDto>? = null
        var questions: List<QuestionSetDto>? = null
        var news: List<NewsDto>? = null
        var specialData:List<SpecialExamResponseDto>?=null
        /**
         * Assigned by setPrefForQuestionSet, setNewQuestionSets and saveNews just before each of
         * them uses it.
         */
        private lateinit var appDatabase: AppDatabase

        fun setPref(context: Context, check: Boolean) {
            val pref_initial_rn = context.getSharedPreferences("checking", Context.MODE_PRIVATE)
            var editor: SharedPreferences.Editor = pref_initial_rn.edit()
            editor.putBoolean("check", check)
            editor.apply()
        }

        fun setSharedPrefValue(sliders: List<SliderDto>) {
            //Saving Sliders
            saveSliders(sliders)
        }

        fun saveSliders(sliders: List<SliderDto>) {
            this.sliders = sliders
        }

        fun setPrefForQuestionSet(body: List<QuestionSetDto>?, context: Context) {
            questions = null
            // A null body throws here, leaving questions null and writing nothing to Room.
            questions = body!!
            appDatabase = AppDatabase.getDatabaseInstance(context)!!
            //check for new data
            val pref_initial_rn = context.getSharedPreferences("firsttime", Context.MODE_PRIVATE)
            //insert the set to room
            // insert data to room
            if (pref_initial_rn.getBoolean("firstrun1", true)) {
                InsertTopQuestion(appDatabase.topQuestionSet).execute(body)
                // The flag is cleared as soon as the insert is started, so every later call takes
                // the else branch.
                pref_initial_rn.edit().putBoolean("firstrun1", false).apply()
            } else {
                // An empty result means nothing is stored yet, so the set is inserted. A null
                // result fails the test and falls through to an update.
                val ids = GetInstanceFromDatabase(context).topQuestionSetInstance

                if (ids != null && ids.size == 0) {
                    InsertTopQuestion(appDatabase.topQuestionSet).execute(body)
                } else {
                    UpdateTopQuestions(appDatabase.topQuestionSet).execute(body)
                }
            }

        }

        fun setPrefForSpecialExam(data: List<SpecialExamResponseDto>?, context: Context){
            // Kept only in memory. Unlike the other setters, it writes nothing to Room.
            specialData = data
        }
        fun setNewQuestionSets(body: List<QuestionSetDto>, context: Context) {
            newquestions = body
            appDatabase = AppDatabase.getDatabaseInstance(context)!!

            //check for new data
            val pref_initial_rn = context.getSharedPreferences("firsttime", Context.MODE_PRIVATE)

            //convert data to getting insert to room
            val dataList: MutableList<LowerQuestionSet> = ArrayList()
            // Converts each DTO to one LowerQuestionSet row, so a body of three sets gives three
            // rows. A null termId throws during this loop, before anything is written.
            for (i in 0..body.size - 1) {
                val data_model = LowerQuestionSet(body[i].title, body[i].url, body[i].thumbnail, body[i].drawable,body[i].termId!!)
                dataList.add(data_model)
            }

            //insert the set to room
            // insert data to room
            if (pref_initial_rn.getBoolean("firstrun2", true)) {
                // Uses its own "firstrun2" flag, so this first-run insert is tracked separately
                // from the top question sets and the news.
                InsertLowerQuestion(appDatabase.lowerQuestionSet).execute(dataList)
                pref_initial_rn.edit().putBoolean("firstrun2", false).apply()
            } else {
                val ids = GetInstanceFromDatabase(context).lowerQuestionSetInstance

                if (ids != null && ids.size == 0) {
                    InsertLowerQuestion(appDatabase.lowerQuestionSet).execute(dataList)
                } else {
                    UpdateLowerQuestions(appDatabase.lowerQuestionSet).execute(dataList)
                }
            }

        }

        fun saveNews(news: List<NewsDto>, context: Context) {
            this.news = news
            appDatabase = AppDatabase.getDatabaseInstance(context)!!

            //check for new data
            val pref_initial_rn = context.getSharedPreferences("firsttime", Context.MODE_PRIVATE)
            //insert the set to room
            // insert data to room
            if (pref_initial_rn.getBoolean("firstrun3", true)) {
                // Same first-run, empty-table and update choice as the question sets, keyed on
                // "firstrun3". Each branch logs which path it took.
                InsertNews(appDatabase.news).execute(news)
                pref_initial_rn.edit().putBoolean("firstrun3", false).apply()
                Log.d("testingtesting::", "inserted")
            } else {
                val ids = GetInstanceFromDatabase(context).newsInstance
                if (ids != null && ids.size == 0) {
                    InsertNews(appDatabase.news).execute(news)
                    Log.d("testingtesting::", "inserted")
                } else {
                    UpdateNews(appDatabase.news).execute(news)
                    Log.d("testingtesting::", "updated")
                }
            }
        }
    }
}
