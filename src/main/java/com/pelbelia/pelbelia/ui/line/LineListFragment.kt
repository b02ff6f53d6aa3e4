/*
 * Shows a list of VIP lines, seeded from the "data" argument or, when that is empty, loaded
 * through LineNodeViewModel. Each successful lineInfoData result replaces the adapter's list and
 * is saved to MMKV. Failures either clear user data and show the kicked dialog, or show a toast
 * unless they are a ClientException.
 */
package com.pelbelia.pelbelia.ui.line

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.databinding.FragmentLineListBinding
import com.pelbelia.pelbelia.exception.BusinessKickedException
import com.pelbelia.pelbelia.exception.ClientException
import com.pelbelia.pelbelia.model.LineInfo
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.util.RequestHelper
import com.pelbelia.pelbelia.util.Utils

class LineListFragment : Fragment() {
    private var binding: FragmentLineListBinding? = null
    lateinit var lineListAdapter: LineListAdapter
    /**
     * A custom factory is needed because the view model's constructor takes the host activity, and
     * that cast throws if the activity is not a RequestHelper.LoadingHandler.
     */
    private val lineNodeViewModel by viewModels<LineNodeViewModel> {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return LineNodeViewModel(requireActivity() as RequestHelper.LoadingHandler) as T
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLineListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later binding!! uses would throw until onCreateView inflates a new binding.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model outlives a recreated activity, so it takes the current one.
        lineNodeViewModel.loadingHandler = requireActivity() as RequestHelper.LoadingHandler
        // A missing bundle or key gives an empty list, which triggers the network load at the end
        // of this method.
        val initialLineList = arguments?.getParcelableArrayList<LineInfo.Vip>("data") ?: emptyList()
        // The list is copied into a mutable one because the observer clears and refills lineList
        // in place.
        lineListAdapter = LineListAdapter(initialLineList.toMutableList(), binding!!.recyclerView, childFragmentManager, lineNodeViewModel, this)
        binding!!.recyclerView.layoutManager = LinearLayoutManager(context)
        binding!!.recyclerView.adapter = lineListAdapter

        // Tying the observer to viewLifecycleOwner stops updates once the view is destroyed.
        lineNodeViewModel.lineInfoData.observe(viewLifecycleOwner) { result ->
            result.getOrNull()?.let { response ->
                val newData = response.result.vip
                lineListAdapter.lineList.clear()
                lineListAdapter.lineList.addAll(newData)
                lineListAdapter.notifyDataSetChanged()
                // The whole result is stored, not only its vip list.
                MmkvDataManager.getMain()?.encode("LINE_INFO_LIST", response.result)
                "LineListFragment lineInfoData updated: newData size: ${newData.size}"
            }?: result.exceptionOrNull()?.let { e ->
                if (e is BusinessKickedException) {
                    // User data is cleared before the dialog is shown.
                    Utils.clearUserData(requireContext())
                    val message = e.message ?: getString(R.string.user_kicked)
                    Utils.showKickedDialog(requireContext(), parentFragmentManager, message)
                } else if (e !is ClientException) {
                    // ClientException failures skip this toast and are only printed below.
                    Utils.showToast(context, e.message, getString(R.string.error_get_line))
                }
                e.printStackTrace()
            }
        }

        // A fresh load happens only when the arguments carried no lines.
        if (initialLineList.isEmpty()) {
            lineNodeViewModel.loadLineInfo(false)
        }
    }
}
