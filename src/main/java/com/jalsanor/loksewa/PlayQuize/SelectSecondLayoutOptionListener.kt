/*
 * Handles a tap on the second layout answer option. It counts the attempt, highlights the second
 * layout while resetting the other three, records answer 2, marks the current question as
 * attempted and submits through the activity.
 */
package com.jalsanor.loksewa.PlayQuize

import android.util.Log
import android.view.View

import com.jalsanor.loksewa.R

import retrofit2.Response

class SelectSecondLayoutOptionListener(
    private val callback: InitQuestionsCallback,
    private val questionsDto: List<Questions>?,
    private val response: Response<ExamQuestion>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Incremented on every tap, even when this option is already selected.
        callback.activity.attemptQuestion++
        callback.activity.secondOptionlayout.background =
            callback.activity.resources.getDrawable(R.drawable.custom_select_option_background)
        callback.activity.firstOptionlayout.background =
            callback.activity.resources.getDrawable(R.drawable.custom_option_normal_background)
        callback.activity.thirdOptionlayout.background =
            callback.activity.resources.getDrawable(R.drawable.custom_option_normal_background)
        callback.activity.fourthOptionlayout.background =
            callback.activity.resources.getDrawable(R.drawable.custom_option_normal_background)
        callback.activity.answerNr = 2
        val atemptnonatempt_dto = AtemptNonAttemptDto(
            callback.activity.questionCounter,
            true
        )
        // questionCounter is one-based: counter 2 overwrites index 1, and a counter of 0 or above
        // the list size makes set throw.
        callback.activity.questionList.set(
            callback.activity.questionCounter - 1,
            atemptnonatempt_dto
        )
        callback.activity.submitAnswer(
            questionsDto,
            response.body()!!.setDetails.setId?.toInt(),
            response.body()!!.returnType
        )
        Log.d(
            "Arrayis:",
            callback.activity.questionId.toString() + " " + callback.activity.questionAttempt.toString()
        )
    }
}
