/*
 * Inserts LowerQuestionSet rows on AsyncTask's background thread; a termId already stored makes
 * the insert fail under Room's default abort strategy.
 */
package com.jalsanor.loksewa.RoomDatabase.UpcommimgExam

import android.os.AsyncTask

class InsertLowerQuestion(private val lowerQuestionSetDao: LowerQuestionSetDao) :
    AsyncTask<List<LowerQuestionSet>, Void, Void>() {
    override fun doInBackground(vararg params: List<LowerQuestionSet>?): Void? {
        params[0]?.let {
            lowerQuestionSetDao.insertAll(
                it
            )
        }
        return null
    }
}
