/*
 * Lazily supplies the host activity's default ViewModel factory for a fragment.
 */
package com.pelbelia.pelbelia.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryProvider(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Throws when the fragment is not attached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
