/*
 * Binding action that always shows the end-time text and shows the expiry label only when asked
 * to.
 */
package com.pelbelia.pelbelia.ui

import android.view.View
import com.pelbelia.pelbelia.databinding.FragmentHomeBinding

internal class TimerViewsVisibility(private val showLabel: Boolean) : (FragmentHomeBinding) -> Unit {
    override fun invoke(binding: FragmentHomeBinding) {
        // INVISIBLE keeps the label's layout space.
        binding.expireTimeLabel.visibility = if (showLabel) View.VISIBLE else View.INVISIBLE
        binding.endTimeText.visibility = View.VISIBLE
    }
}
