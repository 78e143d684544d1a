/*
 * Treats the user as logged in when the private loginDetails preferences hold a non-empty
 * userLogin value.
 */
package com.jalsanor.loksewa.Util

import android.content.Context

object LoginChecker {

    fun isLoggedIn(mContext: Context): Boolean {
        val sharedpreferences = mContext.getSharedPreferences("loginDetails", Context.MODE_PRIVATE)
        return (sharedpreferences.getString("userLogin", "") != "")
    }
}
