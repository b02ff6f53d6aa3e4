/*
 * Wraps a fixed fragment as a producer that returns it on every call.
 */
package com.pelbelia.pelbelia.ui

import androidx.fragment.app.Fragment

internal class OwnerFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
