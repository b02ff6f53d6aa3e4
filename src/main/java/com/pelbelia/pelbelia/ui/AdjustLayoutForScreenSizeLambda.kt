/*
 * Positions the power-status text when invoked as a (View) -> Unit callback. It converts the
 * display height from pixels to dp, picks an 18, 24 or 36 dp top margin by height band, centres
 * the text and clears its bottom margin. Any exception, such as layout params that are not
 * FrameLayout params, is caught and logged rather than thrown.
 */
package com.pelbelia.pelbelia.ui

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.pelbelia.pelbelia.util.LogUtils
import com.pelbelia.pelbelia.util.Utils

internal class AdjustLayoutForScreenSizeLambda(
    private val powerStatus: TextView,
    private val fragment: HomeFragment,
) : (View) -> Unit {
    override fun invoke(view: View) {
        try {
            val layoutParams = powerStatus.layoutParams as FrameLayout.LayoutParams

            val screenDensity = fragment.resources.displayMetrics.density
            val screenHeight =
                fragment.resources.displayMetrics.heightPixels / screenDensity
            val screenWidth =
                fragment.resources.displayMetrics.widthPixels

            // Bands are in dp, not pixels: 1920 px at density 3.0 gives 640 dp, which falls in the
            // 600–720 band and yields a 24 dp margin.
            val topMargin: Int = if (screenHeight < 600) {
                Utils.dpToPx(fragment.requireContext(), 18)
            } else if (screenHeight < 720) {
                Utils.dpToPx(fragment.requireContext(), 24)
            } else {
                Utils.dpToPx(fragment.requireContext(), 36)
            }

            layoutParams.gravity = Gravity.CENTER
            layoutParams.topMargin = topMargin
            layoutParams.bottomMargin = 0
            powerStatus.layoutParams = layoutParams

            LogUtils.debug(
                "HomeFragment: 屏幕密度: " + screenDensity + ", 屏幕高度(dp): " + screenHeight +
                        ", 调整状态文本位置",
            )
        } catch (e: Exception) {
            LogUtils.log("HomeFragment powerStatus调整错误: " + e.message)
        }
    }
}
