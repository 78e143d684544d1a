/*
 * Gson model of news_detail: a category name, a category id kept as a string, an href, and the
 * news items the fragment gives to its adapter.
 */
package com.jalsanor.loksewa.NewsByTaxonomy

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.jalsanor.loksewa.News.NewsDto

data class NewsDetailsDto(
	@SerializedName("news_category") @Expose var newsCategory: String,
	@SerializedName("news_cat_id") @Expose var newsCategoryId: String,
	@SerializedName("href") @Expose var href: String,
	@SerializedName("news") @Expose var news: List<NewsDto>
)
