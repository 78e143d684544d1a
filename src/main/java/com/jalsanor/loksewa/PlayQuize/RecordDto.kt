/*
 * Wraps the "records" list of Record entries with summary values; count_correct, count_wrong and
 * marks_secured arrive as strings, so callers must parse them before doing arithmetic.
 */
package com.jalsanor.loksewa.PlayQuize

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RecordDto(
    @Expose
    @SerializedName("records")
    var record: List<Record>,
    @Expose
    @SerializedName("count_correct")
    var correctAnswer: String,
    @Expose
    @SerializedName("count_wrong")
    var wrongAnswer: String,
    @Expose
    @SerializedName("marks_secured")
    var markSecured: String
)
