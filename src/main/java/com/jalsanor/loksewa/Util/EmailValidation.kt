/*
 * Checks an EditText for an email address; empty text and text that fails Android's EMAIL_ADDRESS
 * pattern each set an error and return false.
 */
package com.jalsanor.loksewa.Util

import android.util.Patterns
import android.widget.EditText

object EmailValidation {

    fun isEmailValidate(editText: EditText): Boolean {
        // Trimming first means surrounding spaces neither count as content nor fail the pattern.
        val email = editText.text.toString().trim()

        return if (email.isEmpty()) {
            editText.error = "Field Can't be empty"
            false
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            editText.error = "Please Enter a valid Email Address"
            false
        } else {
            editText.error = null
            true
        }
    }
}
