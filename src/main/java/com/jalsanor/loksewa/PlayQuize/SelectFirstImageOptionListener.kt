/*
 * Handles a tap on the first image answer option by changing quiz state on callback.activity and
 * then submitting. It counts the attempt, highlights the first image and resets the other three,
 * stores answer 1, marks the current question as attempted, then calls submitAnswer.
 */
package com.jalsanor.loksewa.PlayQuize

import android.util.Log
import android.view.View

import com.jalsanor.loksewa.R

import retrofit2.Response

class SelectFirstImageOptionListener(
    private val callback: InitQuestionsCallback,
    private val questionsDto: List<Questions>?,
    private val response: Response<ExamQuestion>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Incremented on every tap, so tapping the same option again counts again.
        callback.activity.attemptQuestion++
        callback.activity.firstOptionImage.background =
            callback.activity.resources.getDrawable(R.drawable.custom_select_option_background)
        callback.activity.secondOptionImage.background =
            callback.activity.resources.getDrawable(R.drawable.custom_option_normal_background)
        callback.activity.thirdOptionImage.background =
            callback.activity.resources.getDrawable(R.drawable.custom_option_normal_background)
        callback.activity.fourthOptionImage.background =
            callback.activity.resources.getDrawable(R.drawable.custom_option_normal_background)
        callback.activity.answerNr = 1
        val atemptNonAttemptDto =
            AtemptNonAttemptDto(
                callback.activity.questionCounter,
                true
            )
        // questionCounter is one-based here: counter 3 replaces index 2, and a counter of 0 or
        // past the list size makes set throw.
        callback.activity.questionList.set(
            callback.activity.questionCounter - 1,
            atemptNonAttemptDto
        )
        callback.activity.submitAnswer(
            questionsDto,
            response.body()!!.setDetails.setId?.toInt(),
            response.body()!!.returnType
        )
        Log.d(
            "Arrayis:",
            callback.activity.questionId.toString() + " " + callback.activity.questionAttempt.toString() + " " + response.body()!!.setDetails.Id
        )
    }
}
