/*
 * Confirming the share-link dialog sends fragment.shareContent as plain text through a chooser
 * titled share_app. The field is read at tap time, so it carries whatever the share info had set
 * by then.
 */
package com.pelbelia.pelbelia.ui

import android.content.Intent
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.common.CommonDialogFragment

/**
 * 分享链接对话框：确认后把分享文字交给其它应用。
 */
class ShareLinkDialogListener(private val fragment: ShareFragment) :
    CommonDialogFragment.DialogClickListener {
    override fun onConfirm() {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, fragment.shareContent)
        }
        fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.share_app)))
    }
}
