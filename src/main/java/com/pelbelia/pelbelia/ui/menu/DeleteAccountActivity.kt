/*
 * Runs the account-deletion screen. DeleteAccountConfirmListener posts the request input to the
 * LoginViewModel, and this activity observes deleteAccountData for the outcome. On a non-null
 * result it shows the returned message or a default one, clears user data, returns RESULT_OK and
 * finishes. Otherwise it re-enables the login button that the confirm listener disabled and shows
 * a toast.
 */
package com.pelbelia.pelbelia.ui.menu

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.databinding.ActivityDeleteAccountBinding
import com.pelbelia.pelbelia.ui.BaseActivity
import com.pelbelia.pelbelia.ui.login.LoginViewModel
import com.pelbelia.pelbelia.util.Utils
import com.pelbelia.pelbelia.util.showMessage
import unnamed.DeleteAccountClickListener

class DeleteAccountActivity : BaseActivity() {
    companion object {
        const val DEFAULT_CODE = 0
    }

    var passwordVisible = false

    lateinit var binding: ActivityDeleteAccountBinding

    /**
     * The factory ignores modelClass and always returns a LoginViewModel tied to this activity.
     */
    val loginViewModel: LoginViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return LoginViewModel(this@DeleteAccountActivity) as T
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeleteAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A view model kept across recreation takes this activity as its loading handler.
        loginViewModel.loadingHandler = this

        binding.back.setOnClickListener(DeleteAccountClickListener(this, 0))
        binding.forgotPwdBtn.setOnClickListener(DeleteAccountClickListener(this, 1))
        binding.login.setOnClickListener(DeleteAccountClickListener(this, 2))

        loginViewModel.deleteAccountData.observe(this) { r ->
            r.getOrNull()?.also {
                // An empty or null message falls back to the built-in success string.
                val msg = if (it.message.isNullOrEmpty()) {
                    getString(R.string.delete_account_success)
                } else {
                    it.message
                }
                showMessage(this, msg)

                Utils.clearUserData(this)

                // 删除成功后返回上一页
                setResult(RESULT_OK)
                finish()
            } ?: run {
                binding.login.isEnabled = true
                val msg = r.exceptionOrNull()?.message
                // The exception message may be null, so a default error string is passed alongside
                // it.
                Utils.showToast(this, msg, getString(R.string.error_delete_account))

                r.exceptionOrNull()?.printStackTrace()
            }

        }
    }
}
