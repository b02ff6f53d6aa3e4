/*
 * Hides the expiry label and end-time text, and clears the text; INVISIBLE keeps their layout
 * space.
 */
package com.pelbelia.pelbelia.ui

import android.view.View
import com.pelbelia.pelbelia.databinding.FragmentHomeBinding

internal class HideTimerViewsAction : (FragmentHomeBinding) -> Unit {
    override fun invoke(binding: FragmentHomeBinding) {
        binding.expireTimeLabel.visibility = View.INVISIBLE
        binding.endTimeText.apply {
            visibility = View.INVISIBLE
            text = ""
        }
    }
}
