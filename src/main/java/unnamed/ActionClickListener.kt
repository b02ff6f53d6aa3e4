/*
 * One click listener serves several screens: the mode given at construction picks the branch, and
 * each branch casts target to the type it expects, so a mismatched mode and target throws
 * ClassCastException on the first click. The branches go back through web history or finish with
 * RESULT_OK, dismiss a dialog, finish or open the line node screen, toggle password visibility on
 * the password login fragment, or show a share dialog. Mode 3 does nothing, and any mode not
 * matched by a branch expects a WebViewActivity.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.text.InputType
import android.view.View
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.common.CommonDialogFragment
import com.pelbelia.pelbelia.common.CustomDialogFragment
import com.pelbelia.pelbelia.ui.ChromeViewActivity
import com.pelbelia.pelbelia.ui.ShareFragment
import com.pelbelia.pelbelia.ui.ShareLinkDialogListener
import com.pelbelia.pelbelia.ui.WebViewActivity
import com.pelbelia.pelbelia.ui.line.LineNodeActivity
import com.pelbelia.pelbelia.ui.login.PwdLoginFragment

class ActionClickListener(val target: Any, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // webview activity
                val cActivity = target as ChromeViewActivity
                // Back moves through the web view's history first; the activity finishes,
                // returning RESULT_OK to its caller, only once there is no page left to go back
                // to.
                if (cActivity.chromeview.canGoBack()) {
                    cActivity.chromeview.goBack()
                } else {
                    cActivity.setResult(Activity.RESULT_OK)
                    cActivity.finish()
                }
            }

            1 -> {
                // dialog fragment
                val target = target as CustomDialogFragment
                target.dismiss()
            }

            2 -> {
                val target = target as LineNodeActivity
                target.finish()
            }

            3 -> {
                // datepicker
            }

            // Any Activity works as the target here; it opens LineNodeActivity without finishing
            // itself, so it stays on the back stack.
            4 -> (target as Activity).apply{
                startActivity(Intent(this, LineNodeActivity::class.java))
            }

            5 -> { // toggle password visibility
                val target = target as PwdLoginFragment
                // passwordVisible true means the password is currently visible, and the tap hides
                // the text and shows the closed-eye icon.
                if (target.passwordVisible) {
                    // The binding is not null-checked, so the !! throws if the fragment's binding
                    // is null when the button is tapped.
                    target.binding!!.pwdEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    target.binding!!.switchEyeButton.setBackgroundResource(R.drawable.input_icon_eyeclose)
                } else {
                    target.binding!!.pwdEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    target.binding!!.switchEyeButton.setBackgroundResource(R.drawable.input_icon_eyeopen)
                }
                // Puts the cursor back at the end of the text after the input type has changed, so
                // typing continues after the last character.
                target.binding!!.pwdEditText.setSelection(target.binding!!.pwdEditText.text.length)
                // The flag is flipped only after the field and icon are updated, so it always
                // describes the state just shown.
                target.passwordVisible = !target.passwordVisible
            }

            6 -> {
                // 分享应用
                val target = target as ShareFragment

                // 取得消息内容
                val msg = target.getString(R.string.share_link_msg)
                // The dialog is given an empty title, the share message, and cancel and confirm
                // labels; confirming is handled by ShareLinkDialogListener.
                val cancel = target.getString(R.string.cancel)
                // The dialog is shown on the fragment's child fragment manager, so it belongs to
                // the share fragment rather than to its activity.
                val ok = target.getString(R.string.share_now)

                // 弹出分享对话框
                CommonDialogFragment.newInstance(
                    "",
                    msg,
                    cancel,
                    ok,
                    ShareLinkDialogListener(target)
                ).show(target.childFragmentManager, "ShareDialogFragment")
            }

            else ->{
                (target as WebViewActivity).apply{
                    // Unlike mode 0, this finishes at once with RESULT_OK and does not check the
                    // page history.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

        }
    }
}
