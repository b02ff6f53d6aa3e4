/*
 * Runs the signup screen and stores the session when signup succeeds. Its buttons all use
 * SignupClickListener, and each gets an integer code. It pre-fills a stored invite code and
 * observes loginViewModel.signupData. A success writes the token, codes, user name, level and end
 * time to MmkvDataManager, grants the register reward if it is new, and finishes with RESULT_OK. A
 * failure re-enables the signup button and shows the error.
 */
package com.pelbelia.pelbelia.ui.login

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.databinding.ActivitySignupBinding
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.BaseActivity
import com.pelbelia.pelbelia.util.Utils
import com.pelbelia.pelbelia.util.showRewardToast
import com.pelbelia.pelbelia.util.showSuccessToast
import java.util.Locale
import unnamed.SignupClickListener

class SignupActivity : BaseActivity() {
    /**
     * The factory passes this activity into LoginViewModel; viewModels creates it lazily on first
     * access, which happens in onCreate after the layout is set.
     */
    val loginViewModel: LoginViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return LoginViewModel(this@SignupActivity) as T
            }
        }
    }
    /**
     * Assigned first thing in onCreate; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivitySignupBinding
    @JvmField
    var savedInviteCode: String? = null
    @JvmField
    var passwordVisible: Boolean = false
    /**
     * Computed once in onCreate from the Build fields below.
     */
    var isEmulator: Boolean = false
    var fromHomeFragment: Boolean = false
    var inviteCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySignupBinding.inflate(layoutInflater)

        setContentView(binding.root)
        // A view model kept across recreation takes this activity as its loading handler.
        loginViewModel.loadingHandler = this
        // 获取是否从HomeFragment导航过来
        fromHomeFragment = getIntent().getBooleanExtra("from_home_fragment", false)

        // Locale.ROOT keeps the lowercasing independent of the device language, so the substring
        // checks match the same way everywhere.
        val model = Build.MODEL.lowercase(Locale.ROOT)
        val product = Build.PRODUCT.lowercase(Locale.ROOT)
        val hardware = Build.HARDWARE.lowercase(Locale.ROOT)
        val device = Build.DEVICE.lowercase(Locale.ROOT)
        val fingerprint = Build.FINGERPRINT.lowercase(Locale.ROOT)
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)

        // 根据设备信息判断是否运行在模拟器上
        isEmulator = fingerprint.contains("generic") ||
                fingerprint.contains("unknown") ||
                model.contains("google_sdk") ||
                model.contains("droid4x") ||
                model.contains("emulator") ||
                model.contains("sdk") ||
                model.contains("simulator") ||
                product.contains("sdk") ||
                product.contains("sdk_x86") ||
                product.contains("sdk_google") ||
                product.contains("vbox86p") ||
                hardware.contains("goldfish") ||
                hardware.contains("vbox") ||
                hardware.contains("ranchu") ||
                device.contains("emulator") ||
                device.contains("generic") ||
                manufacturer.contains("genymotion") ||
                manufacturer.contains("netease") ||
                manufacturer.contains("andy") ||
                manufacturer.contains("nox") ||
                manufacturer.contains("bluestacks") ||
                model.contains("emulator") ||
                model.contains("simulator") ||
                Build.TAGS?.contains("test-keys") == true

        // The listener classes share SignupClickListener and differ only by code: back uses
        // DEFAULT_CODE (0), signup 1, the eye toggle 2 and the login link 3.
        binding.btnBack.setOnClickListener(SignupClickListener(this, DEFAULT_CODE))

        // 从本地存储加载保存的邀请码并填充
        val saveRecommendCode = MmkvDataManager.recommendCode
        // A stored code is shown gray and made non-focusable so it cannot be retyped; a null or
        // empty one leaves the field editable and savedInviteCode null.
        if (!saveRecommendCode.isNullOrEmpty()) {
            savedInviteCode = saveRecommendCode
            binding.inviteCodeEditText.setText(saveRecommendCode)
            binding.inviteCodeEditText.setTextColor(Color.GRAY)
            binding.inviteCodeEditText.isFocusable = false
        }

        binding.signupButton.setOnClickListener(SignupClickListener(this, 1))

        loginViewModel.signupData.observe(
            this
        ) { connectState ->
            val suceess = connectState.getOrNull()
            if (suceess != null) {
                this@SignupActivity.showSuccessToast(getString(R.string.signup_success))
                MmkvDataManager.clearMainRefreshTime()
                MmkvDataManager.settingsStorage?.remove("MANUAL_LOGOUT")

                val token = suceess.result.token
                // settingsStorage is nullable; when it is null these ?. writes are skipped without
                // error.
                MmkvDataManager.settingsStorage?.encode("USER_TOKEN", token)
                MmkvDataManager.setLocalEndTime(suceess.result.userInfo.endTime)
                val shareCode = suceess.result.codeInfo.code
                MmkvDataManager.settingsStorage?.encode("SHARE_CODE", shareCode)
                val recommendCode =
                    if (suceess.result.codeInfo.recommCode != null) suceess.result.codeInfo.recommCode else ""
                MmkvDataManager.settingsStorage?.encode("RECOMMEND_CODE", recommendCode)

                MmkvDataManager.settingsStorage?.encode("USER_NAME", suceess.result.userInfo.username)
                MmkvDataManager.setUserLevel(suceess.result.userInfo.level)

                val rewardSeconds = suceess.result.userInfo.registerReward
                // The reward path runs only when the server sends registerReward and the encrypted
                // flag is not yet set.
                if (rewardSeconds != null) {
                    val encryptedStorage = MmkvDataManager.encryptedStorage
                    // 注册奖励只发放一次
                    if (!encryptedStorage.getBoolean("REGISTER_REWARD_USED", false)) {
                        val rewardDuration = Utils.formatDuration(this@SignupActivity, rewardSeconds.toInt())
                        val rewardTips = String.format(getString(R.string.toast_register_reward_tips), rewardDuration)
                        this@SignupActivity.showRewardToast(rewardTips)
                        // 使用加密存储保存注册奖励已使用状态
                        encryptedStorage.putBoolean("REGISTER_REWARD_USED", true)
                        MmkvDataManager.setTrialVipUsed(false)
                        // 试用会员未过期时，将剩余试用时长累加到到期时间
                        var currentEndTime = MmkvDataManager.getLocalEndTime()
                        val trialEndTime = MmkvDataManager.getTrialVipEndTime()
                        if (!Utils.isExpired(trialEndTime)) {
                            currentEndTime += trialEndTime - Utils.currentTimeSeconds()
                            MmkvDataManager.setLocalEndTime(currentEndTime)
                        }
                        // 保存到期时间到加密存储
                        encryptedStorage.putLong("TRIAL_VIP_END_TIME", currentEndTime)
                    }
                }
                // The result is set before finish so the caller receives RESULT_OK.
                setResult(RESULT_OK)
                finish()
            } else {
                // Re-enabled here so the user can submit again after an error.
                binding.signupButton.isEnabled = true
                Utils.showToast(
                    this@SignupActivity,
                    connectState.exceptionOrNull()?.message,
                    getString(R.string.error_signup)
                )
                // exceptionOrNull is checked first because a failed state may carry no exception.
                if (connectState.exceptionOrNull() != null) {
                    connectState.exceptionOrNull()!!.printStackTrace()
                }
            }
        }

        binding.switchEyeButton.setOnClickListener(SignupClickListener(this, 2))

        val loginText = getString(R.string.has_account)
        val spannableString = SpannableStringBuilder(loginText)
        // The colour split uses fixed character offsets per language, so they depend on the length
        // of the has_account text in that locale. Languages other than zh and en show the text
        // uncoloured.
        if (Locale.getDefault().getLanguage() == "zh") {
            // 设置提示文字颜色
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorHint)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // 设置链接颜色
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)), 6, loginText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (Locale.getDefault().getLanguage() == "en") {
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorHint)), 0, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)), 24, loginText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.loginLink.setText(spannableString)
        binding.loginLink.setOnClickListener(SignupClickListener(this, 3))

        // Uses the same key set in the reward branch, so once the reward is used the invite tip
        // stays hidden on later visits.
        if(MmkvDataManager.encryptedStorage.getBoolean("REGISTER_REWARD_USED", false)) {
            binding.inviteCodeTipText.visibility = View.GONE
        } else {
            binding.inviteCodeTipText.visibility = View.VISIBLE
        }
    }
    companion object {
        /**
         * Code given to the back button's listener.
         */
        const val DEFAULT_CODE = 0
    }
}
