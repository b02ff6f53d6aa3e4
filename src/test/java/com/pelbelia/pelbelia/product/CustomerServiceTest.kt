package com.pelbelia.pelbelia.product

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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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
        ViewModelProvider(host)[MenuUrlViewModel::class.java].helpUrl.value = helpUrl
        shadowOf(Looper.getMainLooper()).idle()

        profile.requireView().findViewById<android.view.View>(R.id.ll_service).performClick()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ChromeViewActivity::class.java.name, intent.component!!.className)
        val chrome = Robolectric.buildActivity(ChromeViewActivity::class.java, intent).setup().get()
        val page = shadowOf(chrome.chromeview)
        assertEquals(helpUrl, page.lastLoadedUrl)
        assertEquals(host.getString(R.string.faq), chrome.findViewById<TextView>(R.id.title).text)
        page.pushEntryToHistory(helpUrl)

        // The stand-in's help page links to its FAQ; tapping the link stays in this web view.
        val faqUrl = Regex("id=\"faq\" href=\"([^\"]+)\"").find(URL(helpUrl).readText())!!.groupValues[1]
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(chrome.chromeview, request(faqUrl)))
        assertEquals(faqUrl, page.lastLoadedUrl)
        page.pushEntryToHistory(faqUrl)

        chrome.onBackPressedDispatcher.onBackPressed()
        assertEquals(helpUrl, chrome.chromeview.url)
        assertFalse(chrome.isFinishing)
        chrome.onBackPressedDispatcher.onBackPressed()
        assertTrue(chrome.isFinishing)
    }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
