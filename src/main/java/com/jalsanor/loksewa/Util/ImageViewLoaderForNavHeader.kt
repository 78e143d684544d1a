/*
 * Passes each call unchanged to ImageViewLoader, so null, blank or failing urls show its
 * placeholder.
 */
package com.jalsanor.loksewa.Util

import android.content.Context
import android.widget.ImageView

object ImageViewLoaderForNavHeader {

    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        ImageViewLoader.loadImage(context, url, imageView)
    }
}
