/*
 * Observer whose index chooses one of two handlers. Index 0 waits for a false value, then removes
 * the observer held in the shared Ref from the VPN running state and starts the fragment's connect
 * flow. Any other index handles a Result<NodeInfo> from the line list. On success it stores the
 * node id and data, saves the chosen line with auto-select switched off, and closes the host
 * activity with RESULT_OK. On failure it shows a kicked dialog or a toast.
 */
package unnamed

import android.app.Activity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.exception.BusinessKickedException
import com.pelbelia.pelbelia.exception.ClientException
import com.pelbelia.pelbelia.model.NodeInfo
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.HomeFragment
import com.pelbelia.pelbelia.ui.line.LineListAdapter
import kotlin.jvm.internal.Ref

class ServerSelectObserver(
    private val captured: Any,
    private val owner: Any,
    private val index: Int
) : Observer<Any> {
    override fun onChanged(result: Any) {
        when (index) {
            0 -> {
                // element is read with !!, so it must be set before a false value arrives.
                val observerRef = captured as Ref.ObjectRef<Observer<Boolean>>
                val fragment = owner as HomeFragment
                // True values are ignored; only a false value unsubscribes and starts the flow.
                if (!(result as Boolean)) {
                    // VPN disconnected: stop observing and start the speed test
                    PelbeliaApplication.vpnRunningState.removeObserver(observerRef.element!!)
                    fragment.startConnectFlow()
                }
            }
            else -> {
                val recyclerView = captured as RecyclerView
                val adapter = owner as LineListAdapter

                result as Result<NodeInfo>
                val node = result.getOrNull()
                if (node != null) {
                    // ?. skips each write without error when storage is unavailable.
                    MmkvDataManager.getMainStorage()?.encode(
                        "SELECTED_NODE_ID",
                        node.result.nodeid
                    )

                    MmkvDataManager.getMainStorage()?.encode(
                        "SELECTED_SERVER",
                        node.result.nodedata
                    )

                    val activity = recyclerView.context as? Activity
                    val selectedPos = adapter.selectedPosition
                    val displayItems = adapter.lineList

                    // Position p maps to lineList[p - 1]. Position 0 writes no route settings and
                    // leaves the stored ones unchanged, while -1 is only logged.
                    when (selectedPos) {
                        // 0 keeps the automatic fastest-route selection
                        0 -> {}
                        -1, 0 -> com.pelbelia.pelbelia.util.LogUtils.log(
                            "LineListAdapter: 意外的服务器选择状态 - selectedPosition: $selectedPos"
                        )
                        else -> {
                            val serverIndex = selectedPos - 1
                            if (serverIndex in displayItems.indices) {
                                val serverItem = displayItems[serverIndex]
                                // The sub-position map is keyed by the raw selectedPosition. If
                                // its entry is missing or out of range, the first line is used.
                                // For example, position 3 with sub-entry 1 stores linelist[1] of
                                // lineList[2] as "id|country name|icon|line name", while an empty
                                // linelist writes nothing.
                                val subIndex = adapter.selectedSubPositions[adapter.selectedPosition]
                                if (subIndex != null && subIndex in 0 until serverItem.linelist.size) {
                                    val line = serverItem.linelist[subIndex]
                                    val selectedServerInfo = "${line.id}|${serverItem.country.name}|${serverItem.country.icon}|${line.name}"
                                    MmkvDataManager.getSettingsStorage()?.encode("USE_SERVER_INFO", selectedServerInfo)
                                    MmkvDataManager.getSettingsStorage()?.encode("AUTO_SELECT_ROUTE", false)
                                } else if (serverItem.linelist.isNotEmpty()) {
                                    val line = serverItem.linelist[0]
                                    val selectedServerInfo = "${line.id}|${serverItem.country.name}|${serverItem.country.icon}|${line.name}"
                                    MmkvDataManager.getSettingsStorage()?.encode("USE_SERVER_INFO", selectedServerInfo)
                                    MmkvDataManager.getSettingsStorage()?.encode("AUTO_SELECT_ROUTE", false)
                                }
                            }
                        }
                    }

                    // The activity finishes whenever the node loaded, even if no route was
                    // written. A context that is not an Activity skips both calls.
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                } else {
                    // A failure whose exception is null does nothing.
                    val error = result.exceptionOrNull()
                    error?.let { e ->
                        if (e is BusinessKickedException) {
                            com.pelbelia.pelbelia.util.Utils.clearUserData(recyclerView.context)
                            com.pelbelia.pelbelia.util.Utils.showKickedDialog(
                                recyclerView.context,
                                adapter.fragmentManager,
                                e.message ?: recyclerView.context.getString(R.string.user_kicked)
                            )
                        } else {
                            // ClientException gets no toast here. Other errors show their message,
                            // with error_connect as the fallback, and every error is printed.
                            if (e !is ClientException) com.pelbelia.pelbelia.util.Utils.showToast(
                                recyclerView.context,
                                result.exceptionOrNull()?.message,
                                recyclerView.context.getString(R.string.error_connect)
                            )
                        }
                        e.printStackTrace()
                    }
                }

                return
            }
        }
    }
}
