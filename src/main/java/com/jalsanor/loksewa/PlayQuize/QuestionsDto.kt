/*
 * Holds one quiz question as parsed by Gson, with JSON keys such as "ID" and "correct_option"
 * mapped onto Kotlin-style property names.
 */
package com.jalsanor.loksewa.PlayQuize

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class QuestionsDto(
    @Expose
    @SerializedName("title")
    var title: String,
    @Expose
    @SerializedName("ID")
    var id: String,
    @Expose
    @SerializedName("options")
    var options: Options,
    @Expose
    @SerializedName("correct_option")
    var correctOption: String,
    @Expose
    @SerializedName("paid")
    var paid: Boolean
)
