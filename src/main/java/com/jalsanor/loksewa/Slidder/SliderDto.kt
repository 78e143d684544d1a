/*
 * Holds one slider banner entry as Gson reads it from JSON.
 */
package com.jalsanor.loksewa.Slidder

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Because href is private, only title and path can be read from outside.
 */
class SliderDto(
    @field:SerializedName("title")
    @field:Expose
    var title: String,
    @field:SerializedName("href")
    @field:Expose
    private val href: String,
    @field:SerializedName("path")
    @field:Expose
    var path: String
)
