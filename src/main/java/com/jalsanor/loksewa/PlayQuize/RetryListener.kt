/*
 * Hides the retry button, then asks the activity to load the questions again.
 */
package com.jalsanor.loksewa.PlayQuize

import android.view.View

class RetryListener(
    private val callback: InitQuestionsCallback
) : View.OnClickListener {
    override fun onClick(view: View?) {
        callback.activity.retryBtn.visibility = View.GONE
        callback.activity.initQuestions()
    }
}
