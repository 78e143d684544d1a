/*
 * Gson maps one question set's JSON object onto this class: its title, id and href strings, plus a
 * "question_set_detail" array read as a list of PlayQuizeDto entries.
 */
package com.jalsanor.loksewa.QuestionSetTaxonomy

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.jalsanor.loksewa.PlayQuize.PlayQuizeDto

data class QuestionSetCategory(
    @SerializedName("set_title")
    @Expose
    var setTitle : String,

    @SerializedName("set_id")
    @Expose
    var setId : String,

    @SerializedName("href")
    @Expose
    var href : String,

    @SerializedName("question_set_detail")
    @Expose
    var questionSetDetails: List<PlayQuizeDto>

    )
