/*
 * Carries the username and password as a Gson-mapped request body, with each field under its own
 * lowercase JSON key.
 */
package com.jalsanor.loksewa.Login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LoginRequestDto(
        @SerializedName("username")
        @Expose
        var username: String,
        @SerializedName("password")
        @Expose
        var password: String
)
