/*
 * Turns speed-test events from SpeedTestManager into HomeFragment state: it shows and hides a
 * progress toast, stores the chosen node in MMKV and starts the V2Ray service. When a test
 * completes with data, it saves the selection and connects. When it completes with null data, it
 * resets the fragment to the disconnected state. On failure it picks a random enabled VIP line and
 * fetches that line's node with an encrypted request on the IO dispatcher, then stores the node
 * and connects. It falls back to the disconnected state if no line exists or the request fails.
 * Most UI work is guarded by isAdded and a non-null binding, since callbacks can arrive after the
 * fragment's view is gone.
 */
package com.pelbelia.pelbelia.ui

import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.hjq.toast.Toaster
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.model.NodeInfo
import com.pelbelia.pelbelia.network.ApiProvider
import com.pelbelia.pelbelia.service.PelbeliaServiceManager
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.util.LogUtils
import com.pelbelia.pelbelia.util.RequestHelper
import com.pelbelia.pelbelia.util.SpeedTestManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 测速管理回调实现类
 */
class HomeFragmentSpeedTestCallback(private val homeFragment: HomeFragment) :
    SpeedTestManager.SpeedTestCallback {
    /**
     * Raises the toast flag and shows 0% progress, doing nothing if the fragment is detached or
     * its binding was cleared.
     */
    override fun onSpeedTestStart() {
        // 只有当Fragment仍然活跃时才进行UI操作
        if (homeFragment.isAdded && homeFragment.binding != null) {
            // 测速开始，显示Toast
            homeFragment.speedTestToastVisible = true
            homeFragment.updateSpeedTestProgress(0)
        }
    }

    /**
     * A progress event can arrive after the manager has already stopped; in that case the toast is
     * hidden and the value is dropped instead of displayed.
     */
    override fun onSpeedTestProgress(progress: Int) {
        // 只有当Fragment仍然活跃时才进行UI操作
        if (homeFragment.isAdded && homeFragment.binding != null) {
            // 检查测速是否还在运行
            if (!homeFragment.speedTestManager.isSpeedTestRunning()) {
                // 测速已停止，隐藏Toast
                homeFragment.speedTestToastVisible = false
                homeFragment.hideSpeedTestToast()
                return
            }
            // 更新测速进度到Toast中
            homeFragment.updateSpeedTestProgress(progress)
        }
    }

    /**
     * The toast is hidden before the attached check, so its flag is reset even when the fragment
     * is gone. When the fragment is attached, a null data value takes the disconnected branch
     * below.
     */
    override fun onSpeedTestComplete(data: SpeedTestManager.LineNodeData?) {
        // 隐藏Toast
        homeFragment.speedTestToastVisible = false
        homeFragment.hideSpeedTestToast()

        // 只有当Fragment仍然活跃时才进行UI操作
        if (homeFragment.isAdded && homeFragment.binding != null && data != null) {
            // 保存测速结果
            val nodeData = data.nodeData
            // Each field is saved only when present; a null nodeData or nodeId leaves the
            // previously stored value in place, yet the VPN is still started below.
            if (nodeData != null) {
                MmkvDataManager.mmkv?.encode("SELECTED_SERVER", nodeData)
            }
            val nodeId = data.nodeId
            if (nodeId != null) {
                MmkvDataManager.mmkv?.encode("SELECTED_NODE_ID", nodeId.toInt())
            }

            // 更新线路显示
            homeFragment.binding!!.lineText.text =
                homeFragment.getString(R.string.auto_match_fastest_line)
            // The label shows the generic auto-match text here, whereas the random-line path in
            // onSpeedTestFailed shows the picked line's own name.
            homeFragment.binding!!.lineIcon.setImageResource(R.drawable.home_line_icon)

            // 测速完成，直接启动VPN服务
            PelbeliaServiceManager.startV2Ray(homeFragment.requireContext())
        } else if (homeFragment.isAdded && homeFragment.binding != null) {
            // 所有线路测速失败，停止所有动画并设置为已断开状态
            homeFragment.buttonAnimationManager.stopConnectingAnimation()
            // Both the animation manager's and the fragment's connecting flags are cleared, along
            // with autoConnecting, so the button returns to idle; this repeats what
            // showDisconnectedState does.
            homeFragment.buttonAnimationManager.connecting = false
            homeFragment.connecting = false
            homeFragment.autoConnecting = false

            // 更新UI显示
            homeFragment.binding!!.powerStatus
                .text = homeFragment.getString(R.string.disconnected)

            // 使用按钮动画管理器启动呼吸效果，断开状态保持关闭状态
            homeFragment.buttonAnimationManager.startBreathingAnimation(
                homeFragment.powerStatus,
                homeFragment.powerIcon,
                false,
            )

            // 显示提示
            Toaster.show(R.string.error_line)
        }
    }

    /**
     * Rather than stopping, the failure path tries one random enabled line; the error text is only
     * logged.
     */
    override fun onSpeedTestFailed(error: String) {
        // 测速失败时随机选择一条线路连接
        LogUtils.log("HomeFragment: 测速失败 - $error，尝试随机选择线路连接")

        // 隐藏Toast
        homeFragment.speedTestToastVisible = false
        homeFragment.hideSpeedTestToast()

        // 只有当Fragment仍然活跃时才进行UI操作
        if (homeFragment.isAdded && homeFragment.binding != null) {
            // 获取所有可用线路列表
            val lineInfoResult = MmkvDataManager.lineInfoList
            // A null lineInfoList skips straight to the disconnected state at the end of this
            // method.
            if (lineInfoResult != null) {
                // 收集所有可用线路
                val availableLines = mutableListOf<Pair<String, String>>()
                // Only VIP groups are scanned, and each line with enable == 1 becomes an (id
                // string, "country-line") pair; for example, country "JP" with line "A" and id 7
                // gives ("7", "JP-A").
                for (vipNode in lineInfoResult.vip) {
                    for (vipLine in vipNode.linelist) {
                        if (vipLine.enable == 1) {
                            availableLines.add(
                                Pair(
                                    vipLine.id.toString(),
                                    "${vipNode.country.name}-${vipLine.name}",
                                ),
                            )
                        }
                    }
                }

                if (!availableLines.isEmpty()) {
                    // 随机选择一条线路
                    val randomLine = availableLines.random()
                    val lineId = randomLine.first
                    val lineName = randomLine.second

                    LogUtils.debug("HomeFragment: 随机选择线路 - ID: $lineId, 名称: $lineName")

                    // 获取该线路的节点信息
                    homeFragment.viewLifecycleOwner.lifecycleScope.launch {
                        try {
                            // 在IO线程执行网络请求
                            withContext(Dispatchers.IO) {
                                // requireContext throws if the fragment has been detached by the
                                // time this runs; that exception is caught below and logged.
                                val context = homeFragment.requireContext().applicationContext

                                // 使用 RequestHelper 构建加密请求参数
                                val params = RequestHelper.buildCommonParams(context)
                                // The line id must be added before buildEncryptedRequest, which is
                                // built from these params.
                                params["line_id"] = lineId

                                // The nValue from this request is passed both with the call and to
                                // decryptResponse, so request and decryption must share one
                                // encryptedData.
                                val encryptedData = RequestHelper.buildEncryptedRequest(params)

                                val response = ApiProvider
                                    .execute(
                                        ApiProvider.apiService.getNodeInfo(
                                            encryptedData.nValue,
                                            encryptedData.body,
                                        ),
                                    )

                                // 使用 RequestHelper 解密响应
                                val decryptedJson = RequestHelper.decryptResponse(
                                    response.bytes(),
                                    encryptedData.nValue,
                                )

                                val nodeInfo = Gson().fromJson<NodeInfo>(
                                    decryptedJson,
                                    NodeInfo::class.java,
                                )

                                if (nodeInfo.code == 200 && nodeInfo.result != null) {
                                    // 在主线程更新UI和保存配置
                                    withContext(Dispatchers.Main) {
                                        // The attached check is repeated because the fragment may
                                        // have been detached while the request was running.
                                        if (homeFragment.isAdded && homeFragment.binding != null) {
                                            // 保存节点信息
                                            MmkvDataManager.mmkv?.encode(
                                                "SELECTED_SERVER",
                                                nodeInfo.result!!.nodedata,
                                            )
                                            MmkvDataManager.mmkv?.encode(
                                                "SELECTED_NODE_ID",
                                                nodeInfo.result!!.nodeid,
                                            )
                                            // Besides the selection keys, the node is also cached
                                            // as the fastest node, together with the time it was
                                            // saved and a lifetime.
                                            MmkvDataManager.encryptedStorage
                                                .apply {
                                                    // 保存最快线路节点配置
                                                    putInt(
                                                        "FASTEST_NODE_ID",
                                                        nodeInfo.result!!.nodeid,
                                                    )
                                                    putString(
                                                        "FASTEST_NODE_DATA",
                                                        nodeInfo.result!!.nodedata,
                                                    )
                                                    putLong(
                                                        "FASTEST_NODE_CACHE_TIME",
                                                        System.currentTimeMillis(),
                                                    )
                                                    // 24 * 60 * 60 * 1000 = 86,400,000 ms, a cache
                                                    // lifetime of one day.
                                                    putLong(
                                                        "FASTEST_NODE_CACHE_DURATION",
                                                        24 * 60 * 60 * 1000L,
                                                    )
                                                }

                                            // 更新线路显示
                                            homeFragment.binding!!.lineText.text = lineName
                                            homeFragment.binding!!.lineIcon.setImageResource(R.drawable.home_line_icon)
                                            // 启动VPN服务
                                            LogUtils.debug("HomeFragment: 随机线路节点信息获取成功，开始连接VPN")
                                            PelbeliaServiceManager.startV2Ray(homeFragment.requireContext())
                                        }
                                    }
                                } else {
                                    // A non-200 code or a missing result is turned into an
                                    // exception, so server errors end in the same catch as network
                                    // errors.
                                    throw Exception("获取节点信息失败: " + nodeInfo.message)
                                }
                            }
                        } catch (e: Exception) {
                            // Catches failures from both the IO and the Main blocks. The
                            // disconnected state is shown only if the view still exists, because
                            // showDisconnectedState force-unwraps binding.
                            LogUtils.log("HomeFragment: 随机线路获取节点信息失败 - " + e.message)
                            // 获取失败，直接断开连接
                            if (homeFragment.isAdded && homeFragment.binding != null) {
                                showDisconnectedState()
                            }
                        }
                    }
                    // Returning here stops the fallthrough to showDisconnectedState while the
                    // coroutine is still in flight.
                    return
                }
            }

            // 如果没有可用线路，直接断开连接
            LogUtils.debug("HomeFragment: 没有可用线路进行随机选择")
            // Reached when lineInfoList is null or holds no enabled VIP line.
            showDisconnectedState()
        }
    }

    /**
     * Callers must check isAdded and binding first, because binding is force-unwrapped here. It
     * clears the connecting flags, sets the status text to disconnected, restarts the breathing
     * animation in its off state and shows the line error toast.
     */
    private fun showDisconnectedState() {
        // 停止所有动画并设置为已断开状态
        homeFragment.buttonAnimationManager.stopConnectingAnimation()
        homeFragment.buttonAnimationManager.connecting = false
        homeFragment.connecting = false
        homeFragment.autoConnecting = false

        // 更新UI显示
        homeFragment.binding!!.powerStatus
            .text = homeFragment.getString(R.string.disconnected)

        // 使用按钮动画管理器启动呼吸效果，断开状态保持关闭状态
        homeFragment.buttonAnimationManager.startBreathingAnimation(
            homeFragment.powerStatus,
            homeFragment.powerIcon,
            false,
        )

        // 显示提示
        Toaster.show(R.string.error_line)
    }
}
