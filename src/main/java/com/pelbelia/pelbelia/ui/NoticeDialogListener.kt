package com.pelbelia.pelbelia.ui

import com.pelbelia.pelbelia.common.CommonDialogFragment

/**
 * The system notice only informs; closing it does nothing more.
 */
class NoticeDialogListener : CommonDialogFragment.DialogClickListener {
    /**
     * The confirm callback is deliberately empty, so closing the notice has no side effect.
     */
    override fun onConfirm() = Unit
}
