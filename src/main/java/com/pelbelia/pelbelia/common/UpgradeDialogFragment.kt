/*
 * Builds an upgrade prompt from the title, message, confirm text and optional flag that
 * newInstance stores in the arguments Bundle. The optional flag controls two things: whether back
 * press or an outside tap can close the dialog, and whether the close button is shown. Both
 * buttons send clicks to UpgradeDialogClickListener with this fragment and an index: 0 for close,
 * 1 for confirm.
 */
package com.pelbelia.pelbelia.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.pelbelia.pelbelia.R
import unnamed.UpgradeDialogClickListener

/** 升级提示框：可选升级可关闭，强制升级只有升级按钮 */
class UpgradeDialogFragment : DialogFragment() {

    /**
     * newInstance sets this field. It is held on the fragment and is not part of the Bundle.
     */
    var listener: CommonDialogFragment.DialogClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_upgrade, container, false)
        val args = requireArguments()
        // getBoolean returns false when the key is absent, so missing arguments give the forced
        // form.
        val optional = args.getBoolean("optional")
        // When false, back press and outside taps cannot close the dialog.
        isCancelable = optional
        view.findViewById<TextView>(R.id.tv_dialog_title).text = args.getString("title")
        view.findViewById<TextView>(R.id.tv_dialog_message).text = args.getString("message")
        view.findViewById<View>(R.id.btn_close).apply {
            // A forced upgrade hides close, so confirm is the only button left.
            visibility = if (optional) View.VISIBLE else View.GONE
            setOnClickListener(UpgradeDialogClickListener(this@UpgradeDialogFragment, 0))
        }
        view.findViewById<TextView>(R.id.btn_confirm).apply {
            text = args.getString("confirm")
            setOnClickListener(UpgradeDialogClickListener(this@UpgradeDialogFragment, 1))
        }
        return view
    }

    companion object {
        fun newInstance(
            title: String?, message: String?, confirm: String?, optional: Boolean, listener: CommonDialogFragment.DialogClickListener?,
        ): UpgradeDialogFragment = UpgradeDialogFragment().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("message", message)
                putString("confirm", confirm)
                putBoolean("optional", optional)
            }
            this.listener = listener
        }
    }
}
