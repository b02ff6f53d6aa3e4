/*
 * Binding action that writes a precomputed time string into the end-time text view.
 */
package com.pelbelia.pelbelia.ui

import com.pelbelia.pelbelia.databinding.FragmentHomeBinding

internal class TimerTextUpdate(private val currentTimeText: String) : (FragmentHomeBinding) -> Unit {
    override fun invoke(binding: FragmentHomeBinding) {
        binding.endTimeText.text = currentTimeText
    }
}
