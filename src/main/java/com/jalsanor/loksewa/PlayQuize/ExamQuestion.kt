/*
 * Maps JSON keys type, set_detail and return_type; @field: puts Gson's annotations on the backing
 * fields it reads.
 */
package com.jalsanor.loksewa.PlayQuize

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ExamQuestion  (
    @field:Expose
    @field:SerializedName("type")
    var type:String,
    @field:Expose
    @field:SerializedName("set_detail")
    var setDetails: PlayQuizeDto,
    @field:Expose
    @field:SerializedName("return_type")
    var returnType:String
)
