/*
 * Exposes two request pipelines as LiveData built with switchMap. Each value pushed into a trigger
 * starts a fresh MenuRepository call, and the LiveData it returns becomes the source. The password
 * change is triggered by writing the public trigger directly. Share info goes through
 * requestShareInfo.
 */
package com.pelbelia.pelbelia.ui.menu

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.repository.MenuRepository
import com.pelbelia.pelbelia.util.RequestHelper

class MenuViewModel(var loadingHandler: RequestHelper.LoadingHandler?) : ViewModel() {

    // 修改密码LiveData触发器
    val _changePwdTrigger = MutableLiveData<Map<String, Any?>?>()
    /**
     * A null params map is not guarded: params!! throws once the switchMap runs while observed.
     */
    val changePwdData = _changePwdTrigger.switchMap { params ->
        MenuRepository.doChangePwd(params!!, loadingHandler)
    }

    // 分享信息LiveData触发器
    private val _shareInfoTrigger = MutableLiveData<Pair<Map<String, Any?>, Boolean>>()
    val shareInfoData = _shareInfoTrigger.switchMap { (params, showLoading) ->
        MenuRepository.getShareInfo(params, if (showLoading) loadingHandler else null)
    }

    fun requestShareInfo(showLoading: Boolean = true) {
        val params = RequestHelper.buildCommonParams(PelbeliaApplication.getInstance())
        _shareInfoTrigger.value = Pair(params, showLoading)
    }
}
