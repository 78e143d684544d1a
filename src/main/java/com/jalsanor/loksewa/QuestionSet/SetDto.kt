/*
 * Gson model of one question set as sent by the server. @SerializedName maps each JSON key, such
 * as "setid" or "is_premium", to its property, and @Expose includes the field when Gson skips
 * unannotated fields. Gson fills the properties by reflection, so a missing key can leave a
 * non-null property holding null.
 */
package com.jalsanor.loksewa.QuestionSet

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.jalsanor.loksewa.PlayQuize.QuestionsDto

data class SetDto(
    @Expose
    @SerializedName("title")
    var title: String,
    @Expose
    @SerializedName("setid")
    var setId: Int,
    @Expose
    @SerializedName("href")
    var href: String,
    @Expose
    @SerializedName("questions")
    var questions: List<QuestionsDto>,
    @Expose
    @SerializedName("is_premium")
    var isPremium: Boolean,
    @Expose
    @SerializedName("price")
    var price: String,
    @Expose
    @SerializedName("marks")
    var marks: String,
    @Expose
    @SerializedName("thumbnail")
    var thumbnail: String,
    @Expose
    @SerializedName("term_id")
    var termId: Int,
    @Expose
    @SerializedName("status")
    var status: String
)
