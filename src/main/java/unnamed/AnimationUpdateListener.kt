/*
 * Drives the per-frame updates of a ValueAnimator for a two-position switch. For any type other
 * than 0, it moves the thumb to the animated x value and recolors two labels by how far along the
 * track the thumb is. Type 0 ignores every frame. The Any-typed constructor arguments are cast
 * only in the non-zero branch, so for those types they must be ImageViews, a ThumbAnimationManager
 * and TextViews.
 */
package unnamed

import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.util.ThumbAnimationManager

class AnimationUpdateListener(
    private val thumb: View, // thumb ImageView, or the AppBarLayout
    private val track: Any, // track ImageView, or the start ColorStateList
    private val manager: Any, // ThumbAnimationManager, or the end ColorStateList
    private val fastText: Any, // fast mode TextView, or the MaterialShapeDrawable
    private val globalText: Any, // global mode TextView, or the Integer color
    private val animationType: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (animationType) {
            0 -> {}
            else -> {
                val thumbView = thumb as ImageView
                val trackView = track as ImageView
                val manager = manager as ThumbAnimationManager
                val fastText = fastText as TextView
                val globalText = globalText as TextView
                val x = animation.animatedValue as Float
                thumbView.setTranslationX(x)
                // maxX is the thumb's travel range. For example, a 200 px track and an 80 px thumb
                // give 120, so an animated x of 60 gives a ratio of 0.5.
                val maxX = (trackView.width - thumbView.width).toFloat()
                val ratio = x / maxX
                val colorAccent = ContextCompat.getColor(thumbView.context, R.color.colorAccent)
                val colorText = ContextCompat.getColor(thumbView.context, R.color.colorText)
                // Both labels use the same ratio, but colorAccent and colorText are passed in
                // opposite order, so the two labels mirror each other's color.
                fastText.setTextColor(ThumbAnimationManager.blendColor(ratio, colorAccent, colorText))
                globalText.setTextColor(ThumbAnimationManager.blendColor(ratio, colorText, colorAccent))
            }
        }
    }
}
