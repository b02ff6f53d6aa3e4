/*
 * Drives a RecyclerView whose row 0 is a fixed "auto match fastest line" entry, followed by one
 * row per LineInfo.Vip, so adapter position equals list index plus one. A Vip with more than one
 * line can expand into a nested LineSubListAdapter; a Vip with a single line shows only a select
 * indicator. The fields selectedPosition, expandedPosition, lastPosition, subAdapters and
 * selectedSubPositions hold state shared by binding, the click lambdas and the connect dialog. The
 * initial selection comes from the "|"-separated MmkvDataManager.useServerInfo string. Choosing a
 * line goes through showConnectDialogAndHandleClick, which on confirm posts a nodeInfoTrigger
 * request carrying the line id.
 */
package com.pelbelia.pelbelia.ui.line

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.common.CommonDialogFragment
import com.pelbelia.pelbelia.common.LastItemDividerItemDecoration
import com.pelbelia.pelbelia.databinding.ServerListItemBinding
import com.pelbelia.pelbelia.databinding.SubListItemBinding
import com.pelbelia.pelbelia.model.LineInfo
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.util.LogUtils
import com.pelbelia.pelbelia.util.RequestHelper
import com.pelbelia.pelbelia.util.SpeedTestManager
import com.pelbelia.pelbelia.util.Utils
import unnamed.MultiModeCallback
import unnamed.ServerSelectObserver

class LineListAdapter(
    val lineList: MutableList<LineInfo.Vip>,
    val recyclerView: RecyclerView,
    val fragmentManager: FragmentManager,
    val lineNodeViewModel: LineNodeViewModel,
    val lifecycleOwner: LineListFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 选中的主项和子项位置
    var selectedPosition = -1
    /**
     * Outer position of the row whose sub-list is shown, or -1 for none; binding expands only the
     * row equal to it, so at most one row is open at a time.
     */
    var expandedPosition = -1
    /**
     * Outer position of the row whose sub-line was last clicked; the dialog's onConfirm compares
     * against it to decide whether to collapse the open row.
     */
    var lastPosition = -1
    /**
     * Keyed by outer position; an entry is added when an expanded row binds and removed when that
     * row binds collapsed, so lookups for collapsed rows return null.
     */
    val subAdapters = mutableMapOf<Int, LineSubListAdapter>()
    /**
     * Outer position to index of the sub-line last clicked inside that row.
     */
    val selectedSubPositions = mutableMapOf<Int, Int>()

    companion object {
        // Position of the auto-match row, which always exists and never expands.
        private const val DEFAULT_ITEM_POSITION = 0
    }

    // 根据已保存的服务器信息恢复选中位置
    init {
        // 从MMKV获取当前使用的服务器
        val useServerInfoStr = MmkvDataManager.useServerInfo
        
        // Only the first "|" field is read, as a server id. Example: "12|…" with id 12 in the
        // linelist of lineList[3] gives selectedPosition 4; id -1 selects the auto row; a
        // non-numeric field or an id found nowhere leaves -1.
        if (useServerInfoStr != null) {
            LogUtils.log("==== LineListAdapter init: 读取到的UseServerInfo = $useServerInfoStr")
            val parts = useServerInfoStr.split("|")
            if (parts.isNotEmpty()) {
                try {
                    val serverId = parts[0].toInt()
                    LogUtils.log("==== LineListAdapter init: 解析出的serverId = $serverId")
                    
                    if (serverId != -1) {
                        // 遍历VIP项目查找对应的服务器
                        for (i in lineList.indices) {
                            val vipItem = lineList[i]
                            // The first Vip containing the id wins, and selectedPosition points at
                            // that Vip row, not at the sub-line.
                            val lineItem = vipItem.linelist.find { it.id == serverId }
                            if (lineItem != null) {
                                // 找到对应的服务器，设置位置（+1因为第一项是自动匹配项）
                                selectedPosition = i + 1
                                LogUtils.log("==== LineListAdapter init: 找到对应服务器，设置selectedPosition为 $selectedPosition")
                                break
                            }
                        }
                    } else {
                        // 如果是-1，直接设置为默认位置
                        selectedPosition = DEFAULT_ITEM_POSITION
                        LogUtils.log("==== LineListAdapter init: 设置selectedPosition为DEFAULT_ITEM_POSITION ($DEFAULT_ITEM_POSITION)")
                    }
                } catch (e: NumberFormatException) {
                    // 解析失败时保持默认状态
                    LogUtils.log("==== LineListAdapter init: 解析serverId失败 - ${parts[0]}")
                }
            }
        } else {
            LogUtils.log("==== LineListAdapter init: UseServerInfo为空")
        }

        // registerForActivityResult must be called before the fragment reaches STARTED, so this
        // adapter has to be constructed while the fragment is still being created.
        lifecycleOwner.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            MultiModeCallback(this, 7)
        )
    }

    /**
     * The extra slot is the auto-match row at position 0.
     */
    override fun getItemCount() = lineList.size + 1

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // Both observers are tied to lifecycleOwner and dropped in onDetachedFromRecyclerView,
        // where removeObservers clears every observer that owner has on these LiveData.
        lineNodeViewModel.nodeInfoData.observe(
            lifecycleOwner,
            ServerSelectObserver(
                recyclerView,
                this,
                1
            )
        )

        // On success with user level 2, the VIP end time is stored only when it is later than the
        // saved one, so it never moves backward; level, trial-used flag and VIP type are then
        // saved. On failure the exception message and the error_server string go to
        // Utils.showToast.
        lineNodeViewModel.memberInfoData.observe(lifecycleOwner) { result ->
            val memo = result.getOrNull()
            if (memo != null) {

                val array = memo.result.userInfo

                // The safe call makes this false when userInfo is null, which skips the update.
                if (array?.level == 2) {
                    if (array.endTime > MmkvDataManager.getVipEndTime()) {
                        MmkvDataManager.mmkv.putLong("VIP_END_TIME", array.endTime)
                    }

                    MmkvDataManager.setUserLevel(array.level)
                    //标记用户使用过试用VIP
                    MmkvDataManager.setTrialVipUsed(true)
                    MmkvDataManager.setVipType(array.vipType)
                }

            } else {
                Utils.showToast(
                    recyclerView.context, result.exceptionOrNull()?.message, recyclerView.context.getString(R.string.error_server)
                )
                result.exceptionOrNull()?.printStackTrace()
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

        lineNodeViewModel.nodeInfoData.removeObservers(lifecycleOwner)
        lineNodeViewModel.memberInfoData.removeObservers(lifecycleOwner)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = (holder as ViewHolder)
        // The auto row gets the checked icon only when selectedPosition is 0 and its sub-list is
        // always hidden.
        if (position == DEFAULT_ITEM_POSITION) {
            val binding = viewHolder.binding
            
            // 使用国际化字符串显示"自动匹配最快线路"
            val displayText = recyclerView.context.getString(R.string.auto_match_fastest_line)
            binding.countryName.text = displayText
            binding.countryIcon.setImageResource(R.drawable.home_line_icon)
            val chevronImg =
                if (position == selectedPosition) R.drawable.line_icon_select_checked else R.drawable.line_icon_select_default
            binding.dropDown.setImageResource(chevronImg)
            binding.subListContainer.visibility = View.GONE
            binding.container.setBackgroundResource(R.drawable.line_item_bg_default)
            binding.countryName.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.colorItem
                )
            )
        } else {
            // Minus one skips the auto row: position 1 maps to lineList[0].
            val nodeItem = lineList[position - 1]
            val binding = viewHolder.binding
            val countryName = binding.countryName
            val chevron = binding.dropDown
            val subListContainer = binding.subListContainer
            val rootView = binding.root
            val container = binding.container
            val icon = binding.countryIcon

            countryName.text = nodeItem.country.name

            val subList = nodeItem.linelist
            // Only a Vip with two or more lines gets an expandable sub-list; a single-line Vip is
            // treated as one selectable row.
            if (subList.size > 1) {
                val expandable = binding.subList
                val context = viewHolder.itemView.context
                val flagId =
                    Utils.getFlagResId(context, nodeItem.country.icon)
                icon.setImageResource(flagId)

                val isExpanded = position == expandedPosition
                val chevronImg = if (isExpanded) R.drawable.line_icon_open else R.drawable.line_icon_close
                subListContainer.visibility = if (isExpanded) View.VISIBLE else View.GONE
                chevron.setImageResource(chevronImg)
                if (isExpanded) {
                    container.setBackgroundResource(R.drawable.line_item_bg_active)
                    countryName.setTextColor(ContextCompat.getColor(rootView.context, R.color.colorItem))
                    // A new layout manager and sub-adapter are built on every bind of the open
                    // row, replacing the previous entry in subAdapters; the sub-adapter reads its
                    // checked line from MMKV in its init.
                    expandable.layoutManager = LinearLayoutManager(rootView.context)
                    // Moves the outer check mark to vipPosition, checks the sub-line, records
                    // selectedSubPositions and lastPosition, and only then opens the connect
                    // dialog.
                    val onItemClick: (LineInfo.Line, Int, Int) -> Unit = { line, subPosition, vipPosition ->
                        // 处理选中状态更新
                        val oldSelectedPosition = selectedPosition
                        selectedPosition = vipPosition
                        notifyItemChanged(oldSelectedPosition)
                        notifyItemChanged(selectedPosition)
                        
                        // 更新子列表的选中状态
                        subAdapters[vipPosition]?.selectedPosition = subPosition
                        subAdapters[vipPosition]?.notifyItemChanged(subPosition)

                        selectedSubPositions[vipPosition] = subPosition
                        lastPosition = vipPosition

                        showConnectDialogAndHandleClick(line, subPosition, vipPosition)
                    }
                    val subAdapter =
                        LineSubListAdapter(subList, fragmentManager, position, onItemClick)
                    expandable.adapter = subAdapter
                    subAdapters[position] = subAdapter
                    // The nested RecyclerView is reused across binds, so the divider is added only
                    // once; without this guard each rebind would stack another decoration.
                    if (expandable.itemDecorationCount == 0) {
                        expandable.addItemDecoration(
                            LastItemDividerItemDecoration(rootView.context)
                        )
                    }
                } else {
                    container.setBackgroundResource(R.drawable.line_item_bg_default)
                    countryName.setTextColor(ContextCompat.getColor(rootView.context, R.color.colorItem))
                    // Dropping the adapter of a collapsed row means onConfirm can only find and
                    // reset the sub-adapter of the row that is open.
                    subAdapters.remove(position)
                }
            } else {
                val context = viewHolder.itemView.context
                val flagId =
                    Utils.getFlagResId(context, nodeItem.country.icon)
                icon.setImageResource(flagId)
                // A single-line row shows the checked icon when it is itself the selected Vip row.
                val chevronImg =
                    if (position == selectedPosition) R.drawable.line_icon_select_checked else R.drawable.line_icon_select_default
                chevron.setImageResource(chevronImg)
                subListContainer.visibility = View.GONE
                container.setBackgroundResource(R.drawable.line_item_bg_default)
                countryName.setTextColor(ContextCompat.getColor(rootView.context, R.color.colorItem))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ServerListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(val binding: ServerListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The row click listener is set once per holder at creation rather than on every bind.
            binding.root.setOnClickListener(LineItemClickListener(this, this@LineListAdapter))
        }
    }

    /**
     * Inner so it can read the outer lineList; vipPosition is the outer adapter position, counting
     * the auto row.
     */
    inner class LineSubListAdapter(
        val subList: List<LineInfo.Line>,
        val fragmentManager: FragmentManager,
        val vipPosition: Int,
        val onItemClick: (LineInfo.Line, Int, Int) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var selectedPosition = -1

        init {
            // 从MMKV获取当前使用的服务器
            val currentServerId = MmkvDataManager.useServerInfo?.split("|")?.get(0)?.toIntOrNull()
            if (currentServerId != null) {
                // vipPosition包含第一项自动匹配项，需减1
                val vipIndex = vipPosition - 1
                // Example: vipPosition 3 reads lineList[2]; if id 12 sits at index 1 of its
                // linelist, selectedPosition becomes 1, and indexOfFirst returns -1 when it is
                // absent.
                if (vipIndex >= 0 && vipIndex < lineList.size) {
                    selectedPosition =
                        lineList[vipIndex].linelist.indexOfFirst { it.id == currentServerId }
                }
            }
        }

        override fun getItemCount(): Int = subList.size

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val binding =
                SubListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val holder = holder as ViewHolder
            val subItem = subList[position]
            val binding = holder.binding

            val textView = binding.subItem
            val icon = binding.radioIcon

            textView.text = subItem.name

            // -1 leaves every row unchecked; otherwise only the matching row is checked.
            when (selectedPosition) {
                -1 -> icon.setImageResource(R.drawable.line_icon_select_default)
                else -> if (position == selectedPosition) {
                    icon.setImageResource(R.drawable.line_icon_select_checked)
                } else {
                    icon.setImageResource(R.drawable.line_icon_select_default)
                }
            }

            // The listener is rebuilt on each bind so it carries the current position and item.
            binding.root.setOnClickListener(SubListClickListener(this, position, this@LineListAdapter, subItem))
        }

        inner class ViewHolder(val binding: SubListItemBinding) :
            RecyclerView.ViewHolder(binding.root)
    }

    /**
     * A line with enable == 1 gets a confirmation dialog; any other value opens the trial-expired
     * dialog instead.
     */
    fun showConnectDialogAndHandleClick(lineItem: LineInfo.Line, subPosition: Int, vipPosition: Int) {
        if (lineItem.enable == 1) {
            CommonDialogFragment.newInstance(
                recyclerView.context.getString(R.string.dialog_title),
                recyclerView.context.getString(R.string.line_connect_tips),
                recyclerView.context.getString(R.string.cancel),
                recyclerView.context.getString(R.string.connect_now),
                object : CommonDialogFragment.DialogClickListener {
                    override fun onConfirm() {
                        // 取消正在进行的测速
                        SpeedTestManager.shared.stopSpeedTestIfRunning()
                        MmkvDataManager.setSpeedTestPending(false)
                        
                        // A null VPN state counts as disconnected, so the service is stopped only
                        // when the value is true.
                        val isVpnConnected = PelbeliaApplication.vpnRunningState.value ?: false

                        if (isVpnConnected) {
                            Utils.stopVpnService(recyclerView.context)
                        }

                        LogUtils.log("==== LineSubListAdapter click: $subPosition")

                        // 更新UI选中状态
                        val oldSelectedPosition = selectedPosition
                        selectedPosition = vipPosition
                        notifyItemChanged(oldSelectedPosition)
                        notifyItemChanged(selectedPosition)

                        // Choosing a row other than lastPosition collapses the open row, clears
                        // its sub-selection and rebinds it.
                        if (vipPosition != lastPosition) {
                            if (expandedPosition != -1) {
                                val lastExpanded = expandedPosition
                                expandedPosition = -1
                                subAdapters[lastExpanded]?.let {
                                    val oldPos = it.selectedPosition
                                    it.selectedPosition = -1
                                    it.notifyItemChanged(oldPos)
                                }
                                notifyItemChanged(lastExpanded)
                            }
                        }
                        // postValue may be called from any thread and delivers to observers later
                        // on the main thread; the request is the common params plus line_id.
                        lineNodeViewModel.nodeInfoTrigger.postValue(
                            Pair(
                                RequestHelper.buildCommonParams(PelbeliaApplication.appContext()).apply {
                                    put("line_id", lineItem.id.toString())
                                }, true
                            )
                        )
                    }

                    // Cancelling leaves the selection state set in onItemClick unchanged.
                    override fun onCancel() {}
                }).show(fragmentManager, "ConnectDialogFragment")
        } else {
            Utils.showTrialExpiredDialog(recyclerView.context, fragmentManager)
        }
    }
}
