/*
 * Checks the trimmed email in order, emptiness and then Android's EMAIL_ADDRESS pattern, showing
 * the first failure on the layout and clearing its error on success.
 */
package com.jalsanor.loksewa.Util

import android.support.design.widget.TextInputLayout
import android.util.Patterns
import android.widget.EditText

object ValidateEmail {

    fun isEmailValidate(textInputEmail: TextInputLayout, editText: EditText): Boolean {

        val email = editText.text.toString().trim()

        if (email.isEmpty()) {
            textInputEmail.error = "Field Can't be empty"
            return false
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            textInputEmail.error = "Please Enter a valid Email Address"
            return false
        } else {
            textInputEmail.error = null
            return true
        }
    }
}
