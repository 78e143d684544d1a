/*
 * Returns whether the EditText inside a TextInputLayout holds non-blank text; the error goes on
 * the layout, not the field, and is cleared when valid.
 */
package com.jalsanor.loksewa.Util

import android.support.design.widget.TextInputLayout

object ValidateDataChecker {

    fun isEditTextDataValid(textInputLayout: TextInputLayout): Boolean {
        // Throws if the layout has no EditText.
        val data = textInputLayout.editText!!.text.toString().trim()

        return if (data.isEmpty()) {
            textInputLayout.error = "Field Can't be empty"
            false
        } else {
            textInputLayout.error = null
            true
        }
    }
}
