/*
 * Starts a connection from the home screen. It disables the center button, shows the connecting
 * state, and posts a HomeStartRunnable to the main looper 800 ms later.
 */
package com.pelbelia.pelbelia.ui

import android.os.Handler
import android.os.Looper
import com.pelbelia.pelbelia.databinding.FragmentHomeBinding
import unnamed.HomeStartRunnable

internal class StartV2RayDirectlyAction(private val homeFragment: HomeFragment) :
    (FragmentHomeBinding) -> Unit {
    override fun invoke(binding: FragmentHomeBinding) {
        binding.run {
            circleCenter.setEnabled(false)
            homeFragment.showConnecting()
            Handler(Looper.getMainLooper()).postDelayed(HomeStartRunnable(homeFragment, 1), 800L)
        }
    }
}
