/*
 * Tests the profile screen's customer-service entry and ChromeViewActivity against pages served by
 * BackendStub on port 18080. The first test hosts MyFragment in a bare FragmentActivity and
 * supplies the help address through the activity's MenuUrlViewModel. It follows the click into
 * ChromeViewActivity and walks the web view's history with back presses. The shadow WebView
 * records what it is asked to load but builds no history of its own, so the test pushes each
 * visited URL. The other two tests open ChromeViewActivity directly through open and exercise its
 * file chooser and download listener.
 */
package com.pelbelia.pelbelia.product

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.ui.ChromeViewActivity
import com.pelbelia.pelbelia.ui.MyFragment
import com.pelbelia.pelbelia.ui.menu.MenuUrlViewModel
import com.pelbelia.stub.backend.BackendStub
import java.net.URL
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomerServiceTest {
    private lateinit var backend: BackendStub

    @Before
    fun setUp() {
        backend = BackendStub.start(18080)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun customerServiceOpensTheHelpPageAndBackWalksItsHistory() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val profile = MyFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, profile).commitNow()
        // The customer-service address as the system config hands it over.
        val helpUrl = backend.baseUrl + "help"
        // Sets helpUrl on the host activity's MenuUrlViewModel, then idles the looper so observers
        // receive the value before ll_service is tapped.
        ViewModelProvider(host)[MenuUrlViewModel::class.java].helpUrl.value = helpUrl
        shadowOf(Looper.getMainLooper()).idle()

        profile.requireView().findViewById<android.view.View>(R.id.ll_service).performClick()
        // The click only records the started intent. It is replayed into a real ChromeViewActivity
        // so its web view and title can be checked.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ChromeViewActivity::class.java.name, intent.component!!.className)
        val chrome = Robolectric.buildActivity(ChromeViewActivity::class.java, intent).setup().get()
        val page = shadowOf(chrome.chromeview)
        assertEquals(helpUrl, page.lastLoadedUrl)
        assertEquals(host.getString(R.string.faq), chrome.findViewById<TextView>(R.id.title).text)
        // Without this entry, the first back press would find no earlier page to return to.
        page.pushEntryToHistory(helpUrl)

        // The stand-in's help page links to its FAQ; tapping the link stays in this web view.
        val faqUrl = Regex("id=\"faq\" href=\"([^\"]+)\"").find(URL(helpUrl).readText())!!.groupValues[1]
        // A true result means the client handled the link itself, and lastLoadedUrl shows it
        // loaded the link in the same web view instead of leaving it to another app.
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(chrome.chromeview, request(faqUrl)))
        assertEquals(faqUrl, page.lastLoadedUrl)
        page.pushEntryToHistory(faqUrl)

        // The first back press returns from the FAQ to the help page and keeps the activity open.
        // The second, with no earlier entry left, finishes the activity.
        chrome.onBackPressedDispatcher.onBackPressed()
        assertEquals(helpUrl, chrome.chromeview.url)
        assertFalse(chrome.isFinishing)
        chrome.onBackPressedDispatcher.onBackPressed()
        assertTrue(chrome.isFinishing)
    }

    @Test
    fun fileChooserAnswersThePageWithThePickedFileOrNothing() {
        val chrome = open(backend.baseUrl + "help")
        val picked = mutableListOf<Array<Uri>>()
        val client = shadowOf(chrome.chromeview).webChromeClient
        // The lambda serves as the ValueCallback and records every array the page is answered
        // with. A true result means the activity took over the chooser.
        assertTrue(client.onShowFileChooser(chrome.chromeview, { picked.add(it) }, null))
        val chooser = shadowOf(chrome).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        val file = Uri.parse("content://media/external/file/7")
        // Passing back the chooser's own request code with RESULT_OK delivers the picked URI, so
        // the first answer is exactly that one file.
        shadowOf(chrome).callOnActivityResult(chooser.requestCode, Activity.RESULT_OK, Intent().setData(file))
        assertArrayEquals(arrayOf(file), picked[0])

        client.onShowFileChooser(chrome.chromeview, { picked.add(it) }, null)
        // On cancel the callback still runs, with an empty array. Without that call, picked[1]
        // would not exist and the test would fail.
        shadowOf(chrome).callOnActivityResult(shadowOf(chrome).nextStartedActivityForResult.requestCode, Activity.RESULT_CANCELED, null)
        assertEquals(0, picked[1].size)
    }

    @Test
    fun downloadLinkGoesToTheDownloadManager() {
        val chrome = open(backend.baseUrl + "help")
        val fileUrl = backend.baseUrl + "help/guide.pdf"
        // Feeds a PDF download to the web view's listener. The title expected later is the
        // filename taken from the content disposition.
        shadowOf(chrome.chromeview).downloadListener
            .onDownloadStart(fileUrl, "Mozilla/5.0", "attachment; filename=\"guide.pdf\"", "application/pdf", 2048L)
        val downloads = shadowOf(chrome.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        val request = shadowOf(downloads.getRequest(0))
        assertEquals(fileUrl, request.uri.toString())
        assertEquals("guide.pdf", request.title)
        assertEquals("application/pdf", request.mimeType)
    }

    private fun open(url: String): ChromeViewActivity {
        // Builds the same intent the profile screen would send, with the page address under the
        // "extra_url" key.
        val intent = Intent(RuntimeEnvironment.getApplication(), ChromeViewActivity::class.java).putExtra("extra_url", url)
        return Robolectric.buildActivity(ChromeViewActivity::class.java, intent).setup().get()
    }

    /**
     * Builds a minimal WebResourceRequest for a main-frame GET with a user gesture and no headers,
     * enough to call shouldOverrideUrlLoading.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
