/*
 * Sets up each subclass to draw edge to edge: the window draws under a transparent status bar, and
 * the toolbar or title bar is pushed down by the status bar height plus 15dp. The base context is
 * also wrapped with the app locale. One loading dialog is shared through LoadingDialogManager:
 * showLoadingDialog builds it once and reuses it, then posts a delayed task on the manager's
 * handler, and onDestroy dismisses it.
 */
package com.pelbelia.pelbelia.ui

import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.common.LoadingDialogManager
import com.pelbelia.pelbelia.common.MyContextWrapper
import com.pelbelia.pelbelia.util.RequestHelper
import com.pelbelia.pelbelia.util.Utils
import unnamed.DeferredTask
import unnamed.logConcat
import unnamed.MultiInterfaceAdapter

abstract class BaseActivity : AppCompatActivity(), RequestHelper.LoadingHandler {
    /**
     * On API 24 and above a non-null context is wrapped with Utils.getCurrentLocale(); older
     * versions and a null newBase pass through unchanged. Being final, subclasses cannot replace
     * this step.
     */
    final override fun attachBaseContext(newBase: Context?) {
        val context: Context? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) newBase?.let {
                MyContextWrapper.wrapWithLocale(it, Utils.getCurrentLocale())
            } else {
                newBase
            }
        super.attachBaseContext(context)
    }

    companion object {
        @JvmStatic
        fun applyTopMargin(view: View, topMargin: Int) {
            val params = view.layoutParams
            if (params is ConstraintLayout.LayoutParams) {
                params.topMargin = topMargin
                view.layoutParams = params
            } else {
                view.setPadding(
                    view.paddingLeft,
                    topMargin,
                    view.paddingRight,
                    view.paddingBottom
                )
            }
        }
    }

    fun applyToolbarTopMargin() {
        // Example: at density 2.75, 15dp is 41.25 and truncates to 41, so a 66px status bar gives
        // an offset of 107px. The toolbar is tried before title_bar, and if neither is in the
        // layout nothing changes.
        val offset = getStatusBarHeight() + (15 * resources.displayMetrics.density).toInt()
        listOf(
            findViewById<View?>(R.id.toolbar),
            findViewById<View?>(R.id.title_bar)
        ).firstNotNullOfOrNull { it }?.let { applyTopMargin(it, offset) }
    }

    fun getStatusBarHeight(): Int {
        // getIdentifier returns 0 when the platform dimen is absent, which selects 24dp rounded to
        // the nearest pixel, e.g. 24 × 2.75 + 0.5 = 66.5, giving 66.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return when {
            id > 0 -> resources.getDimensionPixelSize(id)
            else -> (24 * resources.displayMetrics.density + 0.5f).toInt()
        }
    }

    open fun setupWindowInsets() {
        // The toolbar margin step only finds a view if a layout with that id is already set.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), MultiInterfaceAdapter(17))
        applyToolbarTopMargin()
    }

    fun showLoadingDialog() {
        // The dialog is built only while the shared slot is empty, so repeated calls reuse one
        // dialog.
        if (LoadingDialogManager.dialog == null) {
            val builder = AlertDialog.Builder(this)

            val inflater: LayoutInflater = LayoutInflater.from(this)
            builder.setView(inflater.inflate(R.layout.dialog_loading, null))
            builder.setCancelable(false)

            val alertDialog: AlertDialog = builder.create()
            alertDialog.window?.setBackgroundDrawableResource(R.drawable.shape_common_info_bg)

            LoadingDialogManager.dialog = alertDialog
        }

        val dialog = LoadingDialogManager.dialog
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false)

            try {
                if (!dialog.isShowing) {
                    dialog.show()
                }
                // Attributes are set after show() and copied from the current ones, so only the
                // 180dp width and the centring change.
                val window = dialog.window
                val attrs = WindowManager.LayoutParams()
                attrs.copyFrom(window?.attributes)
                attrs.width = Utils.dpToPx(this, 180)
                attrs.gravity = Gravity.CENTER
                window?.attributes = attrs
            } catch (e: Exception) {
                logConcat("LoadingDialogManager: Error showing dialog - ", e.message)
                LoadingDialogManager.dialog = null
            }

            // This runs after the try block on both paths; each call stores a new task in
            // dismissTask and posts it 20 seconds out.
            val task = DeferredTask(2)
            LoadingDialogManager.dismissTask = task
            LoadingDialogManager.handler.postDelayed(task, 20000L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Clearing the translucent flag and enabling bar backgrounds lets statusBarColor apply;
        // with decor fitting off, content lies under the status bar, which is what the toolbar
        // offset makes room for.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = android.graphics.Color.TRANSPARENT

        // Dark status bar icons stay readable against a light background showing through the
        // transparent bar.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true

        setupWindowInsets()
    }

    override fun onDestroy() {
        LoadingDialogManager.dismiss()
        super.onDestroy()
    }
}
