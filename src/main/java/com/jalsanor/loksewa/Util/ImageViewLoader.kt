package com.jalsanor.loksewa.Util

import android.content.Context
import android.widget.ImageView
import com.jalsanor.loksewa.R
import com.squareup.picasso.Picasso

object ImageViewLoader {

    /**
     * A null or blank url shows the placeholder (Picasso rejects a blank path); so does an image
     * that fails to load.
     */
    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        if (url.isNullOrBlank()) {
            imageView.setImageResource(R.drawable.news)
            return
        }
        Picasso.with(context)
            .load(url)
            .placeholder(R.drawable.news)
            .error(R.drawable.news)
            .into(imageView)
    }
}
