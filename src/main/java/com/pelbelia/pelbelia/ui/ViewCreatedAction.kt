/*
 * Refreshes the mode switch UI, then attaches a touch listener to the thumb and click listeners to
 * the track and both mode labels. Each click listener gets its own integer code.
 */
package com.pelbelia.pelbelia.ui

import android.view.View
import unnamed.HomeClickListener
import unnamed.ModeSwitchTouchListener

internal class ViewCreatedAction(
    private val fragment: HomeFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.updateModeSwitchUi()
        fragment.modeSwitchThumb.setOnTouchListener(ModeSwitchTouchListener(fragment, 1))
        fragment.modeSwitchTrack.setOnClickListener(HomeClickListener(fragment, 1))
        fragment.tvModeFast.setOnClickListener(HomeClickListener(fragment, 2))
        fragment.tvModeGlobal.setOnClickListener(HomeClickListener(fragment, 3))
    }
}
