/*
 * Handles touches for two cases chosen by touchMode. Mode 0 forwards every event to a
 * DragStartHelper. Mode 1 lets the user drag a HomeFragment's route-mode thumb along its track,
 * with the gesture state kept in the fragment's thumbDragging, touchStartX and thumbStartX. That
 * state is set on ACTION_DOWN and read on each ACTION_MOVE. On release, the thumb animates to the
 * nearer end, routeMode becomes 0 or 1, and a changed mode is stored and may prompt a reconnect.
 * Any other touchMode returns false.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.DragStartHelper
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.HomeFragment
import com.pelbelia.pelbelia.util.ThumbAnimationManager

class ModeSwitchTouchListener(
    private val target: Any, // helper, fragment or search view
    private val touchMode: Int
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (touchMode) {
            0 -> return (target as DragStartHelper).onTouch(v, event)
            1 -> {
                val fragment = target as HomeFragment
                // maxX is the thumb's travel range; for example, a 200 px track and an 80 px thumb
                // give 120.
                val maxX = (fragment.modeSwitchTrack.width - fragment.modeSwitchThumb.width).toFloat()
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fragment.thumbDragging = true
                        // rawX is in screen coordinates, so it does not shift as the thumb moves
                        // under the finger.
                        fragment.touchStartX = event.rawX
                        fragment.thumbStartX = v.translationX
                        // Returning true claims the gesture, so this view receives the MOVE and UP
                        // events that follow.
                        return true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (fragment.thumbDragging) {
                            // Clamped to the track, so the translation stays in 0..maxX and the
                            // ratio in 0..1.
                            val newX = (fragment.thumbStartX + (event.rawX - fragment.touchStartX)).coerceIn(0f, maxX)
                            v.setTranslationX(newX)
                            val fastText = fragment.tvModeFast
                            val globalText = fragment.tvModeGlobal
                            val colorAccent = ContextCompat.getColor(fragment.requireContext(), R.color.colorAccent)
                            val colorText = ContextCompat.getColor(fragment.requireContext(), R.color.colorText)
                            // For example, newX 30 with maxX 120 gives a ratio of 0.25.
                            val ratio = newX / maxX
                            fastText.setTextColor(ThumbAnimationManager.blendColor(ratio, colorAccent, colorText))
                            globalText.setTextColor(ThumbAnimationManager.blendColor(ratio, colorText, colorAccent))
                        }
                        return true
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (fragment.thumbDragging) {
                            fragment.thumbDragging = false
                            // Snaps to the nearer end. With maxX 120, a release at 59 goes to 0,
                            // and a release at 60 goes to 120.
                            val targetX = if (v.translationX < maxX / 2) 0f else maxX
                            val oldMode = fragment.routeMode
                            // targetX is either 0 or maxX, so the left end maps to mode 0 and the
                            // right end to mode 1.
                            fragment.routeMode = if (targetX < maxX / 2) 0 else 1
                            // The animation starts from the current translation, so the thumb
                            // continues from where the finger released it.
                            fragment.thumbAnimationManager.animateThumb(fragment.modeSwitchThumb, fragment.modeSwitchTrack,
                                v.translationX, targetX, fragment.tvModeFast, fragment.tvModeGlobal)
                            // The storage write and reconnect prompt happen only on a real change;
                            // releasing on the same side just re-snaps the thumb.
                            if (oldMode != fragment.routeMode) {
                                MmkvDataManager.encryptedStorage.putInt("ROUTE_MODE", fragment.routeMode)
                                // The value is compared with true, so a null value counts as not
                                // running.
                                if (PelbeliaApplication.vpnRunningState.value == true) {
                                    fragment.showReconnectDialog()
                                }
                            }
                        }
                        return true
                    }
                    else -> return false
                }
            }
            else -> return false
        }
    }
}
