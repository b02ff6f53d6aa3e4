package com.pelbelia.pelbelia.ui

/**
 * When invoked, it starts signup for the given fragment.
 */
internal class TrialVipFinishAction(private val homeFragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        launchSignup(homeFragment)
    }
}
