/*
 * Runs the change-password screen and reacts to the result that MenuViewModel publishes on
 * changePwdData. onCreate inflates the binding, makes this activity the view model's loading
 * handler, attaches a separate click listener to each of the three buttons, then starts observing.
 * On success it clears user data, opens LoginActivity with the stored username prefilled and
 * finishes. On failure it shows an error line that prefers the exception's message. Every result,
 * good or bad, re-enables the save button.
 */
package com.pelbelia.pelbelia.ui.menu

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.hjq.toast.Toaster
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.databinding.ActivityChangePasswordBinding
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.BaseActivity
import com.pelbelia.pelbelia.ui.login.LoginActivity
import com.pelbelia.pelbelia.util.Utils
import unnamed.ChangePwdClickListener

class ChangePwdActivity : BaseActivity() {
    companion object {
        const val DEFAULT_CODE = 0
    }

    var passwordVisible = false

    lateinit var binding: ActivityChangePasswordBinding

    /**
     * The factory ignores modelClass and always builds a MenuViewModel bound to this activity,
     * hence the unchecked cast. viewModels only calls it when no stored instance exists.
     */
    val menuViewModel: MenuViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MenuViewModel(this@ChangePwdActivity) as T
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A view model kept across recreation takes this activity as its loading handler.
        menuViewModel.loadingHandler = this

        binding.back.setOnClickListener(ChangePwdClickListener(this, 0))
        binding.buttonSave.setOnClickListener(ChangePwdClickListener(this, 1))
        binding.forgotPwdBtn.setOnClickListener(ChangePwdClickListener(this, 2))

        menuViewModel.changePwdData.observe(this) { s ->
            binding.buttonSave.isEnabled = true
            // A success that holds null also lands in the else branch, where exceptionOrNull is
            // null and the generic failure text stays.
            if (s.getOrNull() != null) {
                binding.passwordCurrentEdit.text.clear()
                binding.passwordCurrent.visibility = View.GONE

                Toaster.showLong(R.string.pwd_modify_success)
                // Read before clearUserData so the name handed to the login screen is captured
                // first.
                val username = MmkvDataManager.getUserName()

                Utils.clearUserData(this)

                // 修改成功后跳转到登录页面
                val intent = Intent(this, LoginActivity::class.java)
                intent.putExtra("extra_prefill_username", username)
                startActivity(intent)
                finish()
            } else {
                binding.passwordCurrent.visibility = View.VISIBLE

                s.exceptionOrNull()?.printStackTrace()
                // The generic text is set first and replaced only by a non-blank message, so a
                // message of "  " still shows the generic string.
                binding.passwordCurrent.text = getString(R.string.pwd_modify_fail)
                s.exceptionOrNull()?.message?.takeUnless { it.isBlank() }?.let {
                    binding.passwordCurrent.text = it
                }
            }
        }
    }
}
