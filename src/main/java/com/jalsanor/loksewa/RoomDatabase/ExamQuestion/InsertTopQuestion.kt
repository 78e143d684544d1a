/*
 * Inserts question sets through the DAO on AsyncTask's background thread, off the main thread.
 */
package com.jalsanor.loksewa.RoomDatabase.ExamQuestion

import android.os.AsyncTask

import com.jalsanor.loksewa.QuestionSet.QuestionSetDto

class InsertTopQuestion(private val topQuestionSetDao: TopQuestionSetDao) :
    AsyncTask<List<QuestionSetDto>, Void, Void>() {
    override fun doInBackground(vararg params: List<QuestionSetDto>?): Void? {
        // Only the first list passed is written; a null one is skipped.
        params[0]?.let {
            topQuestionSetDao.insertAll(
                it
            )
        }
        return null
    }
}
