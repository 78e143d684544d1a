/*
 * On click, counts the press in homeClicked and opens the activity's question list with the
 * questions, set id and return type.
 */
package com.jalsanor.loksewa.PlayQuize

import android.view.View

import retrofit2.Response

class ShowQuestionListListener(
    private val callback: InitQuestionsCallback,
    private val questionsDto: List<Questions>?,
    private val response: Response<ExamQuestion>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        callback.activity.homeClicked++
        callback.activity.showQuestionList(
            questionsDto,
            response.body()!!.setDetails.setId!!.toInt(),
            response.body()!!.returnType
        )
    }

}
