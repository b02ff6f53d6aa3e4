package com.pelbelia.pelbelia.home

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.service.PelbeliaServiceManager
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.line.LineNodeActivity
import com.pelbelia.stub.backend.BackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
class VpnTest {
    private lateinit var backend: BackendStub
    private var main: Activity? = null

    @Before
    fun startBackend() {
        backend = Home.backend()
    }

    @After
    fun stop() {
        main?.let { Home.disconnect(it) }
        backend.stop()
    }

    @Test
    fun theLineListShowsTheLinesAndHomeShowsThePickedNode() {
        val main = Home.launchAndPickLine(1, 1).also { main = it }
        assertEquals("2|Loopback A|601|A-2", MmkvDataManager.useServerInfo)
        assertTrue(MmkvDataManager.selectedServer!!.contains("\"outbounds\""))
        val home = Home.home(main).binding!!
        assertEquals("Loopback A", home.lineText.text)
        assertEquals(R.drawable.flag_601, shadowOf(home.lineIcon.drawable).createdFromResId)
    }

    @Test
    fun powerButtonConnectsThroughConsentAndTheNotificationStopDisconnects() {
        val main = Home.launchAndPickLine(3, -1).also { main = it }
        val home = Home.home(main).binding!!
        home.circleCenter.performClick()
        Home.answerConsent(main, granted = true)
        val service = Home.startService(main)
        assertEquals(MmkvDataManager.selectedServer, PelbeliaServiceManager.v2rayPoint.configureFileContent)
        Home.waitUntil { home.powerStatus.text == main.getString(R.string.connected) }
        val notification = shadowOf(service.get()).lastForegroundNotification!!
        val stop = notification.actions.single()
        assertEquals(main.getString(R.string.notification_action_stop), stop.title)
        stop.actionIntent.send()
        Home.waitUntil { home.powerStatus.text == main.getString(R.string.disconnected) }
        assertFalse(PelbeliaServiceManager.v2rayPoint.isRunning)
        assertTrue(shadowOf(service.get()).isForegroundStopped)
    }

    @Test
    fun refusedConsentLeavesHomeDisconnected() {
        val main = Home.launchAndPickLine(3, -1).also { main = it }
        val home = Home.home(main).binding!!
        home.circleCenter.performClick()
        Home.answerConsent(main, granted = false)
        Home.waitUntil { home.powerStatus.text == main.getString(R.string.disconnected) }
        assertNull(shadowOf(main.application).peekNextStartedService())
    }
}
