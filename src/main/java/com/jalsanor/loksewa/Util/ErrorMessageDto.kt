package com.jalsanor.loksewa.Util

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The JSON error body of a non-2xx reply. Callers toast one field, so both stay strings.
 */
class ErrorMessageDto(
    @field:SerializedName("status")
    @field:Expose
    var status: String?,
    @field:SerializedName("message")
    @field:Expose
    var message: String?
)
