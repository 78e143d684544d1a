/*
 * Reads whole tables from the shared Room database by running each DAO query in an AsyncTask and
 * blocking on its result with get(), so the query itself runs off the calling thread. Each
 * property getter creates a fresh inner task, which looks up the database instance and its DAO at
 * construction using the outer class's context. If the wait is interrupted or the query fails, the
 * exception is printed and the getter returns null. The getter also returns null when the database
 * or the DAO is null.
 */
package com.jalsanor.loksewa.RoomDatabase

import android.content.Context
import android.os.AsyncTask
import com.jalsanor.loksewa.News.NewsDto
import com.jalsanor.loksewa.QuestionSet.QuestionSetDto
import com.jalsanor.loksewa.RoomDatabase.ExamQuestion.TopQuestionSetDao
import com.jalsanor.loksewa.RoomDatabase.News.NewsDao
import com.jalsanor.loksewa.RoomDatabase.UpcommimgExam.LowerQuestionSet
import com.jalsanor.loksewa.RoomDatabase.UpcommimgExam.LowerQuestionSetDao
import java.util.concurrent.ExecutionException

class GetInstanceFromDatabase(private var context: Context) {
    val topQuestionSetInstance: List<QuestionSetDto>? get() {
        var allTopQuestionSet: List<QuestionSetDto>? = null
        try {
            // A new task is needed on each read because an AsyncTask instance can be executed only
            // once, and get() blocks the calling thread until doInBackground finishes.
            allTopQuestionSet = TopQuestionSetInstanceAsync().execute().get()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }

        return allTopQuestionSet
    }

    val lowerQuestionSetInstance: List<LowerQuestionSet>? get() {
        var allLowerQuestionSet: List<LowerQuestionSet>? = null
        try {
            allLowerQuestionSet = LowerQuestionSetInstanceAsync().execute().get()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }

        return allLowerQuestionSet
    }

    val newsInstance:List<NewsDto>? get() {
        var allNews:List<NewsDto>? = null
        try {
            allNews = NewsInstanceAsync().execute().get()
        }catch (e:InterruptedException){
            e.printStackTrace()
        }catch (e:ExecutionException){
            e.printStackTrace()
        }
        return allNews
    }

    private inner class TopQuestionSetInstanceAsync : AsyncTask<Void, Void, List<QuestionSetDto>>() {

        /**
         * This is evaluated when the task is constructed, on the calling thread, so the first read
         * may create the singleton there.
         */
        internal var appDatabase: AppDatabase? = AppDatabase.getDatabaseInstance(context)
        internal var topQuestionSetDao: TopQuestionSetDao? = appDatabase?.topQuestionSet

        override fun doInBackground(vararg voids: Void): List<QuestionSetDto>? {
            // This returns null instead of querying when the DAO could not be obtained.
            return topQuestionSetDao?.allTopQuestionSet()
        }

    }


    private inner class LowerQuestionSetInstanceAsync : AsyncTask<Void, Void, List<LowerQuestionSet>>() {

        internal var appDatabase: AppDatabase? = AppDatabase.getDatabaseInstance(context)
        internal var lowerQuestionSetDao: LowerQuestionSetDao? = appDatabase?.lowerQuestionSet

        override fun doInBackground(vararg voids: Void): List<LowerQuestionSet>? {
            return lowerQuestionSetDao?.getAllLowerQuestionSetFromDatabase()
        }

    }

    private inner class NewsInstanceAsync : AsyncTask<Void,Void,List<NewsDto>>(){

        internal var appDatabase:AppDatabase? = AppDatabase.getDatabaseInstance(context)
        internal var newsDao:NewsDao? = appDatabase?.news

        override fun doInBackground(vararg voids: Void): List<NewsDto>? {

            return newsDao?.getAllTNewsFromDatabase()

        }
    }
}
