/*
 * Checks the password in the layout's own EditText, requiring six or more characters after
 * trimming.
 */
package com.jalsanor.loksewa.Util

import android.support.design.widget.TextInputLayout

object ValidatePassword {

    fun isPasswordValid(textInputPassword: TextInputLayout): Boolean {
        // The force-unwrap throws if the layout holds no EditText.
        val password = textInputPassword.editText!!.text.toString().trim()

        return if (password.isEmpty()) {
            textInputPassword.error = "Field Can't be empty"
            false
        } else if (password.length < 6) {
            textInputPassword.error = "Password Must Contain at least 6 character."
            false
        } else {
            textInputPassword.error = null
            true
        }
    }
}
