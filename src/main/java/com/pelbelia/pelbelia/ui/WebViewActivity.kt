/*
 * In-app browser that loads the URL and title passed as intent extras and sends payment app
 * schemes out to external apps. onCreate configures the WebView and installs MyWebViewClient,
 * which holds the activity weakly and, for each navigation, either fires an external intent or
 * lets the WebView load the page. Back first walks the WebView history and only then disables its
 * own callback to fall through to default handling. WebView state is saved and restored with the
 * activity, and onDestroy releases the WebView before the superclass call. A page finish or a load
 * error dismisses the shared loading dialog.
 */
package com.pelbelia.pelbelia.ui

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.core.net.toUri
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.common.LoadingDialogManager
import com.pelbelia.pelbelia.databinding.ActivityWebviewBinding
import com.pelbelia.pelbelia.util.logMessage
import com.pelbelia.pelbelia.util.showToast
import java.lang.ref.WeakReference
import unnamed.ActionClickListener

/**
 * 内部网页浏览器。
 * 在应用内打开网页，并处理支付宝和微信等特定协议的跳转。
 */
class WebViewActivity : BaseActivity() {

    /**
     * Set in onCreate; onDestroy, onSaveInstanceState and onRestoreInstanceState all read it, so
     * it must be inflated before any of them runs.
     */
    lateinit var binding: ActivityWebviewBinding

    companion object {
        const val DEFAULT_ZERO = 0
    }

    private fun setupToolbar() = applyToolbarTopMargin()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()

        val webView = binding.webview
        val webSettings = webView.settings
        // JavaScript and DOM storage are enabled so script-driven pages can run inside the app.
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.builtInZoomControls = true   // 启用WebView内置的缩放机制
        webSettings.displayZoomControls = false  // 不在屏幕上显示缩放控件
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        // With file access off, this WebView cannot load file URLs from device storage.
        webSettings.allowFileAccess = false
        // Pages served over HTTPS load no HTTP subresources under this mode.
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webView.webViewClient = MyWebViewClient(this)
        
        // A missing extra becomes an empty string, which is still passed to loadUrl.
        val url = intent.getStringExtra("extra_url") ?: ""
        logMessage("WebViewActivity url: $url")
        
        val title = intent.getStringExtra("extra_title") ?: ""
        webView.loadUrl(url)
        binding.title.text = title

        binding.btnBack.setOnClickListener(ActionClickListener(this@WebViewActivity, 7))
        
        // 处理返回逻辑
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) { // `true` 表示最初启用此回调
            override fun handleOnBackPressed() {
                if (binding.webview.canGoBack()) {
                    binding.webview.goBack()
                } else {
                    // The callback must be disabled before re-dispatching; while enabled it would
                    // receive the dispatched press again and loop.
                    isEnabled = false // 禁用此回调，使返回键正常工作
                    onBackPressedDispatcher.onBackPressed() // 触发默认的返回行为
                }
            }
        })
    }

    override fun onDestroy() {
        with (binding.webview) {
            // Cancel pending loads and html parsing
            stopLoading()
            // Clear history
            clearHistory()
            // Delete all the cache files
            clearCache(true)
            // Clear content and prevent leaking the activity
            webChromeClient = null
            // Remove from parent
            removeAllViews()
            // Release all resources
            destroy()
        }
        super.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle){
        super.onRestoreInstanceState(savedInstanceState)
        // This runs after onCreate, so binding is set; restoreState rebuilds the back and forward
        // list that saveState wrote into the same bundle.
        binding.webview.restoreState(savedInstanceState)
    }
    
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.webview.saveState(outState)
    }

    class MyWebViewClient(activity: WebViewActivity) : WebViewClient() {
        /**
         * The reference is weak so the client, which the WebView holds, does not keep a destroyed
         * activity alive.
         */
        private val activityRef: WeakReference<WebViewActivity> = WeakReference(activity)

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val activity = activityRef.get()
            // Navigations that arrive once the activity is gone, finishing or destroyed reach the
            // else branch, which returns true so nothing loads.
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                val url = request.url.toString()
                logMessage("MyWebViewClient url: $url")
                // Alipay schemes go to the system; true is returned even when starting fails, so
                // the WebView never tries to load a non-web scheme itself.
                if (url.startsWith("alipays://") || url.startsWith("alipay://") || url.startsWith("alipayqr://")) {
                    try {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        return true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showToast(activity, activity.getString(R.string.error_alipay))
                        return true
                    }
                } else if (isAlipayHost(url) && url.contains("platformapi") && url.contains("startapp")) {
                    val schemeParam = Uri.parse(url).getQueryParameter("scheme")
                    if (schemeParam != null) {
                        // getQueryParameter already decodes once; Uri.decode decodes again, which
                        // matters when the scheme value was encoded twice.
                        val decodedScheme = Uri.decode(schemeParam)
                        val targetUri = decodedScheme.toUri()
                        val intent = Intent(Intent.ACTION_VIEW, targetUri)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        try {
                            // 在新的任务栈中打开解码后的 scheme 地址。
                            activity.startActivity(intent)
                        } catch (_: ActivityNotFoundException) {
                            // 如果 scheme 地址打不开，再用原始完整URL重试一次
                            activity.startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
                        }
                    } else {
                        // 如果没有查询参数 "scheme" 参数，直接用原始完整URL打开
                        activity.startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
                    }
                    // True is returned on both the scheme path and the full URL fallback, so the
                    // WebView itself never loads these Alipay pages.
                    return true
                } else if (url.startsWith("weixin://")) {
                    try {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        return true
                    } catch (_: Exception) {
                        showToast(activity, activity.getString(R.string.error_weixin))
                        return true
                    }
                }
                // Any other URL falls through here, and the default lets WebView load the page.
                return super.shouldOverrideUrlLoading(view, request)
            } else {
                // 当前Activity已不存在、正在finishing或已destroyed，我们直接拦截掉。
                return true
            }
        }

        private fun isAlipayHost(url: String): Boolean {
            // A URL with no host returns false; lowercasing makes the match case-insensitive, and
            // the leading dot keeps a host such as notalipay.com from matching.
            val host = Uri.parse(url).host?.lowercase() ?: return false
            return host == "alipay.com" || host.endsWith(".alipay.com")
        }
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            val activity = activityRef.get()
            if (activity != null) {
                // The dialog is dismissed whenever the activity is still referenced, even if it is
                // finishing.
                LoadingDialogManager.dismiss()
            }
        }
        /**
         * Since API 23 this also fires for failed subresources, so the dialog can close before the
         * main page finishes.
         */
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            val activity = activityRef.get()
            if (activity != null) {
                LoadingDialogManager.dismiss()
            }
        }
    }
}
