/*
 * Holds the user profile that Gson reads from a login response. It maps JSON keys such as ID,
 * login_name, nicename, href and role onto differently named properties, and role arrives as a
 * list of strings.
 */
package com.jalsanor.loksewa.Login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginResponseDto(

        @SerializedName("ID")
        @Expose
        var id: String,

        @SerializedName("login_name")
        @Expose
        var userLogin: String,

        @SerializedName("nicename")
        @Expose
        var username: String,

        @SerializedName("email")
        @Expose
        var email: String,

        @SerializedName("href")
        @Expose
        var userUrl: String,

        @SerializedName("registeredOn")
        @Expose
        var userRegistration: String,

        @SerializedName("profilePicSrc")
        @Expose
        var profilePicSrc: String,

        @SerializedName("status")
        @Expose
        var userStatus: String,

        @SerializedName("display_name")
        @Expose
        var displayName: String,

        @SerializedName("role")
        @Expose
        var roles: List<String>,

        @SerializedName("phone_number")
        @Expose
        var phoneNumber: String,

        var loginType: String
)
