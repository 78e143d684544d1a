/*
 * Slides list items in from the left when they are first bound, remembering the highest position
 * already animated.
 */
package com.jalsanor.loksewa.Util

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

object RecyclerViewItemAnimator {

    /**
     * Returns the new highest position, which the caller must store and pass back; lastPosition 4
     * with position 5 animates and returns 5, while position 3 returns 4.
     */
    fun setAnimation(mContext: Context, viewToAnimate: View, position: Int, lastPosition: Int): Int {
        val animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left)
        var current = lastPosition
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > current) {
            animation.duration = 1000
            viewToAnimate.startAnimation(animation)
            current = position
        }

        return current
    }
}
