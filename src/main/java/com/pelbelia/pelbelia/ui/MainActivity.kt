/*
 * Main screen that shows four tab fragments in a ViewPager2 under a toolbar and above a bottom
 * navigation bar. onCreate runs a security check first, then binds the views, sizes the tab
 * indicator once the bar has a measured width, and keeps the toolbar and the bottom navigation
 * selection in step with the selected page. onResume repeats the security check and, on Android 13
 * and later, may show a one-time dialog asking for notification permission, using two MMKV flags
 * to track whether it is needed and whether it was already shown.
 */
package com.pelbelia.pelbelia.ui

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.common.CommonDialogFragment
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.navigation.NavigationFragment
import com.pelbelia.pelbelia.util.AppSecurityManager
import com.pelbelia.pelbelia.util.NotificationUtil
import com.pelbelia.pelbelia.util.doOnLayoutOnce
import unnamed.AppCallbackHelper
import unnamed.BottomInsetsListener
import unnamed.MultiModeCallback

/**
 * 主界面 Activity 四个TAB页面,使用ViewPager2和Fragment切换
 */
class MainActivity : BaseActivity() {

    /**
     * viewPager, tabIndicator and tabWidth are public, unlike the other views; tabWidth stays 0
     * until the layout block in onCreate has run.
     */
    lateinit var viewPager: ViewPager2
    private lateinit var bottomNavigationView: BottomNavigationView
    private lateinit var bottomNavContainer: FrameLayout
    lateinit var tabIndicator: ImageView
    var tabWidth: Int = 0
    /**
     * Titles are indexed by page position (0 profile, 1 home, 2 navigation, 3 share), so their
     * order must match the adapter and both when blocks; the home title is never read because tab
     * 1 shows the logo instead.
     */
    private val tabTitles = arrayOf(
        R.string.title_profile,
        R.string.title_home,
        R.string.title_nav,
        R.string.title_share
    )

    private lateinit var toolbar: Toolbar
    private lateinit var toolbarTitle: TextView
    private lateinit var toolbarLogo: ImageView

    companion object {
        // 定义初始显示的TAB索引常量 如果要更改默认显示的页面 照着名字改这个数值
        const val initialTab = 1 //默认
    }

    /**
     * Registered as a property initializer so the launcher exists before the activity is started,
     * as the Activity Result API requires; it is launched only from the dialog's confirm button,
     * and the result goes to the callback given here.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        AppCallbackHelper(25)
    )

    /**
     * The bottom navigation container gets its own insets listener in onCreate instead of padding
     * on the root view.
     */
    override fun setupWindowInsets() {
        // 不自动给 rootView 加 padding
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseActivity>.onCreate(savedInstanceState)
        // On failure this returns before setContentView, so none of the lateinit views are
        // assigned and nothing below runs.
        if (!AppSecurityManager.performSecurityCheckAndExit(this)) {
            return // 安全检查未通过 直接返回
        }
        setContentView(R.layout.activity_main)
        viewPager = findViewById(R.id.viewPager)
        bottomNavigationView = findViewById(R.id.bottomNavigation)
        bottomNavContainer = findViewById(R.id.bottomNavContainer)
        tabIndicator = findViewById(R.id.tabIndicator)
        toolbar = findViewById(R.id.toolbar)

        val customToolbarLayout = toolbar.findViewById<View>(R.id.customToolbarLayout)
        toolbarTitle = customToolbarLayout.findViewById(R.id.toolbarTitle)
        toolbarLogo = customToolbarLayout.findViewById(R.id.toolbarLogo)

        // 设置ViewPage 初始位置
        viewPager.setCurrentItem(initialTab)

        // 只在布局第一次后设置宽度
        bottomNavigationView.doOnLayoutOnce(this) {
            val paddingStart = bottomNavigationView.paddingStart
            val paddingEnd = bottomNavigationView.paddingEnd
            // Integer division drops any remainder, e.g. a width of 1080 with 24 padding on each
            // side gives (1080 - 24 - 24) / 4 = 258.
            tabWidth = (bottomNavigationView.width - paddingStart - paddingEnd) / 4
            tabIndicator.layoutParams.width = tabWidth
            tabIndicator.requestLayout()
            // One tab width of offset puts the indicator under the slot at index 1.
            tabIndicator.translationX = tabWidth.toFloat()
        }

        // 保存margin
        val container = bottomNavContainer
        // The margin is read before the insets listener is attached, so the listener receives the
        // value from the layout.
        val params = container.layoutParams as? ViewGroup.MarginLayoutParams
        val bottomMargin = params?.bottomMargin ?: 0
        // fit状态栏/底部操作栏
        ViewCompat.setOnApplyWindowInsetsListener(container, BottomInsetsListener(bottomMargin))

        // 初始化Toolbar
        setSupportActionBar(toolbar)
        // The title and logo views inside the custom layout carry the heading instead of the
        // action bar title.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        updateToolbarForTab(initialTab)  // 确保初始状态正确

        // 初始化ViewPager2
        val adapter = ViewPagerAdapter()
        viewPager.adapter = adapter

        // 设置缓存页面数量 这里设为3让所有Tab都常驻内存
        viewPager.offscreenPageLimit = 3
        // Swiping is off, so pages change only through setCurrentItem calls.
        viewPager.isUserInputEnabled = false

        // 不使用页面切换动画
        viewPager.setPageTransformer(null)
        // Repeated after the adapter is attached, without animation, so the pager opens directly
        // on initialTab.
        viewPager.setCurrentItem(initialTab, false)

        // 监听ViewPager2切换 (用于Toolbar和底部导航同步)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Runs for every page change and updates the toolbar before the bottom navigation.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // 只有当BottomNav和ViewPager2选中的索引不一致时 才去操作BottomNavigationView
                // 例如：当从ProfileFragment滑回HomeFragment时，需要选中HomeFragment
                updateToolbarForTab(position)
                // 更新底部导航（确保与滑动同步，增加选中状态）
                // 2. 根据页面位置获取对应的菜单 ID
                val navItemId = when (position) {
                    // Positions here must mirror the adapter's order; any other value falls back
                    // to home.
                    0 -> R.id.nav_profile      // 0: 我的
                    1 -> R.id.nav_home         // 1: 首页
                    2 -> R.id.nav_navigation   // 2: 导航
                    3 -> R.id.nav_share        // 3: 分享
                    else -> R.id.nav_home
                }
                // 3. 更新底部导航高亮 (防抖检查，避免死循环)
                if (bottomNavigationView.selectedItemId != navItemId) {
                    // Setting selectedItemId notifies the item-selected listener, so the
                    // comparison skips that call when the bar already shows this page.
                    bottomNavigationView.selectedItemId = navItemId
                }

            }
        })

        // 用户点击时，通知ViewPager2切换
        bottomNavigationView.setOnItemSelectedListener(MultiModeCallback(this, 10))
        // This runs after the listener is registered, so the listener sees the home selection.
        bottomNavigationView.selectedItemId = R.id.nav_home
    }




    override fun onResume() {
        super.onResume()
        // 每次回到前台都检测
        AppSecurityManager.performSecurityCheckAndExit(this)

        // 检查运行时权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 检查 MMKV 状态
            val needsPermission = MmkvDataManager.getSettingsStorage()
                ?.decodeBool("NOTIFICATION_PERMISSION_NEEDED", false) ?: false

            // The flag defaults to false when storage is null or the key is absent, and then
            // nothing below runs.
            if (needsPermission) {
                // 再次检查权限，如果用户在设置里手动开启了，就直接清理状态
                if (NotificationUtil.hasNotificationPermission(this)) {
                    // 清除“需要启动检查”的标记和“已弹窗”的标记，让规则重置
                    MmkvDataManager.getSettingsStorage()
                        ?.remove("NOTIFICATION_PERMISSION_NEEDED")
                    // Both flags are cleared only once the permission is actually granted, which
                    // allows the dialog again if the needed flag is later set anew.
                    MmkvDataManager.getSettingsStorage()
                        ?.remove("NOTIFICATION_PERMISSION_PROMPTED")
                } else {
                    // 只有在标记为“已弹窗”的情况下，我们才需要防止重复弹窗
                    val hasPrompted = MmkvDataManager.getSettingsStorage()
                        ?.decodeBool("NOTIFICATION_PERMISSION_PROMPTED", false) ?: false

                    // The tag lookup keeps a second dialog from being added while one with this
                    // tag is already in the fragment manager.
                    if (!hasPrompted && supportFragmentManager.findFragmentByTag("NotificationPermissionDialog") == null) {
                        // 1. 立即在 MMKV 中标记“已弹窗”，防止本次或后续的意外重复
                        MmkvDataManager.getSettingsStorage()?.encode("NOTIFICATION_PERMISSION_PROMPTED", true)

                        // 2. 弹出对话框
                        val title = getString(R.string.dialog_title)
                        val content = getString(R.string.dialog_notification_permission_msg)
                        val cancelText = getString(R.string.cancel)
                        val confirmText = getString(R.string.dialog_notification_permission_confirm)

                        // PROMPTED is already stored before the dialog appears, so cancelling or
                        // denying the system request does not bring the dialog back on later
                        // resumes.
                        CommonDialogFragment.newInstance(title, content, cancelText, confirmText,
                            object : CommonDialogFragment.DialogClickListener {
                                override fun onConfirm() {
                                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                                }
                                override fun onCancel() {
                                    // 用户取消后，由于已经标记过 PROMPTED，我们不需要再做任何事
                                }
                            }).show(supportFragmentManager, "NotificationPermissionDialog")
                    }
                }
            }
        }
    }

    /**
     * 根据指定的索引更新Toolbar的标题
     */
    private fun updateToolbarForTab(index: Int) {
        // 如果为导航页，就隐藏Toolbar
        toolbar.visibility = if (index == 2) View.GONE else View.VISIBLE

        // Index 2 still sets its title text even though the toolbar was just hidden for it.
        when (index) {
            1 -> { // 首页模式：显示Logo
                toolbarTitle.visibility = View.GONE
                toolbarLogo.visibility = View.VISIBLE
                toolbarLogo.setImageResource(R.drawable.home_logo)
            }
            0, 2, 3 -> { // "我的", "导航", "分享" 模式：显示文字
                toolbarTitle.visibility = View.VISIBLE
                toolbarLogo.visibility = View.GONE
                // tabTitles has four entries, and this branch only passes 0 to 3.
                toolbarTitle.text = getString(tabTitles[index])
            }
            else -> { // 其他情况：保持当前状态
            }
        }
    }

    // ViewPager2适配器
    private inner class ViewPagerAdapter : FragmentStateAdapter(this@MainActivity) {

        // 定义唯一的 ID
        private val homeItemId = 1L
        private val navigationItemId = 2L
        private val shareItemId = 3L

        // 确保 containsItem 接受我们定义的 Long ID
        override fun containsItem(itemId: Long): Boolean {
            // Accepts exactly the four IDs that getItemId returns; FragmentStateAdapter checks IDs
            // against this method, so the two must change together.
            return itemId == 0L ||
                    itemId == homeItemId ||
                    itemId == navigationItemId ||
                    itemId == shareItemId
        }
        /**
         * 明确指定每一个页面对应的 Long ID
         */
        override fun getItemId(position: Int): Long {
            // Each position maps to an ID equal to itself, 0 to 3, so IDs and positions coincide;
            // the else branch is not reached while getItemCount returns 4.
            return when (position) {
                0 -> 0L                   // 我的
                1 -> homeItemId           // 首页
                2 -> navigationItemId     // 导航
                3 -> shareItemId          // 分享
                else -> position.toLong()
            }
        }

        /**
         * With four pages, the offscreenPageLimit of 3 keeps every page alive once created.
         */
        override fun getItemCount(): Int = 4

        override fun createFragment(position: Int): Fragment {
            // A new fragment is built on each call, and the adapter calls this only when the page
            // at that position needs creating.
            return when (position) {
                0 -> MyFragment()         // 我的
                1 -> HomeFragment()       // 首页
                2 -> NavigationFragment() // 导航
                3 -> ShareFragment()      // 分享
                else -> HomeFragment()
            }
        }
    }
}
