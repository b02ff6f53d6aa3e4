/*
 * Runs the signup, login and account-deletion requests. A parameter map is posted into one of
 * three input LiveData, and its switchMap passes the map and loadingHandler to LoginRepository,
 * exposing the result as LiveData.
 */
package com.pelbelia.pelbelia.ui.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.repository.LoginRepository
import com.pelbelia.pelbelia.util.RequestHelper

class LoginViewModel(var loadingHandler: RequestHelper.LoadingHandler): ViewModel() {
    val signupInput = MutableLiveData<Map<String, Any?>>()
    val loginInput = MutableLiveData<Map<String, Any?>>()
    val deleteAccountInput = MutableLiveData<Map<String, Any?>>()

    /**
     * The mapping runs only while signupData has an observer. Each new input map replaces the
     * previous repository LiveData, so results from an earlier request no longer reach observers.
     */
    val signupData = signupInput.switchMap { input ->
//        根据带参的input获取注册数据
        LoginRepository.doSignup(input, loadingHandler)
    }

    val loginData = loginInput.switchMap { input ->
//        根据带参的input获取登录数据
        LoginRepository.doLogin(input, loadingHandler)
    }

    val deleteAccountData = deleteAccountInput.switchMap { input ->
        LoginRepository.doDeleteAccount(input, loadingHandler)
    }

    fun requestSignup(email: String, password: String, inviteCode: String) {
        // Adds the signup fields to the common params. Setting value triggers signupData and must
        // happen on the main thread.
        signupInput.value = RequestHelper.buildCommonParams(PelbeliaApplication.getInstance()).also {
            it["username"] = email
            it["password"] = password
            it["otpcode"] = ""
            it["recomm_code"] = inviteCode
        }
    }

}
