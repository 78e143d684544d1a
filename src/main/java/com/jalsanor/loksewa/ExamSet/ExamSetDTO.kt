/*
 * Gson model of the exam navigation response: a type string, a return_type string and a nullable
 * list of PlayQuizeDto sets.
 */
package com.jalsanor.loksewa.ExamSet

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.jalsanor.loksewa.PlayQuize.PlayQuizeDto

data class ExamSetDTO(
    @Expose @SerializedName("type") var type:String?,
    @Expose @SerializedName("return_type") var returnType:String?,
    @Expose @SerializedName("sets") var setList:List<PlayQuizeDto>?
)
