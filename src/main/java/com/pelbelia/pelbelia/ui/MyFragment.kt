/*
 * Shows the account screen. It inflates fragment_my, binds views and click handlers once the view
 * exists, and rebuilds the account block, name line, expiry line and VIP icon from MmkvDataManager
 * on every resume. A back-press callback is created in onCreate and registered against the view
 * lifecycle. It is enabled only between onResume and onPause, and it switches the bottom
 * navigation to home instead of letting back leave the screen. homeUrl and helpUrl mirror the
 * shared MenuUrlViewModel, and onViewCreated must run before onResume because onResume uses the
 * lateinit views assigned there.
 */
package com.pelbelia.pelbelia.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.menu.MenuUrlViewModel
import com.pelbelia.pelbelia.util.TimeUtils
import com.pelbelia.pelbelia.util.Utils
import unnamed.MyFragmentClickListener
import java.util.Date

class MyFragment : Fragment() {

    /**
     * Scoped to the activity, so all fragments of the same activity share this instance and its
     * URLs.
     */
    private val menuViewModel: MenuUrlViewModel by activityViewModels()

    /**
     * These stay empty until the view model emits a non-null URL, and a null emission keeps the
     * previous value.
     */
    var homeUrl: String = ""
    var helpUrl: String = ""

    // UI Components
    lateinit var tvUsername: TextView
    lateinit var tvVersion: TextView
    lateinit var tvExpiryDate: TextView
    lateinit var ivVipIcon: ImageView

    // 菜单项的引用
    lateinit var llWebsite: LinearLayout
    lateinit var llVip: LinearLayout
    lateinit var llShare: LinearLayout
    lateinit var llService: LinearLayout
    lateinit var llPassword: LinearLayout
    lateinit var llDeleteAccount: LinearLayout
    lateinit var llLogout: LinearLayout
    lateinit var llAccountBlock: LinearLayout

    /**
     * Assigned in onCreate before any view exists; it starts disabled, so back presses pass
     * through until onResume.
     */
    private lateinit var backPressedCallback: OnBackPressedCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        backPressedCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                // Setting selectedItemId acts like tapping the home item, so back moves to home
                // instead of reaching the activity.
                requireActivity().findViewById<BottomNavigationView>(R.id.bottomNavigation)
                    .selectedItemId = R.id.nav_home
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Disabled on pause so this callback does not consume back presses while another screen is
        // in front.
        backPressedCallback.isEnabled = false
    }

    override fun onResume() {
        super.onResume()

        // All display state below is recomputed on each resume, so changes to stored account data
        // show when the user returns.
        backPressedCallback.isEnabled = true

        // 检查用户是否已登录
        val userToken = MmkvDataManager.getUserToken()
        // A null or empty token counts as logged out and takes the else branch.
        if (!userToken.isNullOrEmpty()) {
            // 用户已登录，显示用户数据
            llAccountBlock.visibility = View.VISIBLE
            tvExpiryDate.visibility = View.VISIBLE

            if (Utils.isVipUser()) {
                // 获取 VIP 类型并设置对应文本
                val vipType = MmkvDataManager.encryptedStorage.getString("VIP_TYPE", "")
                // For example, vipType "year" gives the yearly label, " • ", then the user name;
                // an empty or unknown type falls back to the default label.
                tvUsername.text = String.format("%s • %s", when (vipType) {
                    "month" -> getString(R.string.vip_type_monthly)
                    "week" -> getString(R.string.vip_type_weekly)
                    "year" -> getString(R.string.vip_type_yearly)
                    "quarter" -> getString(R.string.vip_type_quarterly)
                    else -> getString(R.string.vip_type_default)
                }, MmkvDataManager.getUserName())
                // 显示 VIP 结束日期
                val endTime = getString(R.string.vip_end_time)
                // The end time is multiplied by 1000 because Date takes milliseconds; for example,
                // 1700000000 becomes 1700000000000 ms.
                tvExpiryDate.text = String.format(
                    endTime,
                    TimeUtils.dateTimeFormat.format(Date(MmkvDataManager.getVipEndTime() * 1000))
                )

                // 设置对应 VIP 图标
                val iconResId = when (vipType) {
                    "month" -> R.drawable.icon_month
                    "week" -> R.drawable.icon_week
                    "year" -> R.drawable.icon_year
                    "quarter" -> R.drawable.icon_quarter
                    else -> R.drawable.icon_default
                }
                ivVipIcon.setImageResource(iconResId)
                ivVipIcon.visibility = View.VISIBLE
            } else {
                // 非 VIP 用户，显示会员与试用状态
                val member = getString(R.string.member)
                tvUsername.text = String.format(member, MmkvDataManager.getUserName())

                when {
                    // Order matters: an expired VIP end time above 0 wins over the trial check,
                    // and an end time of 0 or less falls through to the local trial end time.
                    MmkvDataManager.getVipEndTime() > 0 && Utils.isExpired(MmkvDataManager.getVipEndTime()) -> {
                        tvExpiryDate.text = getString(R.string.vip_expired)
                    }
                    !Utils.isExpired(MmkvDataManager.getLocalEndTime()) -> {
                        tvExpiryDate.text = getString(R.string.try_vip)
                    }
                    else -> {
                        tvExpiryDate.text = getString(R.string.try_vip_expired)
                    }
                }
                ivVipIcon.visibility = View.GONE
            }
        } else {
            // 用户未登录，隐藏用户数据
            llAccountBlock.visibility = View.GONE
            tvExpiryDate.visibility = View.GONE
            ivVipIcon.visibility = View.GONE
            tvUsername.text = getString(R.string.login_or_signup)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 获取 OnBackPressedDispatcher 并添加回调
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        // 初始化 UI 组件
        tvUsername = view.findViewById(R.id.tv_username)
        tvVersion = view.findViewById(R.id.tv_version)
        tvExpiryDate = view.findViewById(R.id.tv_expiry_date)
        ivVipIcon = view.findViewById(R.id.iv_vip_icon)

        val ivAvatar = view.findViewById<ImageView>(R.id.iv_avatar)

        llWebsite = view.findViewById(R.id.ll_website)
        llVip = view.findViewById(R.id.ll_vip)
        llShare = view.findViewById(R.id.ll_share)
        llService = view.findViewById(R.id.ll_service)
        llPassword = view.findViewById(R.id.ll_password)
        llDeleteAccount = view.findViewById(R.id.ll_delete_account)
        llLogout = view.findViewById(R.id.ll_logout)
        llAccountBlock = view.findViewById(R.id.ll_account_block)

        // 设置版本号
        tvVersion.text = getString(R.string.version_name, "1.1.7")

        // 设置点击事件
        tvUsername.setOnClickListener(MyFragmentClickListener(this, 0))
        llWebsite.setOnClickListener(MyFragmentClickListener(this, 1))
        llVip.setOnClickListener(MyFragmentClickListener(this, 2))
        llShare.setOnClickListener(MyFragmentClickListener(this, 3))
        llService.setOnClickListener(MyFragmentClickListener(this, 4))
        llPassword.setOnClickListener(MyFragmentClickListener(this, 5))
        llDeleteAccount.setOnClickListener(MyFragmentClickListener(this, 6))
        llLogout.setOnClickListener(MyFragmentClickListener(this, 7))

        // Observed with viewLifecycleOwner, so the updates stop when the view is destroyed.
        menuViewModel.homeUrl.observe(viewLifecycleOwner) { url ->
            url?.let { homeUrl = it }
        }
        menuViewModel.helpUrl.observe(viewLifecycleOwner) { url ->
            url?.let { helpUrl = it }
        }
    }
}
