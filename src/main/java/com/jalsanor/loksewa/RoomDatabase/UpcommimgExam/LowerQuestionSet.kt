/*
 * Room entity for the lower_question_set table, keyed by termId; the other columns may hold null.
 */
package com.jalsanor.loksewa.RoomDatabase.UpcommimgExam

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "lower_question_set")
data class LowerQuestionSet(
    var title: String?,
    var url: String?,
    var thumbnail: String?,
    var drawable: Int?,
    @PrimaryKey
    var termId: Int
)
