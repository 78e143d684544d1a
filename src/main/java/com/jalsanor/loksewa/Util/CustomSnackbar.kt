package com.jalsanor.loksewa.Util

import android.app.Activity
import android.support.design.widget.Snackbar
import android.view.View

object CustomSnackbar {

    /**
     * Called from a request's onFailure. Tells apart no network at all from a server that could not
     * be reached.
     */
    fun CheckErrorResponse(view: View, activity: Activity) {
        val message = if (CheckInternet().isNetworkAvailable(activity)) {
            "Couldn't connect to server. Please try again later."
        } else {
            "Please Check internet connection"
        }
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }
}
