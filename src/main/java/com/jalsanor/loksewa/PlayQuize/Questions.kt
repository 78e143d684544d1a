/*
 * Gson model for one quiz question: its title text and optional title image, a string id, its
 * answer options grouped in OptionsWithImages, the correct option as a string, and a paid flag.
 * Every field is nullable, so absent keys stay null.
 */
package com.jalsanor.loksewa.PlayQuize

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Questions(
        @Expose
        @SerializedName("title")
        var title: String?,
        @Expose
        @SerializedName("title_image")
        var titleImage: String?,
        @Expose
        @SerializedName("ID")
        var id: String?,
        @Expose
        @SerializedName("options")
        var options: OptionsWithImages?,
        @Expose
        @SerializedName("correct_option")
        var correctOption: String?,
        @Expose
        @SerializedName("paid")
        var paid:Boolean?
)
