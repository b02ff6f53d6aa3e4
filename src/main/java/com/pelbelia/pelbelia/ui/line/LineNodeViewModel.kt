/*
 * Holds three request triggers, each turned into a result LiveData with switchMap. Every (params,
 * showLoading) pair posted to a trigger starts a new repository call, and the result LiveData then
 * follows the newest call. The loading handler is passed only when the flag is true; otherwise the
 * call gets null.
 */
package com.pelbelia.pelbelia.ui.line

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.repository.LineRepository
import com.pelbelia.pelbelia.util.RequestHelper

class LineNodeViewModel(var loadingHandler: RequestHelper.LoadingHandler?) : ViewModel() {

    val nodeInfoTrigger = MutableLiveData<Pair<Map<String, Any?>, Boolean>>()
    /**
     * nodeInfoTrigger is public, unlike the other triggers, and no method here posts to it.
     */
    val nodeInfoData = nodeInfoTrigger.switchMap { args ->
        LineRepository.getNodeInfo(
            args.first,
            loadingHandler.takeIf { args.second }
        )
    }

    private val lineInfoTrigger = MutableLiveData<Pair<Map<String, Any?>, Boolean>>()
    val lineInfoData = lineInfoTrigger.switchMap { args ->
        LineRepository.getLineInfo(
            args.first,
            loadingHandler.takeIf { args.second }
        )
    }

    private val memberInfoTrigger = MutableLiveData<Pair<Map<String, Any?>, Boolean>>()
    val memberInfoData = memberInfoTrigger.switchMap { args ->
        LineRepository.getMemberInfo(
            args.first,
            loadingHandler.takeIf { args.second }
        )
    }

    fun loadLineInfo(showLoading: Boolean) {
        val params = RequestHelper.buildCommonParams(PelbeliaApplication.getInstance())
        // postValue hands the value to the main thread, so this can be called from any thread; if
        // two posts come before delivery, only the last one is kept.
        lineInfoTrigger.postValue(params to showLoading)
    }

    fun refreshMemberInfo() {
        // Member info always loads without the loading handler.
        memberInfoTrigger.postValue(RequestHelper.buildCommonParams(PelbeliaApplication.getInstance()) to false)
    }
}
