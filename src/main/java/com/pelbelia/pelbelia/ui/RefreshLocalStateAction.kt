/*
 * A view action that ignores its view and calls updateModeSwitchUi.
 */
package com.pelbelia.pelbelia.ui

import android.view.View

internal class RefreshLocalStateAction(
    private val fragment: HomeFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.updateModeSwitchUi()
    }
}
