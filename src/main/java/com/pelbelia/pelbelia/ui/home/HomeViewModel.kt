package com.pelbelia.pelbelia.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.pelbelia.pelbelia.repository.HomeRepository

class HomeViewModel : ViewModel() {

    // 系统配置
    val confTrigger = MutableLiveData<Pair<MutableMap<String, Any>, Boolean>>()

    /**
     * Each new trigger value switches to a fresh repository source and drops the previous one; the
     * Boolean in the pair is ignored.
     */
    val systemConfData: LiveData<*> = confTrigger.switchMap { pair ->
        val map = pair.first
        HomeRepository.getSystemConf(map, loadingHandler = null)
    }
}
