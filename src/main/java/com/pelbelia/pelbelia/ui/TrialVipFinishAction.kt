/*
 * Callback, passed to the trial dialog, that launches signup from the home fragment.
 */
package com.pelbelia.pelbelia.ui

import com.pelbelia.pelbelia.ui.HomeFragment.Companion.launchSignup

internal class TrialVipFinishAction(private val homeFragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        launchSignup(homeFragment)
    }
}
