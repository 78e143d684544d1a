/*
 * Maps JSON keys id and attempt to two integer properties, with Gson annotations on the backing
 * fields.
 */
package com.jalsanor.loksewa.PlayQuize

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class InsertDto (
    @field:Expose
    @field:SerializedName("id")
    var id:Int,
    @field:Expose
    @field:SerializedName("attempt")
    var attempt:Int
        )
