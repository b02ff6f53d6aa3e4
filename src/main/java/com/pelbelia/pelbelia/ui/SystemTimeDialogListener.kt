package com.pelbelia.pelbelia.ui

import android.content.Intent
import android.provider.Settings
import com.pelbelia.pelbelia.common.CommonDialogFragment

/**
 * The wrong-clock dialog: confirming opens the system date and time settings.
 */
class SystemTimeDialogListener(private val fragment: HomeFragment) : CommonDialogFragment.DialogClickListener {
    override fun onConfirm() {
        // Only opens the system screen. The app never changes the clock itself.
        fragment.startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
    }
}
