/*
 * Shows a single-tab pager listing lines. It first fills the pager from the locally stored line
 * list, then from a fresh request made through LineNodeViewModel. Each result arrives through the
 * lineInfoData observer, which pushes it into LineViewPagerAdapter and stores it again. On
 * failure, a kicked user is sent through the kicked flow, other errors are shown to the user, and
 * a ClientException is only printed. onResume reloads with the loading indicator when a user token
 * appears where none was stored before.
 */
package com.pelbelia.pelbelia.ui.line

import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayoutMediator
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.databinding.ActivityLineNodeBinding
import com.pelbelia.pelbelia.exception.BusinessKickedException
import com.pelbelia.pelbelia.exception.ClientException
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.BaseActivity
import com.pelbelia.pelbelia.ui.BaseBindingActivity
import com.pelbelia.pelbelia.util.Utils

/**
 * 线路节点页面
 * 显示线路列表
 */
class LineNodeActivity : BaseBindingActivity<ActivityLineNodeBinding>() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * The factory passes this activity as the loading handler; onCreate hands a recreated activity
     * to the kept ViewModel.
     */
    private val lineNodeViewModel by viewModels<LineNodeViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return LineNodeViewModel(this@LineNodeActivity) as T
            }
        }
    }

    private lateinit var pagerAdapter: LineViewPagerAdapter

    /** 缓存上一次的 userId，用于检测注册/登录完成后重新获取 */
    private var cachedUserToken: String? = null

    override fun inflateBinding(inflater: LayoutInflater): ActivityLineNodeBinding {
        return ActivityLineNodeBinding.inflate(inflater)
    }

    
    override fun adjustToolbarMargin() {
        // 15 dp in pixels; at density 3.0 that adds 45 px below the status bar height.
        val marginPx = (15 * resources.displayMetrics.density).toInt()
        BaseActivity.applyTopMargin(binding!!.titleBar, getStatusBarHeight() + marginPx)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A view model kept across recreation takes this activity as its loading handler.
        lineNodeViewModel.loadingHandler = this

        // onResume compares it to detect a change from empty to present.
        cachedUserToken = MmkvDataManager.getUserToken()
        pagerAdapter = LineViewPagerAdapter(this)
        binding!!.viewPager.adapter = pagerAdapter
        // Swiping is disabled; with a single page the tab strip only shows the title.
        binding!!.viewPager.isUserInputEnabled = false

        TabLayoutMediator(binding!!.tabLayout, binding!!.viewPager) { tab, _ ->
            tab.setText(R.string.line_page_title)
        }.attach()

        // 刷新按钮 - 刷新后重新获取线路列表
        binding!!.btnRefresh.setOnClickListener {
            lineNodeViewModel.loadLineInfo(showLoading = true)
        }

        // Every pair posted by loadLineInfo produces a new Result here; a success replaces both
        // the pager data and the stored copy.
        lineNodeViewModel.lineInfoData.observe(this) { info ->
            info.onSuccess {
                pagerAdapter.updateLineData(it.result)
                MmkvDataManager.saveLineInfoList(it.result)
            }.onFailure {
                // A kicked user is handled first and then shown the dialog, using the server
                // message when there is one.
                if (it is BusinessKickedException) {
                    Utils.handleUserKicked(this)
                    Utils.showKickedDialog(
                        this,
                        supportFragmentManager,
                        it.message ?: getString(R.string.user_kicked)
                    )
                } else if (it !is ClientException) {
                    Utils.showErrorMessage(this, it.message, getString(R.string.error_get_line))
                }
                it.printStackTrace()
            }
        }

        // 先用缓存数据
        val cachedData = MmkvDataManager.getLineInfoList()
        if (cachedData != null) {
            pagerAdapter.updateLineData(cachedData)
        }

        // 无缓存时带加载提示请求线路信息
        val isInit = cachedData == null
        // With a stored list the request passes false, so no loading handler is used and the
        // stored rows stay visible; a first launch with nothing stored passes true.
        lineNodeViewModel.loadLineInfo(isInit)
    }

    override fun onResume() {
        super.onResume()
        // 检测状态变化
        val currentUserToken = MmkvDataManager.getUserToken()

        // 检测注册/登录完成：从无 -> 有，重新获取线路信息
        if (cachedUserToken.isNullOrEmpty() && !currentUserToken.isNullOrEmpty()) {
            lineNodeViewModel.loadLineInfo(showLoading = true)
        }

        // Updated after the comparison, so a later resume reloads only on a new change from empty
        // to present.
        cachedUserToken = currentUserToken

        // 有缓存时仅检查适配器已初始化
        val cachedData = MmkvDataManager.getLineInfoList()
        if (cachedData != null) {
            pagerAdapter.javaClass
        }
    }
}
