/*
 * Updates LowerQuestionSet rows by termId on a background thread; rows whose termId is not stored
 * are not added.
 */
package com.jalsanor.loksewa.RoomDatabase.UpcommimgExam

import android.os.AsyncTask

class UpdateLowerQuestions(private val lowerDao: LowerQuestionSetDao) :
    AsyncTask<List<LowerQuestionSet>, Void, Void>() {

    override fun doInBackground(vararg params: List<LowerQuestionSet>?): Void? {
        params[0]?.let { lowerDao.upDateAll(it) }
        return null
    }
}
