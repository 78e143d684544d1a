/*
 * Holds one title and content pair, both exposed to Gson under the same lowercase JSON keys.
 */
package com.jalsanor.loksewa.RightSideMenu

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RightSideMenuDto(
    @Expose
    @SerializedName("title")
    var title: String,
    @Expose
    @SerializedName("content")
    var content: String
)
