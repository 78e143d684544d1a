/*
 * Updates stored news rows through the DAO on AsyncTask's background thread, matching them by
 * primary key.
 */
package com.jalsanor.loksewa.RoomDatabase.News

import android.os.AsyncTask

import com.jalsanor.loksewa.News.NewsDto

class UpdateNews(private val newsDao: NewsDao) : AsyncTask<List<NewsDto>, Void, Void>() {

    override fun doInBackground(vararg params: List<NewsDto>?): Void? {
        // Only the first list is applied.
        params[0]?.let {
            newsDao.upDateAll(it)
        }
        return null
    }
}
