/*
 * Describes a question set that Gson parses from JSON and Room stores in the top_question_set
 * table.
 */
package com.jalsanor.loksewa.QuestionSet

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Room keys each row by termId; drawable is a stored column without the Gson annotations the other
 * fields carry.
 */
@Entity(tableName = "top_question_set")
data class QuestionSetDto(
    @SerializedName("title")
    @Expose
    var title: String?,


    @SerializedName("url")
    @Expose
    var url: String?,

    @SerializedName("thumbnail")
    @Expose
    var thumbnail: String?,

    var drawable: Int?,

    @PrimaryKey
    @SerializedName("term_id")
    @Expose
    var termId: Int?
)
