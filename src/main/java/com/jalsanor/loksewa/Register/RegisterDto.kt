/*
 * Holds the fields of a registration request for Gson, with each property exposed and mapped to a
 * lowercase JSON key such as firstname.
 */
package com.jalsanor.loksewa.Register

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RegisterDto(
    @Expose
    @SerializedName("email")
    var email: String,
    @Expose
    @SerializedName("firstname")
    var firstName: String,
    @Expose
    @SerializedName("lastname")
    var lastName: String,
    @Expose
    @SerializedName("password")
    var password: String,
    @Expose
    @SerializedName("username")
    var username: String
)
