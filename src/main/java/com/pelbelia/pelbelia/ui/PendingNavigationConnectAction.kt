/*
 * A no-argument action that calls HomeFragment.launchSignup with the held fragment.
 */
package com.pelbelia.pelbelia.ui

internal class PendingNavigationConnectAction(
    private val fragment: HomeFragment
) : () -> Unit {
    override fun invoke() {
        HomeFragment.launchSignup(fragment)
    }
}
