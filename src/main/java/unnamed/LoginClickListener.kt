/*
 * Handles the signup link, the back button and the login button of the login screen, chosen by
 * mode. Login finds the password login fragment on the current ViewPager2 page and checks its
 * username and password in order. Validation stops at the first failure, focusing that field and
 * setting its error. When every check passes, the login button is disabled and a parameter map is
 * posted to the view model's loginInput.
 */
package unnamed

import android.content.Intent
import android.util.Patterns
import android.view.View
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.ui.login.LoginActivity
import com.pelbelia.pelbelia.ui.login.PwdLoginFragment
import com.pelbelia.pelbelia.ui.login.SignupActivity
import com.pelbelia.pelbelia.util.RequestHelper

// 注册链接 + 返回按钮 + 登录按钮
class LoginClickListener(val activity: LoginActivity, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // 注册
                activity.activityResultLauncher.launch(Intent(activity, SignupActivity::class.java))
            }
            1 -> {
                // 返回按钮
                activity.finish()
            }
            else -> {
                // 登录按钮

                // Fragment 引用（适配 ViewPager2）
                val fragment = activity.supportFragmentManager.findFragmentByTag("f${activity.binding.viewPager.currentItem}")

                // Only a PwdLoginFragment is handled; any other fragment, or none found, makes the
                // tap do nothing.
                when (fragment) {
                    is PwdLoginFragment -> {
                        val b = fragment.binding!!

                        // 前端校验
                        val username = b.usernameEditText.text?.trim().toString()
                        if (username.isEmpty()) {
                            b.usernameEditText.requestFocus()
                            b.usernameEditText.error = activity.getString(R.string.check_input_email)
                            return
                        } else {
                            // 校验 用户名 或 邮箱
                            if (!Patterns.EMAIL_ADDRESS.matcher(username).matches()) {
                                if (username.length < 4) {
                                    b.usernameEditText.requestFocus()
                                    b.usernameEditText.error = activity.getString(R.string.check_username_4)
                                    return
                                }
                                if (username.length > 60) {
                                    b.usernameEditText.requestFocus()
                                    b.usernameEditText.error = activity.getString(R.string.check_username_60)
                                    return
                                }
                            }
                        }

                        // The password is trimmed, so leading and trailing spaces neither count
                        // toward the six-character minimum nor get sent.
                        val password = b.pwdEditText.text?.trim().toString()
                        if (password.isEmpty()) {
                            b.pwdEditText.requestFocus()
                            b.pwdEditText.error = activity.getString(R.string.input_login_pwd_tips)
                            return
                        }
                        if (password.length < 6) {
                            b.pwdEditText.requestFocus()
                            b.pwdEditText.error = activity.getString(R.string.check_pwd_length)
                            return
                        }

                        // The button is disabled before the request so a second tap cannot start
                        // another login; this listener does not enable it again.
                        activity.binding.loginButton.isEnabled = false
                        activity.viewModel.loginInput.value = RequestHelper.buildCommonParams(PelbeliaApplication.getInstance()).also {
                            it["username"] = username
                            it["password"] = password
                            // The OTP code and the recommendation code are always sent as empty
                            // strings from this path.
                            it["otpcode"] = ""
                            it["recomm_code"] = ""
                        }
                    }
                }
            }
        }
    }
}
