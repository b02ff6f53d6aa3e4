/*
 * Fills the username on the password-login screen and toggles the password between masked and
 * plain text. The binding exists only between onCreateView and onDestroyView. onViewCreated takes
 * the username from the fragment argument, falling back to the name stored in MmkvDataManager.
 */
package com.pelbelia.pelbelia.ui.login

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.pelbelia.pelbelia.databinding.FragmentPwdLoginBinding
import com.pelbelia.pelbelia.storage.MmkvDataManager

//对“密码登录”的UI初始化
class PwdLoginFragment : Fragment() {
    /**
     * This is null outside the view lifecycle, so the !! accesses below assume the view exists.
     */
    var binding : FragmentPwdLoginBinding? = null
    var passwordVisible = false

    //对当前页面UI的初始化赋值
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPwdLoginBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding the destroyed view tree.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val prefillUsername = arguments?.getString("prefill_username").orEmpty()
        val savedUsername = MmkvDataManager.getUserName() ?: ""
        //默认密码登录的用户名
        val username = if (prefillUsername.isBlank()) savedUsername else prefillUsername
        if (!username.isBlank()) {
            binding!!.usernameEditText.setText(username)
        }
        //密码显示或隐藏
        binding!!.switchEyeButton.setOnClickListener {
            // The tag holds the visibility state. Any value other than "hide", including an unset
            // tag, counts as visible, so that click masks the password.
            if (binding!!.switchEyeButton.tag == "hide") {
                binding!!.pwdEditText.transformationMethod = HideReturnsTransformationMethod.getInstance()
                binding!!.pwdEditText.setSelection(binding!!.pwdEditText.text?.length ?: 0)//交换为text，通过setSelection设置光标在末位
                binding!!.switchEyeButton.tag = "open"//更新一下match中的tag为“open”，表示密码开启的状态
            } else {
                binding!!.pwdEditText.transformationMethod = PasswordTransformationMethod.getInstance()
                binding!!.pwdEditText.setSelection(binding!!.pwdEditText.text?.length ?: 0)
                binding!!.switchEyeButton.tag = "hide"
            }
        }
    }
}
