/*
 * Saves a list of news items through the DAO on AsyncTask's background thread.
 */
package com.jalsanor.loksewa.RoomDatabase.News

import android.os.AsyncTask

import com.jalsanor.loksewa.News.NewsDto

class InsertNews(private val newsDao: NewsDao) : AsyncTask<List<NewsDto>, Void, Void>() {
    override fun doInBackground(vararg params: List<NewsDto>?): Void? {
        // Uses only the first list; a null one is skipped.
        params[0]?.let {
            newsDao.insertAll(it)
        }
        return null
    }
}
