package com.pelbelia.pelbelia.ui.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * url and title stay empty until something writes to the private mutable fields, which nothing in
 * this class does.
 */
class MenuUrlViewModel : ViewModel() {
    private val _url = MutableLiveData<String>()
    val url: LiveData<String> = _url

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    // /config/getsys 菜单列表中的官网（menu_home）与客服（menu_help）地址
    val homeUrl = MutableLiveData<String>()

    val helpUrl = MutableLiveData<String>()
}
