/*
 * Updates stored question sets through the DAO on a background thread, matching rows by primary
 * key.
 */
package com.jalsanor.loksewa.RoomDatabase.ExamQuestion

import android.os.AsyncTask

import com.jalsanor.loksewa.QuestionSet.QuestionSetDto

class UpdateTopQuestions(private val topQuestionSetDao: TopQuestionSetDao) :
    AsyncTask<List<QuestionSetDto>, Void, Void>() {

    override fun doInBackground(vararg params: List<QuestionSetDto>?): Void? {
        // Only the first list is used, and null does nothing.
        params[0]?.let {
            topQuestionSetDao.upDateAll(
                it
            )
        }
        return null
    }
}
