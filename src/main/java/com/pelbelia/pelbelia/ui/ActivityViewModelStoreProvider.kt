/*
 * Supplies the host activity's ViewModelStore, so ViewModels requested through it are shared
 * across that activity's fragments.
 */
package com.pelbelia.pelbelia.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProvider(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
