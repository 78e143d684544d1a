/*
 * Forwards a click to the activity's showPreviousQuestion with the question list, set id and
 * return type from the response.
 */
package com.jalsanor.loksewa.PlayQuize

import android.view.View

import retrofit2.Response

class ShowPreviousQuestionListener(
    private val callback: InitQuestionsCallback,
    private val questionsDto: List<Questions>?,
    private val response: Response<ExamQuestion>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        callback.activity.showPreviousQuestion(
            questionsDto,
            response.body()!!.setDetails.setId!!.toInt(),
            response.body()!!.returnType
        )
    }

}
