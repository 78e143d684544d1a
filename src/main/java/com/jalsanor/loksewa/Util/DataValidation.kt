/*
 * Returns whether an EditText holds non-blank text, setting an error on the field when it is empty
 * and clearing it otherwise.
 */
package com.jalsanor.loksewa.Util

import android.widget.EditText

object DataValidation {

    fun isEditTextDataValid(editText: EditText): Boolean {
        val data = editText.text.toString().trim()

        return if (data.isEmpty()) {
            editText.error = "Field Can't be empty"
            false
        } else {
            editText.error = null
            true
        }
    }
}
