/*
 * Handles clicks on the delete-account screen, with actionType choosing the action. 0 closes the
 * activity, 1 toggles whether the password field shows its text, and any other value checks the
 * password and then asks for confirmation. All state lives on the activity: this listener reads
 * its binding and reads and flips its passwordVisible flag.
 */
package unnamed

import android.text.InputType
import android.view.View
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.common.CommonDialogFragment
import com.pelbelia.pelbelia.ui.menu.DeleteAccountActivity
import com.pelbelia.pelbelia.ui.menu.DeleteAccountConfirmListener

class DeleteAccountClickListener(
    private val activity: DeleteAccountActivity,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionType) {
            0 -> activity.finish()
            1 -> {
                // passwordVisible true means the password is currently shown, so this branch
                // masks it again; the flag is flipped after the change.
                if (activity.passwordVisible) {
                    activity.binding.passwordInput.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    activity.binding.passwordToggle.setBackgroundResource(R.drawable.input_icon_eyeclose)
                } else {
                    activity.binding.passwordInput.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    activity.binding.passwordToggle.setBackgroundResource(R.drawable.input_icon_eyeopen)
                }
                // Puts the cursor after the last character, so typing continues at the end after
                // the input type has changed.
                activity.binding.passwordInput.setSelection(activity.binding.passwordInput.text.length)
                activity.passwordVisible = !activity.passwordVisible
            }
            else -> {
                val pwd = activity.binding.passwordInput.text.toString()
                // Checks run in order, empty first and then length. For example, "abc" gets the
                // length error, while any password of 6 or more characters goes on to the dialog.
                when {
                    pwd.isEmpty() -> {
                        // Focus moves to the field so that its error message is shown to the user.
                        activity.binding.passwordInput.requestFocus()
                        activity.binding.passwordInput.setError(activity.getString(R.string.input_login_pwd_tips))
                    }
                    pwd.length < 6 -> {
                        activity.binding.passwordInput.requestFocus()
                        activity.binding.passwordInput.setError(activity.getString(R.string.check_pwd_length))
                    }
                    else -> {
                        // The typed password goes to DeleteAccountConfirmListener, which the
                        // dialog receives as its listener. This click itself only shows the
                        // dialog.
                        CommonDialogFragment.newInstance(
                            activity.getString(R.string.dialog_title),
                            activity.getString(R.string.delete_account_msg),
                            activity.getString(R.string.cancel),
                            activity.getString(R.string.confirm),
                            DeleteAccountConfirmListener(activity, pwd)
                        ).show(activity.supportFragmentManager, "DeleteAccountDialogFragment")
                    }
                }
            }
        }
    }
}
