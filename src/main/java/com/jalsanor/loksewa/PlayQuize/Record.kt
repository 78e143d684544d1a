/*
 * Holds one entry of a quiz result as read by Gson; unlike QuestionsDto, its "ID" key is parsed as
 * an Int, not a String.
 */
package com.jalsanor.loksewa.PlayQuize

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Record(
    @Expose
    @SerializedName("title")
    var title: String,
    @Expose
    @SerializedName("ID")
    var id: Int,
    @Expose
    @SerializedName("attempt_text")
    var attemptText: String,
    @Expose
    @SerializedName("correct_option_text")
    var correctOptionText: String,
    @Expose
    @SerializedName("right")
    var right: Boolean
)
