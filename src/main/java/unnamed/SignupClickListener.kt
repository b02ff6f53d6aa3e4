/*
 * Handles clicks on SignupActivity views, with the view's role chosen by type: 0 closes the
 * screen, 1 validates the form and submits a signup, 2 flips password visibility, and any other
 * value leaves the screen. It opens LoginActivity first when the activity came from the home
 * fragment. Every value it reads or changes lives on the activity: its binding, inviteCode,
 * passwordVisible and loginViewModel.
 */
package unnamed

import android.content.Intent
import android.text.InputType
import android.util.Patterns
import android.view.View
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.ui.login.LoginActivity
import com.pelbelia.pelbelia.ui.login.SignupActivity
import com.pelbelia.pelbelia.util.showToast

class SignupClickListener(@JvmField val activity: SignupActivity, @JvmField val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                activity.finish()
            }
            1 -> {
                // Signup is refused on an emulator before any input is read.
                if (activity.isEmulator) {
                    activity.showToast(activity.getString(R.string.emulator_detector))
                    return
                }

                val email = activity.binding.emailEditText.text.toString().trim()
                val password = activity.binding.pwdEditText.text.toString().trim()
                // The invite code is stored on the activity rather than in a local, so it is
                // updated even when validation below fails.
                activity.inviteCode = activity.binding.inviteCodeEditText.text.toString().trim()

                if (email.isEmpty()) {
                    activity.binding.emailEditText.requestFocus()
                    activity.binding.emailEditText.error = activity.getString(R.string.check_input_email)
                    return
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    if (email.length < 4) {
                        activity.binding.emailEditText.requestFocus()
                        activity.binding.emailEditText.error = activity.getString(R.string.check_username_4)
                        return
                    } else if (email.length > 60) {
                        activity.binding.emailEditText.requestFocus()
                        activity.binding.emailEditText.error = activity.getString(R.string.check_username_60)
                        return
                    }
                }

                // The password is checked only after the email passes, so only the first failing
                // field gets focus and an error.
                if (password.isEmpty()) {
                    activity.binding.pwdEditText.requestFocus()
                    activity.binding.pwdEditText.error = activity.getString(R.string.input_login_pwd_tips)
                    return
                } else if (password.length < 6) {
                    activity.binding.pwdEditText.requestFocus()
                    activity.binding.pwdEditText.error = activity.getString(R.string.check_pwd_length)
                    return
                }

                // The button is disabled before the request to block repeated submits; nothing in
                // this listener enables it again.
                activity.binding.signupButton.isEnabled = false
                activity.loginViewModel.requestSignup(
                    email,
                    password,
                    activity.inviteCode
                )
            }
            2 -> {
                // passwordVisible is read before it is flipped at the end, so true means the
                // password is shown now and is about to be hidden.
                if (activity.passwordVisible) {
                    activity.binding.pwdEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    activity.binding.switchEyeButton.setBackgroundResource(R.drawable.input_icon_eyeclose)
                } else {
                    activity.binding.pwdEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    activity.binding.switchEyeButton.setBackgroundResource(R.drawable.input_icon_eyeopen)
                }
                // Puts the cursor back at the end of the text after the input type change.
                activity.binding.pwdEditText.setSelection(activity.binding.pwdEditText.text.length)
                activity.passwordVisible = !activity.passwordVisible
            }
            else -> {
                // fromHomeFragment only decides whether LoginActivity is opened; this activity
                // finishes either way.
                if (activity.fromHomeFragment) {
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                    activity.finish()
                } else {
                    activity.finish()
                }
            }
        }
    }
}
