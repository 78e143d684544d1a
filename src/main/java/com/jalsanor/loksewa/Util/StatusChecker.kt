/*
 * Logs the user out by blanking the stored login fields, then opening MainActivity on a cleared
 * back stack.
 */
package com.jalsanor.loksewa.Util

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.jalsanor.loksewa.MainActivity

object StatusChecker {

    /**
     * The context must be an Activity, because it is cast and finished after MainActivity is
     * started.
     */
    fun logout(context: Context) {
        val intent = Intent(context, MainActivity::class.java)

        // Blanking userLogin makes LoginChecker.isLoggedIn return false afterwards.
        val sharedpreferences = context.getSharedPreferences("loginDetails", Context.MODE_PRIVATE)
        val editor = sharedpreferences.edit()
        editor.putString("username", "")
        editor.putString("userLogin", "")
        editor.putString("id", "")
        editor.putString("email", "")
        editor.putString("userUrl", "")
        editor.putString("userRegistration", "")
        editor.putString("userActivationKey", "")
        editor.putString("userStatus", "")
        editor.putString("displayName", "")
        editor.putString("profilePicSrc", "")
        editor.apply()
        // CLEAR_TOP removes activities above an existing MainActivity, and NEW_TASK starts it in a
        // new task if needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        (context as Activity).finish()
    }
}
