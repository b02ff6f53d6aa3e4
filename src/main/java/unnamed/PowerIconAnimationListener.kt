/*
 * Slides two image views sideways together as an animation runs, turning each frame's progress
 * into a shift measured in icon widths. A frame is skipped when the animation manager has no host,
 * when the host's fragment is not added, or when the icon has not been measured yet.
 */
package unnamed

import android.animation.ValueAnimator
import android.widget.ImageView
import com.pelbelia.pelbelia.util.ButtonAnimationManager

class PowerIconAnimationListener(
    private val animationManager: ButtonAnimationManager,
    private val powerIcon: ImageView,
    private val secondImageView: ImageView
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val host = animationManager.host
        if (host != null && host.fragment.isAdded) {
            // The animated value is cast to Float, so this listener needs a float-valued animator,
            // or it throws ClassCastException.
            val progress = animation.animatedValue as Float
            val width = powerIcon.width
            if (width == 0) {
                // icon not measured yet, skip this frame
                return
            } else {
                val iconWidth = width.toFloat()
                val offset = progress * iconWidth
                powerIcon.setTranslationX(-offset)
                // The second view always stays 0.9 icon widths to the right of the first; for
                // example, with width 100 and progress 0.5 the icon sits at -50 and the second
                // view at 40.
                secondImageView.setTranslationX(((1 - 0.1f) * iconWidth) - offset)
                return
            }
        }
        // fragment not active, skip the update
        return
    }
}
