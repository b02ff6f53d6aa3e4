/*
 * Login screen that hosts a non-swipeable ViewPager2 holding one password-login fragment, which
 * receives a username prefilled from the intent. It also colours the no-account link by language
 * and wires click listeners for register, back and login. Login results come from
 * `viewModel.loginData`: on success, the token, user name, share code, VIP type, level and end
 * time are written to MMKV storage and the screen finishes. On failure, the login button is
 * re-enabled and an error toast is shown. A page-change callback is registered in `onCreate` and
 * unregistered in `onDestroy`.
 */
package com.pelbelia.pelbelia.ui.login

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.google.android.material.tabs.TabLayoutMediator
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.databinding.ActivityLoginBinding
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.BaseActivity
import com.pelbelia.pelbelia.util.Utils
import com.pelbelia.pelbelia.util.showMessage
import unnamed.LoginClickListener
import unnamed.MultiModeCallback
import java.util.Locale

class LoginActivity : BaseActivity() {

    companion object {
        private const val DEFAULT_PAGE = 0
    }

    lateinit var binding: ActivityLoginBinding
    val viewModel: LoginViewModel by viewModels {

        @Suppress("UNCHECKED_CAST")
        object : ViewModelProvider.Factory {
            /**
             * The factory returns a `LoginViewModel` whatever class is requested, hence the
             * unchecked cast.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return LoginViewModel(this@LoginActivity) as T
            }
        }
    }

    /**
     * Registered as a property initializer, so registration happens at construction, before the
     * activity is started, as the Activity Result API requires.
     */
    val activityResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            MultiModeCallback(this, 9)
        )


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A view model kept across recreation takes this activity as its loading handler.
        viewModel.loadingHandler = this

        // May be null, in which case the fragment receives a null `prefill_username` argument.
        val prefillUsername = intent.getStringExtra("extra_prefill_username")
        val pwdLoginFragmentInstance: Fragment = PwdLoginFragment().apply {
            val args = Bundle()
            args.putString("prefill_username", prefillUsername)
            arguments = args
        }
        val fragments =
            listOf<Fragment>(
                pwdLoginFragmentInstance
            )
        val tabTitles = listOf<String>(
            getString(R.string.pwd_login)
        )

        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            // Returns the prebuilt instances from `fragments`, so positions must stay within its
            // single element.
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size
            }
        }

        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
        // Swiping is disabled, so pages change only programmatically or through the tab layout.
        binding.viewPager.isUserInputEnabled = false

        TabLayoutMediator(binding.tabLayout, binding.viewPager, MultiModeCallback(tabTitles, 8))
            .attach()

        //根据语言设置不同的颜色
        val noAccountText: String = getString(R.string.no_account)
        val spannableString = SpannableStringBuilder(noAccountText)

        // The span offsets are fixed character counts per language: Chinese colours the first 5
        // characters as hint and the rest as accent, while English splits at 11. Any other
        // language leaves the text uncoloured. The string must be at least as long as the split
        // offset, or `setSpan` throws.
        if (Locale.getDefault().language == "zh") {
            // Set the color for the first part
            var color: Int = ContextCompat.getColor(this, R.color.colorHint)
            spannableString.setSpan(
                ForegroundColorSpan(color),
                0,
                5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Set the color for the second part
            color = ContextCompat.getColor(this, R.color.colorAccent)
            spannableString.setSpan(
                ForegroundColorSpan(color),
                5,
                noAccountText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else if (Locale.getDefault().language == "en") {

            // Set the color for the first part
            var color: Int = ContextCompat.getColor(this, R.color.colorHint)
            spannableString.setSpan(
                ForegroundColorSpan(color),
                0,
                11,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Set the color for the second part
            color = ContextCompat.getColor(this, R.color.colorAccent)
            spannableString.setSpan(
                ForegroundColorSpan(color),
                11,
                noAccountText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

        }

        binding.register.text = spannableString

        binding.register.setOnClickListener(LoginClickListener(this, 0))

        // A non-null `getOrNull()` means success; any failure falls through to the `run` block
        // below.
        viewModel.loginData.observe(this) { result ->
            result.getOrNull()?.let { responseData ->
                showMessage(this, getString(R.string.login_success))

                MmkvDataManager.clearMainRefreshTime()

                // Removing the manual-logout flag records that the user is signed in again.
                MmkvDataManager.settingsStorage?.remove("MANUAL_LOGOUT")

                val token = responseData.result.token
                MmkvDataManager.settingsStorage?.encode("USER_TOKEN", token)

                val username = responseData.result.userInfo.username
                MmkvDataManager.settingsStorage?.encode("USER_NAME", username)

                val code = responseData.result.userInfo.code
                MmkvDataManager.settingsStorage?.encode("SHARE_CODE", code)

                MmkvDataManager.setVipType(responseData.result.userInfo.vipType)

                val userLevel = responseData.result.userInfo.level
                MmkvDataManager.setUserLevel(userLevel)

                val endTime = responseData.result.userInfo.endTime

                // For level 2, the VIP end time only ever moves forward. For example, a stored
                // 1000 and a server value of 900 keep 1000, and the trial is marked as used. Other
                // levels apply the same only-forward rule to the local end time instead.
                if (userLevel == 2) {
                    if(endTime > MmkvDataManager.getVipEndTime()) {
                        MmkvDataManager.encryptedStorage.putLong("VIP_END_TIME", endTime)
                    }
                    MmkvDataManager.setTrialVipUsed(true)
                } else {
                    if (endTime > MmkvDataManager.getLocalEndTime()) {
                        MmkvDataManager.setLocalEndTime(endTime)
                    }
                }

                // The screen closes only after every value above has been stored.
                finish()
            }?: run {
                // The button is enabled again so the user can retry after a failed attempt.
                binding.loginButton.isEnabled = true
                // The exception message may be null, so the generic login error string is passed
                // alongside it.
                Utils.showToast(
                    this@LoginActivity,
                    result.exceptionOrNull()?.message,
                    getString(R.string.error_login)
                )
                result.exceptionOrNull()?.printStackTrace()
            }
        }

        binding.btnBack.setOnClickListener(LoginClickListener(this, 1))

        binding.loginButton.setOnClickListener(LoginClickListener(this, 2))
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * Although declared after `onCreate`, this property is initialized at construction, so it is
     * non-null when registered there.
     */
    private val pageChangeCallback: OnPageChangeCallback = object : OnPageChangeCallback() {
        override fun onPageSelected(newPageIndex: Int) {
            super.onPageSelected(newPageIndex)

            // Every page selection makes the register link visible.
            binding.register.visibility = View.VISIBLE
        }
    }


}
