/*
 * Holds four option strings read from JSON keys option_1 to option_4; the @field: target places
 * Gson's annotations on each backing field.
 */
package com.jalsanor.loksewa.PlayQuize

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Options (
    @field:Expose
    @field:SerializedName("option_1")
    var option1:String,
    @field:Expose
    @field:SerializedName("option_2")
    var option2:String,
    @field:Expose
    @field:SerializedName("option_3")
    var option3:String,
    @field:Expose
    @field:SerializedName("option_4")
    var option4:String
)
