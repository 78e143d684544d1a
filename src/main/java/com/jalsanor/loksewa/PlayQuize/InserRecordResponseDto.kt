/*
 * Reads a record_id and exam_type reply; both are nullable, so either key may be absent.
 */
package com.jalsanor.loksewa.PlayQuize

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class InserRecordResponseDto (
    @field:Expose
    @field:SerializedName("record_id")
    var recordId:Int?,

    @field:Expose
    @field:SerializedName("exam_type")
    var examType:String?
)
