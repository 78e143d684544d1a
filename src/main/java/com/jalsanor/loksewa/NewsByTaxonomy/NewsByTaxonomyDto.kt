/*
 * Gson model of the news reply: a type string and the nested news_detail object.
 */
package com.jalsanor.loksewa.NewsByTaxonomy

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NewsByTaxonomyDto(
	@SerializedName("type") @Expose var type: String,
	@SerializedName("news_detail") @Expose var newsDetailsDto: NewsDetailsDto
)
