/*
 * Keeps the single loading dialog and its pending timeout Runnable, which is posted on a
 * main-thread Handler. dismiss tears both down together.
 */
package com.pelbelia.pelbelia.common

import android.app.AlertDialog
import android.os.Handler
import android.os.Looper

/** 全局加载框：BaseActivity.showLoadingDialog 显示，dismiss 或 20 秒超时后关闭 */
object LoadingDialogManager {

    var dialog: AlertDialog? = null

    var dismissTask: Runnable? = null

    val handler = Handler(Looper.getMainLooper())

    fun dismiss() {
        // The pending timeout is removed first so it cannot call dismiss again later.
        dismissTask?.let { handler.removeCallbacks(it) }
        dismissTask = null
        try {
            dialog?.takeIf { it.isShowing }?.dismiss()
        } catch (e: Exception) {
            // 所属 Activity 已销毁
        }
        // The field is cleared even when dismiss threw, so the next dialog starts from a null
        // field.
        dialog = null
    }

    /** 超时任务：关闭仍在显示的加载框 */
    @JvmStatic
    fun runPendingTask() = dismiss()
}
