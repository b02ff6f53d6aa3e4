/*
 * Inflates the subclass's view binding once BaseActivity has prepared the window, sets its root as
 * content, then applies the status-bar toolbar offset now that the layout exists. The binding
 * lives from onCreate until onDestroy clears it, so binding!! throws outside that span.
 */
package com.pelbelia.pelbelia.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.pelbelia.pelbelia.R

abstract class BaseBindingActivity<VB : ViewBinding> : BaseActivity() {

    // 泛型绑定实例
    var binding: VB? = null

    // 子Activity实现此方法，返回对应的ViewBinding实例
    abstract fun inflateBinding(inflater: LayoutInflater): VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化binding并设置布局
        binding = inflateBinding(layoutInflater)
        setContentView(binding!!.root)
        // 适配 Toolbar 顶部间距
        adjustToolbarMargin()
    }

    open fun adjustToolbarMargin() {
        val root = binding!!.root
        // Only a ViewGroup root is searched; toolbar wins over title_bar, and the offset matches
        // BaseActivity's.
        if (root is ViewGroup) {
            val offset = getStatusBarHeight() + (15 * resources.displayMetrics.density).toInt()
            val ids = intArrayOf(
                R.id.toolbar,
                R.id.title_bar
            )
            for (id in ids) {
                val view = root.findViewById<View?>(id)
                if (view != null) {
                    applyTopMargin(view, offset)
                    break
                }
            }
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        binding = null
    }
}
