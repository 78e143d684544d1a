/*
 * Holds one page returned as JSON, mapping page_id, title and content onto fields through Gson
 * annotations.
 */
package com.jalsanor.loksewa.QuestionSet

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MiddlewareDto(
    @SerializedName("page_id")
    @Expose
    var pageId: Int,

    @SerializedName("title")
    @Expose
    var title: String,

    @SerializedName("content")
    @Expose
    var content: String
)
