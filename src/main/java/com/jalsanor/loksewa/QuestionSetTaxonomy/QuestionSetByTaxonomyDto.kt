/*
 * Gson maps a JSON object holding a "type" string and a nested "question_set_category" object onto
 * this class.
 */
package com.jalsanor.loksewa.QuestionSetTaxonomy

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class QuestionSetByTaxonomyDto (
    @SerializedName("type")
    @Expose
    var type : String,

    @SerializedName("question_set_category")
    @Expose
    var questionSetCategory : QuestionSetCategory

)
