package com.pelbelia.pelbelia.util

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.widget.ImageView
import android.widget.TextView
import unnamed.AnimationUpdateListener

/**
 * Slides the route-mode thumb and blends the two labels' colours as it moves.
 */
class ThumbAnimationManager {
    private var animator: ValueAnimator? = null

    fun animateThumb(thumb: ImageView, track: ImageView, fromX: Float, toX: Float, fastText: TextView, globalText: TextView) {
        // Cancelling first stops an earlier slide from still updating the views while the new one
        // runs.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(fromX, toX).apply {
            duration = 200L
            addUpdateListener(AnimationUpdateListener(thumb, track, this@ThumbAnimationManager, fastText, globalText, 1))
            start()
        }
    }

    companion object {
        /** Colour between [from] (ratio 0) and [to] (ratio 1). */
        fun blendColor(ratio: Float, from: Int, to: Int): Int =
            ArgbEvaluator().evaluate(ratio.coerceIn(0f, 1f), from, to) as Int
    }
}
