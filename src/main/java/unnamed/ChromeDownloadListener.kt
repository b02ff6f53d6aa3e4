/*
 * Turns each WebView download request into a DownloadManager request. The request carries the
 * page's user agent and a guessed file name, and shows a notification that stays after completion.
 */
package unnamed

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.webkit.DownloadListener
import android.webkit.URLUtil
import com.pelbelia.pelbelia.ui.ChromeViewActivity

/**
 * Hands a file link tapped in the customer-service page to the system's download manager.
 */
class ChromeDownloadListener(@JvmField val activity: ChromeViewActivity) : DownloadListener {
    override fun onDownloadStart(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {
        val request = DownloadManager.Request(Uri.parse(url))
        request.setMimeType(mimetype)
        request.addRequestHeader("User-Agent", userAgent)
        // guessFileName uses the Content-Disposition header and the MIME type, falling back to the
        // URL.
        request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype))
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        (activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }
}
