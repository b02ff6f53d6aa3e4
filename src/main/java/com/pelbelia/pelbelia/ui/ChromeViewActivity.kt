/*
 * Shows the page named by the extra_url intent extra in a WebView. The title comes from
 * extra_title, or from the page when that extra is empty. A WebViewClient keeps http and https
 * navigation inside the view and hands other schemes to outside activities, while a
 * WebChromeClient drives the progress bar, the title and file picking. File picking spans two
 * calls: onShowFileChooser stores the page's callback and starts a picker, and onActivityResult
 * answers and clears it. A layout listener moves the WebView's bottom margin when the visible
 * height jumps by more than 200px, and back presses walk the web history before falling through to
 * default handling.
 */
package com.pelbelia.pelbelia.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.util.LogUtils
import unnamed.ActionClickListener
import unnamed.ChromeDownloadListener

class ChromeViewActivity : BaseActivity()
{
    /**
     * The JVM setter is renamed because a property named contentView would otherwise compile to
     * setContentView(View), clashing with Activity's method of that signature.
     */
    @set:JvmName("setContentRoot")
    lateinit var contentView: View
    lateinit var chromeview: WebView
    lateinit var progressBar: ProgressBar
    lateinit var loadingIndicator: ProgressBar
    lateinit var btnBack: ImageView
    private lateinit var title: TextView

    /**
     * Links startActivityForResult in onShowFileChooser to the check in onActivityResult.
     */
    private val fileChooserRequestCode = 100
    private val storagePermissionRequestCode = 101

    /**
     * Holds the page's file-input callback; it is non-null only between onShowFileChooser and the
     * matching result.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, intent)

        // Only the single data URI is delivered; a cancelled pick, a result without data or a
        // missing callback falls to the empty array, which ends the page's request so it can open
        // the chooser again.
        if (requestCode == fileChooserRequestCode) {
            when {
                resultCode == RESULT_OK
                        && intent != null
                        && intent.data != null
                        && filePathCallback != null
                ->
                {
                    filePathCallback!!.onReceiveValue(
                        arrayOf(intent.data!!)
                    )
                }

                else ->
                {
                    filePathCallback?.onReceiveValue(arrayOf())
                }
            }

            // Cleared so a later result cannot answer a callback that has already been answered.
            filePathCallback = null
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // The window's content frame is looked up before the layout is set; it is the view the
        // keyboard listener measures.
        contentView = findViewById(android.R.id.content)

        setContentView(R.layout.activity_chromeview)

        chromeview = findViewById(R.id.chromeview)
        progressBar = findViewById(R.id.progress_bar)
        loadingIndicator = findViewById(R.id.loading_indicator)
        btnBack = findViewById(R.id.btn_back)
        title = findViewById(R.id.title)

        // This full-screen indicator stays until the first onPageFinished hides it.
        loadingIndicator.visibility = View.VISIBLE

        chromeview.settings.apply()
        {
            javaScriptEnabled = true
            domStorageEnabled = true
            // Wide viewport with overview mode zooms the page out to fit its width; pinch zoom
            // works but the on-screen zoom buttons are hidden.
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            cacheMode = WebSettings.LOAD_DEFAULT
            // 不允许 file:// 文件访问
            allowFileAccess = false
            // 设置字符编码
            defaultTextEncodingName = "UTF-8"
            // 不允许混合内容：安全页面不加载 http 子资源
            mixedContentMode =
                    WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        chromeview.apply()
        {
            webViewClient = object : WebViewClient()
            {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean
                {
                    val url = request?.url.toString()

                    return when
                    {
                        // http and https load in this same WebView, and returning true stops the
                        // WebView loading the URL a second time itself.
                        url.startsWith("http:")
                                || url.startsWith("https:")
                        ->
                        {
                            view?.loadUrl(url)
                            true
                        }

                        else ->
                        {
                            try
                            {
                                // Other schemes such as mailto: go out through ACTION_VIEW; the
                                // browsable category and the cleared component and selector limit
                                // it to activities that accept browsable links.
                                startActivity(
                                    Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply()
                                    {
                                        addCategory(Intent.CATEGORY_BROWSABLE)
                                        component = null
                                        selector = null
                                    }
                                )
                                true
                            }
                            catch (e: Exception)
                            {
                                LogUtils.log("打开外部链接失败: $url")
                                // When the launch throws, false lets the WebView try the URL
                                // itself.
                                false
                            }
                        }
                    }
                }

                override fun onPageStarted(
                    view: WebView?,
                    url: String?,
                    favicon: Bitmap?
                )
                {
                    super.onPageStarted(view, url, favicon)
                    progressBar.visibility = View.VISIBLE
                }

                override fun onPageFinished(view: WebView?, url: String?)
                {
                    super.onPageFinished(view, url)
                    progressBar.visibility = View.GONE
                    loadingIndicator.visibility = View.GONE

                    // 更新返回按钮状态
                    if (chromeview.canGoBack())
                    {
                        btnBack.setImageResource(R.drawable.common_back_selector)
                    }
                }
            }

            webChromeClient = object : WebChromeClient()
            {
                override fun onProgressChanged(
                    view: WebView?,
                    newProgress: Int
                )
                {
                    super.onProgressChanged(view, newProgress)
                    progressBar.progress = newProgress

                    when (newProgress)
                    {
                        // Progress 100 hides the bar and any lower value shows it, so visibility
                        // follows the latest callback.
                        100 -> progressBar.visibility = View.GONE
                        else -> progressBar.visibility = View.VISIBLE
                    }
                }

                override fun onReceivedTitle(view: WebView?, title: String?)
                {
                    super.onReceivedTitle(view, title)

                    // 如果没有传入具体的标题，则使用网页标题
                    val useCustomTitle = intent.getStringExtra("extra_title")

                    // intent here is the activity's intent, and an empty extra_title counts as
                    // absent.
                    if (useCustomTitle.isNullOrEmpty()
                        && !title.isNullOrEmpty()
                    )
                    {
                        // The callback parameter title shadows the activity field, hence the
                        // qualified receiver.
                        this@ChromeViewActivity.title.text = title
                    }
                }

                override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?
                ): Boolean
                {
                    // Any earlier pending callback is replaced, and fileChooserParams is not read,
                    // so the picker offers every type.
                    this@ChromeViewActivity
                        .filePathCallback = filePathCallback

                    val intent = Intent(Intent.ACTION_GET_CONTENT).apply()
                    {
                        addCategory(Intent.CATEGORY_OPENABLE)
                        type = "*/*"
                    }

                    startActivityForResult(
                        Intent.createChooser(intent, "File Chooser"),
                        fileChooserRequestCode
                    )

                    // true tells the WebView the callback will be answered later, in
                    // onActivityResult.
                    return true
                }
            }

            setDownloadListener( ChromeDownloadListener(this@ChromeViewActivity) )
        }

        // 键盘弹出或收起时调整 WebView 底部边距
        contentView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener
            {
                // lastHeight 0 means nothing measured yet, so the first layout only records a
                // height.
                private val visibleFrame = Rect()
                private var lastHeight = 0

                override fun onGlobalLayout()
                {
                    val activity = this@ChromeViewActivity
                    val contentView = activity.contentView

                    contentView.getWindowVisibleDisplayFrame(visibleFrame)
                    val visibleHeight = visibleFrame.height()

                    when
                    {
                        lastHeight != 0
                        ->
                        {
                            when
                            {
                                // Example: lastHeight 2000 and visibleHeight 1200 is a drop of
                                // 800, over 200, so the bottom margin becomes 800; a later jump
                                // back to 2000 exceeds 1200 + 200 and resets it to 0. Changes of
                                // 200px or less leave the margin alone, though lastHeight still
                                // updates.
                                lastHeight > visibleHeight + 200
                                -> setWebViewBottomMargin(
                                       activity,
                                       lastHeight - visibleHeight
                                   )

                                else
                                ->
                                {
                                    when
                                    {
                                        lastHeight < visibleHeight - 200
                                        -> setWebViewBottomMargin(
                                               activity,
                                               0
                                           )
                                    }
                                }
                            }
                        }
                    }

                    lastHeight = visibleHeight
                }
            }
        )

        // A missing extra loads an empty URL and shows an empty title until the page supplies one.
        val url : String = intent.getStringExtra("extra_url") ?: ""
        val title : String = intent.getStringExtra("extra_title") ?: ""

        chromeview.loadUrl(url)
        this.title.text = title

        btnBack.setOnClickListener(
            ActionClickListener(
                this,
                0
            )
        )

        // While history exists, back goes back one page; otherwise the callback disables itself
        // and re-dispatches so the next handler runs, and it stays disabled afterwards.
        onBackPressedDispatcher
        .addCallback(
            this,
            object : OnBackPressedCallback(
                                                true
                                            )
            {
                override fun handleOnBackPressed() {
                    when
                    {
                        this@ChromeViewActivity
                        .chromeview.canGoBack()
                        -> this@ChromeViewActivity
                        .chromeview.goBack()

                        else
                        ->
                        {
                            this.isEnabled = false
                            this@ChromeViewActivity
                            .onBackPressedDispatcher
                            .onBackPressed()
                        }
                    }
                }
            }
        )
    }



    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    )
    {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )

        // Only the first grant result is checked; an empty array counts as denied and shows the
        // refusal toast.
        if (requestCode == storagePermissionRequestCode)
        {
            when
            {
                grantResults.isNotEmpty()
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                -> Toast.makeText(this, "权限已授予", Toast.LENGTH_SHORT).show()

                else -> Toast.makeText(this, "权限被拒绝，无法下载文件", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onDestroy()
    {
        // The WebView is destroyed before super.onDestroy(), which also dismisses BaseActivity's
        // shared loading dialog.
        chromeview.destroy()
        super.onDestroy()
    }

    override fun onPause()
    {
        // The WebView pauses before the activity and, in onResume, resumes after it.
        chromeview.onPause()
        super.onPause()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle)
    {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores the back/forward state saved in onSaveInstanceState; the intent's URL was
        // already loaded in onCreate.
        chromeview.restoreState(savedInstanceState)
    }

    override fun onResume()
    {
        super.onResume()
        chromeview.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)
        chromeview.saveState(outState)
    }

    companion object
    {
        private val defaultCode = 0

        // Requires the WebView's params to be FrameLayout.LayoutParams, since any other type makes
        // the cast throw; reassigning them makes the new margin take effect.
        private fun setWebViewBottomMargin
        (
            activity: ChromeViewActivity,
            marginBottom: Int
        )
        {
            val webView = activity.chromeview
            val params = webView.layoutParams
                    as FrameLayout.LayoutParams

            params.bottomMargin = marginBottom
            webView.layoutParams = params
        }
    }
}
