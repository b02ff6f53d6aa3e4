/*
 * Builds a two-button confirm dialog. newInstance stores the title, message and button texts in
 * the arguments Bundle and keeps the listener in a field; onCreateView reads the texts back and
 * wires the buttons. A click on either button dismisses the dialog, then calls the matching
 * listener method.
 */
package com.pelbelia.pelbelia.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.pelbelia.pelbelia.R

/** 通用确认框：标题、内容、取消/确认按钮；取消文字为空时只显示确认按钮 */
class CommonDialogFragment : DialogFragment() {

    interface DialogClickListener {
        fun onConfirm()
        /**
         * This has an empty default, so callers only need to implement onConfirm.
         */
        fun onCancel() {}
    }

    var listener: DialogClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_common, container, false)
        // requireArguments throws if the fragment was created without arguments, so newInstance is
        // the expected way to build it.
        val args = requireArguments()
        view.findViewById<TextView>(R.id.tv_dialog_title).text = args.getString("title")
        view.findViewById<TextView>(R.id.tv_dialog_message).text = args.getString("message")
        val cancel = view.findViewById<TextView>(R.id.btn_cancel)
        val cancelText = args.getString("cancel")
        // A null or empty cancel text hides the button, and GONE also frees its layout space.
        if (cancelText.isNullOrEmpty()) {
            cancel.visibility = View.GONE
        } else {
            cancel.text = cancelText
        }
        // The dialog is dismissed before the callback runs. A null listener only closes the
        // dialog.
        cancel.setOnClickListener { dismiss(); listener?.onCancel() }
        view.findViewById<TextView>(R.id.btn_confirm).apply {
            text = args.getString("confirm")
            setOnClickListener { dismiss(); listener?.onConfirm() }
        }
        return view
    }

    companion object {
        fun newInstance(
            title: String?, message: String?, cancel: String?, confirm: String?, listener: DialogClickListener?,
        ): CommonDialogFragment = CommonDialogFragment().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("message", message)
                putString("cancel", cancel)
                putString("confirm", confirm)
            }
            this.listener = listener
        }
    }
}
