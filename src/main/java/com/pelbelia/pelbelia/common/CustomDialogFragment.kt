/*
 * Builds a notice dialog with a background drawable, a title, a message and one close button.
 * newInstance writes all of these into the arguments Bundle and sets the listener field;
 * onCreateView reads them back. The close click goes to an ActionClickListener built with this
 * fragment and the value 1.
 */
package com.pelbelia.pelbelia.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.pelbelia.pelbelia.R
import unnamed.ActionClickListener

/** 带背景图的提示框（系统公告），只有一个关闭按钮 */
class CustomDialogFragment : DialogFragment() {

    /**
     * newInstance sets this field. It reuses the confirm/cancel interface from
     * CommonDialogFragment.
     */
    var listener: CommonDialogFragment.DialogClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_custom, container, false)
        val args = requireArguments()
        // getInt returns 0 when no background was stored, and setBackgroundResource(0) leaves the
        // view with no background.
        view.setBackgroundResource(args.getInt("background"))
        view.findViewById<TextView>(R.id.tv_dialog_title).text = args.getString("title")
        view.findViewById<TextView>(R.id.tv_dialog_message).text = args.getString("message")
        view.findViewById<TextView>(R.id.btn_close).apply {
            text = args.getString("close")
            // The listener receives this fragment as its first argument, not the button.
            setOnClickListener(ActionClickListener(this@CustomDialogFragment, 1))
        }
        return view
    }

    companion object {
        fun newInstance(
            title: String?, message: String?, close: String?, listener: CommonDialogFragment.DialogClickListener?, background: Int,
        ): CustomDialogFragment = CustomDialogFragment().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("message", message)
                putString("close", close)
                putInt("background", background)
            }
            this.listener = listener
        }
    }
}
