/*
 * Holds the JSON body for a profile picture upload. Gson writes the two fields as "user_id" and
 * "profile_pic". The one-argument constructor leaves userId at its default.
 */
package com.jalsanor.loksewa.CurrentUserProfile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProfilePictureUploadDto {
    @SerializedName("user_id")
    @Expose
    private var userId: String =""

    @SerializedName("profile_pic")
    @Expose
    private var profilePicUrl: String =""

    constructor(profilePicUrl: String){
        this.profilePicUrl=profilePicUrl
    }

    constructor(profilePicUrl: String,userId: String){
        this.profilePicUrl=profilePicUrl
        this.userId=userId
    }



}
