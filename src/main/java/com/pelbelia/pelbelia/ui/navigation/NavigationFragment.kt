/*
 * Shows a tabbed list of websites grouped by category. Opening one either sends it to an external
 * browser or records it as a pending navigation and switches the bottom navigation to the home
 * tab. Pending state is the URL and title in main storage plus a connect flag in settings storage.
 * LineNodeActivity's result decides whether that state is kept or cleared. awaitingVpnResult and
 * pendingWebsite hold in-memory state between launching route selection and its result. A
 * back-press callback, active only while resumed, also returns to the home tab.
 */
package com.pelbelia.pelbelia.ui.navigation

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.hjq.toast.Toaster
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.common.CommonDialogFragment
import com.pelbelia.pelbelia.databinding.FragmentNavigationBinding
import com.pelbelia.pelbelia.model.NavigationCategory
import com.pelbelia.pelbelia.model.NavigationWebsite
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.line.LineNodeActivity

class NavigationFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! access relies on being
     * inside that window.
     */
    private var binding: FragmentNavigationBinding? = null
    private lateinit var websiteAdapter: WebsiteCardAdapter
    /**
     * Kept on the fragment rather than the view, so onViewCreated redraws the last chosen tab
     * after the view is recreated.
     */
    private var selectedCategory = NavigationCategory.SOCIAL
    /**
     * Filled in SOCIAL, VIDEO, NEWS, OTHER order; updateTabs maps categories to these positions,
     * so both orders must stay in step.
     */
    private val tabViews = mutableListOf<TextView>()

    // 等待线路选择结果时的状态
    var awaitingVpnResult = false
    /**
     * Set only by the route-select button. On the dialog path it stays null, and the URL and title
     * saved before launch are used instead.
     */
    var pendingWebsite: NavigationWebsite? = null

    /**
     * Registered as a field initializer so it exists before the fragment reaches STARTED, as the
     * activity-result API requires. Both in-memory fields are reset before the result is read.
     */
    private val lineNodeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        awaitingVpnResult = false
        val site = pendingWebsite
        pendingWebsite = null
        if (result.resultCode == Activity.RESULT_OK) {
            // 选线成功后通过BottomNavigationView跳转主页
            if (site != null) savePendingNavigation(site)
            // Written even when site is null, because the dialog path already saved the URL and
            // title before launching.
            MmkvDataManager.getSettingsStorage()?.encode("PENDING_NAVIGATION_CONNECT", true)
            activity?.findViewById<BottomNavigationView>(R.id.bottomNavigation)?.let { bnv ->
                bnv.post { bnv.selectedItemId = R.id.nav_home }
            }
        } else {
            // A cancelled or failed line selection drops every saved pending-navigation value.
            clearPendingNavigation()
        }
    }

    // 仅在 onResume 与 onPause 之间启用，避免 Fragment 不可见时拦截返回键
    private lateinit var backPressedCallback: OnBackPressedCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created disabled; onResume and onPause toggle it, so presses are not intercepted while
        // the fragment is off screen.
        backPressedCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                try {
                    val bottomNav = activity?.findViewById<BottomNavigationView>(R.id.bottomNavigation)
                    if (bottomNav != null) {
                        bottomNav.post { bottomNav.selectedItemId = R.id.nav_home }
                    }
                } catch (e: Exception) {
                    // Disabling itself before re-dispatching lets the dispatcher hand the press to
                    // the next enabled callback or the activity default, instead of coming back
                    // here.
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNavigationBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 注册返回按钮回调
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )

        // 初始化标签视图
        tabViews.clear()
        tabViews.add(binding!!.tabSocial)
        tabViews.add(binding!!.tabVideo)
        tabViews.add(binding!!.tabNews)
        tabViews.add(binding!!.tabOther)

        // 设置标签点击监听
        binding!!.apply {
            tabSocial.setOnClickListener { selectCategory(NavigationCategory.SOCIAL) }
            tabVideo.setOnClickListener { selectCategory(NavigationCategory.VIDEO) }
            tabNews.setOnClickListener { selectCategory(NavigationCategory.NEWS) }
            tabOther.setOnClickListener { selectCategory(NavigationCategory.OTHER) }
        }

        // 设置网站列表
        websiteAdapter = WebsiteCardAdapter(
            onOpenClick = { website ->
                // 保存待跳转信息，已连接则直接跳转主页，否则弹出提示
                savePendingNavigation(website)

                if (PelbeliaApplication.vpnRunningState.value == true) {
                    // Already connected: just set the connect flag and switch to home. The saved
                    // URL and title are picked up from storage.
                    connectAndNavigate()
                } else {
                    // 两个选项都会标记为已处理，关闭弹窗时仅在未处理时才清除待跳转状态
                    var vpnDialogHandled = false
                    val dialog = CommonDialogFragment.newInstance(
                        title = getString(R.string.dialog_title),
                        message = getString(R.string.nav_vpn_connect_prompt),
                        cancel = getString(R.string.nav_open_directly),
                        confirm = getString(R.string.nav_connect_and_open),
                        listener = object : CommonDialogFragment.DialogClickListener {
                            override fun onConfirm() {
                                // 用户点击"一键连接后打开"
                                vpnDialogHandled = true
                                // Parsed as (AUTO_SELECT_ROUTE == true) || (a selected server
                                // exists). A missing settings storage counts as false, so the
                                // server check decides.
                                val hasSelectedServer = MmkvDataManager.getSettingsStorage()
                                    ?.decodeBool("AUTO_SELECT_ROUTE", false) == true
                                        || !MmkvDataManager.getSelectedServer().isNullOrEmpty()

                                if (hasSelectedServer) {
                                    connectAndNavigate()
                                } else {
                                    // No route known yet, so the user picks one first. The result
                                    // handler then sets the flag or clears the saved state.
                                    launchLineNodeActivity()
                                }
                            }

                            override fun onCancel() {
                                // 用户点击"直接打开"：不连接，也不留待跳转
                                vpnDialogHandled = true
                                // Pending state is cleared before opening, so the home tab won't
                                // later act on this site.
                                clearPendingNavigation()
                                val url = website.url
                                val title = getString(website.nameResId)
                                try {
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                    startActivity(intent)
                                } catch (e: Exception) {
                                    // The context check avoids showing a toast once the fragment
                                    // is detached.
                                    if (context != null) {
                                        // 打开链接失败时提示用户
                                        Toaster.show(R.string.toast_open_browser_failed)
                                    }
                                }
                            }
                        }
                    )
                    dialog.show(childFragmentManager, "VpnConnectDialog")
                    // Runs the show transaction immediately so that dialog.dialog is available for
                    // attaching the dismiss listener below.
                    childFragmentManager.executePendingTransactions()
                    // 通过dialog.setOnDismissListener监听取消/外部关闭
                    dialog.dialog?.setOnDismissListener {
                        // Both buttons set vpnDialogHandled first, so this clears pending state
                        // only for a back-press or outside-tap dismissal.
                        if (!vpnDialogHandled) {
                            clearPendingNavigation()
                        }
                    }
                }
            },
            onSelectRouteClick = { website ->
                // 先选择线路，再根据结果继续
                pendingWebsite = website
                launchLineNodeActivity()
            }
        )

        binding!!.recyclerWebsites.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = websiteAdapter
        }

        // 按屏幕高度选择标签栏顶部内边距
        val tabPaddingDp = if (resources.configuration.screenHeightDp <= 720) {
            // For example, a 720dp-tall screen gets the compact padding and a 721dp one gets the
            // regular padding.
            R.dimen.nav_category_top_padding_compact
        } else {
            R.dimen.nav_category_top_padding_regular
        }
        val tabPaddingPx = resources.getDimensionPixelSize(tabPaddingDp)
        val sv = binding!!.categoryScrollView
        // Only the top padding changes; start, end and bottom keep the layout's values.
        ViewCompat.setPaddingRelative(sv, sv.paddingStart, tabPaddingPx, sv.paddingEnd, sv.paddingBottom)

        // 显示当前选中的分类
        updateTabs(selectedCategory)
    }

    /**
     * 保存待跳转的URL和标题到MMKV
     */
    fun savePendingNavigation(website: NavigationWebsite) {
        MmkvDataManager.getMainStorage()?.encode("PENDING_NAVIGATION_URL", website.url)
        val title = getString(website.nameResId)
        MmkvDataManager.getMainStorage()?.encode("PENDING_NAVIGATION_TITLE", title)
    }

    /**
     * 清除待跳转的导航状态
     */
    fun clearPendingNavigation() {
        // Resets both in-memory fields and every stored pending key, in both storages.
        awaitingVpnResult = false
        pendingWebsite = null
        MmkvDataManager.getMainStorage()?.remove("PENDING_NAVIGATION_URL")
        MmkvDataManager.getMainStorage()?.remove("PENDING_NAVIGATION_TITLE")
        MmkvDataManager.getSettingsStorage()?.remove("PENDING_NAVIGATION_CONNECT")
    }

    /**
     * 跳转到LineNodeActivity并等待选择结果
     */
    private fun launchLineNodeActivity() {
        // Set before launching; the catch undoes it and drops the saved pending state if the
        // launch throws.
        awaitingVpnResult = true
        try {
            val intent = Intent(context, LineNodeActivity::class.java)
            lineNodeLauncher.launch(intent)
        } catch (e: Exception) {
            awaitingVpnResult = false
            clearPendingNavigation()
            e.printStackTrace()
        }
    }

    /**
     * 一键连接：设置MMKV连接标志 + 跳转到主页
     */
    fun connectAndNavigate() {
        MmkvDataManager.getSettingsStorage()?.encode("PENDING_NAVIGATION_CONNECT", true)
        // Without the activity or the bottom navigation it returns early, but the connect flag has
        // already been written.
        val bottomNav = activity?.findViewById<BottomNavigationView>(R.id.bottomNavigation) ?: return
        // Posted so the tab switch runs after the current click or result callback finishes.
        bottomNav.post { bottomNav.selectedItemId = R.id.nav_home }
    }

    fun selectCategory(category: NavigationCategory) {
        selectedCategory = category
        updateTabs(category)

        val websites = NavigationWebsite.getWebsitesForCategory(category)

        websiteAdapter.websites = websites
        // The whole list is replaced, so a full refresh is used rather than item-level
        // notifications.
        websiteAdapter.notifyDataSetChanged()
    }

    private fun updateTabs(category: NavigationCategory) {
        // Must match the order in which tabViews was filled in onViewCreated.
        val selectedIndex = when (category) {
            NavigationCategory.SOCIAL -> 0
            NavigationCategory.VIDEO -> 1
            NavigationCategory.NEWS -> 2
            NavigationCategory.OTHER -> 3
        }

        tabViews.forEachIndexed { index, textView ->
            if (index == selectedIndex) {
                textView.setTextColor(requireContext().getColor(R.color.colorText))
                textView.setTypeface(null, Typeface.BOLD)
                // Only the selected tab gets the bold text and background; every other tab has its
                // background removed.
                textView.setBackgroundResource(R.drawable.line_item_bg_default)
            } else {
                textView.setTextColor(requireContext().getColor(R.color.colorHint))
                textView.setTypeface(null, Typeface.NORMAL)
                textView.background = null
            }
        }

        val websites = NavigationWebsite.getWebsitesForCategory(category)

        // Because updateTabs also loads the list, the initial call in onViewCreated fills the
        // adapter without a separate selectCategory call.
        websiteAdapter.websites = websites
        websiteAdapter.notifyDataSetChanged()
    }



    override fun onResume() {
        super.onResume()
        // Paired with onPause so the back callback is active only while this fragment is resumed.
        backPressedCallback.isEnabled = true
    }

    override fun onPause() {
        super.onPause()
        backPressedCallback.isEnabled = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the destroyed view hierarchy isn't held while the fragment
        // lives on.
        binding = null
    }
}
