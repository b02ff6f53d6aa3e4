/*
 * Handles back presses for HomeFragment. It is created disabled and so does nothing until enabled;
 * the last press time is stored on the fragment.
 */
package com.pelbelia.pelbelia.ui

import androidx.activity.OnBackPressedCallback
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.util.showToast

class HomeBackPressedCallback(
    val fragment: HomeFragment
) : OnBackPressedCallback(false) {
    override fun handleOnBackPressed() {
        val now = System.currentTimeMillis()
        // Within 2000 ms: a press at t then at t+1500 finishes the activity, while t+2500 shows
        // the toast again and resets the time.
        if (now - fragment.lastBackPressTime < 2000) {
            fragment.requireActivity().finish()
        } else {
            fragment.lastBackPressTime = now
            showToast(fragment.requireContext(), fragment.getString(R.string.press_again_to_exit))
        }
    }
}
