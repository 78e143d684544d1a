/*
 * Gson model pairing a question's numeric id with an integer attempt value, read from the JSON
 * keys "id" and "attempt".
 */
package com.jalsanor.loksewa.PlayQuize

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class QuestionAttempt (
    @Expose
    @SerializedName("id")
    var id:Long,
    @Expose
    @SerializedName("attempt")
    var attempt: Int,
)
