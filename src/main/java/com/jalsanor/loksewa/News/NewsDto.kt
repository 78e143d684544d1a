/*
 * Room entity for table news whose fields title, content, href and path are also mapped from JSON
 * through Gson; newsId is not exposed to Gson and defaults to 0, which lets Room assign a key on
 * insert.
 */
package com.jalsanor.loksewa.News

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(tableName = "news")
data class NewsDto(@PrimaryKey(autoGenerate = true)
                   var newsId: Int = 0,
                   @SerializedName("title")
                   @Expose
                   var title: String?,
                   @SerializedName("content")
                   @Expose
                   var content: String?,
                   @SerializedName("href")
                   @Expose
                   var href: String?,
                   @SerializedName("path")
                   @Expose
                   var path: String?)
