package com.jalsanor.loksewa.Util

import android.content.Context
import android.net.ConnectivityManager

class CheckInternet {

    // A null context (a fragment no longer attached) counts as offline.
    fun isNetworkAvailable(context: Context?): Boolean {
        val connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return connectivityManager?.activeNetworkInfo?.isConnected == true
    }
}
