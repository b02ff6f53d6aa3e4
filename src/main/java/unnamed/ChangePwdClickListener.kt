/*
 * Handles the back, save and show/hide buttons of the change-password screen, with the mode
 * choosing which. Save checks the new password locally, showing the first failure in the
 * passwordCurrent text view and stopping there. A password that passes disables the save button
 * and hands a parameter map holding it to the view model's change-password trigger.
 */
package unnamed

import android.text.InputType
import android.view.View
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.ui.menu.ChangePwdActivity
import com.pelbelia.pelbelia.util.RequestHelper

class ChangePwdClickListener(val activity: ChangePwdActivity, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(mode){
            0 -> {
                // Back
                activity.finish()
            }
            1 -> {
                // Save
                val newPassword = activity.binding.passwordCurrentEdit.text.toString()

                // 前端校验
                if (newPassword.isEmpty()) {
                    activity.binding.passwordCurrent.text = activity.getString(R.string.check_new_pwd)
                    activity.binding.passwordCurrent.visibility = View.VISIBLE
                    return
                }
                // Fewer than six characters is rejected; for example "abc12" (5) fails and
                // "abc123" (6) passes.
                if (newPassword.length < 6) {
                    activity.binding.passwordCurrent.text = activity.getString(R.string.check_pwd_length)
                    activity.binding.passwordCurrent.visibility = View.VISIBLE
                    return
                }

                // The button is disabled before the request goes out so it cannot be submitted
                // twice; this listener never enables it again.
                activity.binding.buttonSave.isEnabled = false
                activity.menuViewModel._changePwdTrigger.value = RequestHelper.buildCommonParams(PelbeliaApplication.getInstance()).also {
                    it["newPassword"] = newPassword
                }
            }
            else -> {
                // 新密码显示/隐藏
                activity.passwordVisible = if (activity.passwordVisible) {
                    // The if-expression both sets the input type and yields the new flag value, so
                    // the field and passwordVisible change together.
                    activity.binding.passwordCurrentEdit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    false
                } else {
                    activity.binding.passwordCurrentEdit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    true
                }
                activity.binding.passwordCurrentEdit.setSelection(activity.binding.passwordCurrentEdit.text.length)
            }
        }
    }

}
