/*
 * Gson model for one question set: its title, timer, string set id, link, question list, premium
 * flag and price, marks, status, term id, thumbnail, numeric ID, return type and content.
 */
package com.jalsanor.loksewa.PlayQuize

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PlayQuizeDto(
    @Expose
    @SerializedName("title")
    var title: String?,
    @Expose
    @SerializedName("timer")
    var timer:Long,
    @Expose
    @SerializedName("setid")
    var setId:String?,
    @Expose
    @SerializedName("href")
    var href: String?,
    @Expose
    @SerializedName("questions")
    var questions: List<Questions>?,
    @SerializedName("is_premium")
    var isPremium: Boolean?,
    @Expose
    @SerializedName("price")
    var price: String?,
    @Expose
    @SerializedName("marks")
    var marks:String?,
    @Expose
    @SerializedName("status")
    var status:String?,
    @Expose
    @SerializedName("term_id")
    var termId: String?,
    @Expose
    @SerializedName("thumbnail")
    var thumbnail: String?,
    @Expose
    @SerializedName("ID")
    var Id: Int,
    @Expose
    @SerializedName("return_type")
    var returnType: String?,
    @Expose
    @SerializedName("content")
    var content: String?
)
