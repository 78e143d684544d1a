/*
 * Holds one special exam entry, decoded by Gson from the get/special_exam reply.
 */
package com.jalsanor.loksewa.SpecialExam

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a missing key leaves null; the start and end times stay unparsed
 * strings.
 */
data class SpecialExamResponseDto(
    @SerializedName("term_id")
    @Expose
    var termId: Int?,

    @SerializedName("name")
    @Expose
    var name: String?,

    @SerializedName("start_time")
    @Expose
    var startTime: String?,

    @SerializedName("end_time")
    @Expose
    var endTime: String?,

    @SerializedName("taxonomy")
    @Expose
    var taxonomy: String?
)
