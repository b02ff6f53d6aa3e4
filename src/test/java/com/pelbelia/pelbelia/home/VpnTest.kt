/*
 * Robolectric tests of the VPN flow from Home. They pick lines on LineNodeActivity and connect
 * through consent and PelbeliaVpnService. They cover auto-match by speed test, the route modes,
 * the power state when time runs out, and health-check failure with and without notification
 * permission. Each test stores its MainActivity in main so that @After can stop the core, whose
 * state outlives a test. Failing health checks are made by replacing the BackendStub on port 18080
 * with a socket that closes every connection. The fixed order is launch, pick a line, connect,
 * then assert on the stored state, the core (PelbeliaServiceManager.v2rayPoint) and the Home
 * binding.
 */
package com.pelbelia.pelbelia.home

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.widget.TextView
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.DialogFragment
import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.service.PelbeliaServiceManager
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.HomeFragmentSpeedTestCallback
import com.pelbelia.pelbelia.ui.MainActivity
import com.pelbelia.pelbelia.ui.line.LineNodeActivity
import com.pelbelia.pelbelia.util.SpeedTestManager
import com.pelbelia.pelbelia.util.Utils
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class VpnTest {
    private lateinit var backend: BackendStub
    /**
     * Set by each test that launches the app; stop() disconnects through it only when it is
     * non-null.
     */
    private var main: Activity? = null
    private var silent: ServerSocket? = null

    @Before
    fun startBackend() {
        backend = Home.backend()
    }

    @After
    fun stop() {
        main?.let { Home.disconnect(it) }
        // lets a shown snackbar time out: its manager outlives the test
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // Closing the socket makes the accept thread's loop end on its next isClosed check.
        silent?.close()
        backend.stop()
    }

    @Test
    fun theLineListShowsTheLinesAndHomeShowsThePickedNode() {
        // Row 1 is expanded and its second line, sub index 1, is picked.
        val main = Home.launchAndPickLine(1, 1).also { main = it }
        // The stored line description ends up in useServerInfo. Its 601 field matches the flag_601
        // drawable that Home is asserted to show below.
        assertEquals("2|Loopback A|601|A-2", MmkvDataManager.useServerInfo)
        // The selected server is stored as a JSON config that has an outbounds section.
        assertTrue(MmkvDataManager.selectedServer!!.contains("\"outbounds\""))
        val home = Home.home(main).binding!!
        assertEquals("Loopback A", home.lineText.text)
        assertEquals(R.drawable.flag_601, shadowOf(home.lineIcon.drawable).createdFromResId)
    }

    @Test
    fun theLineListKeepsTheServersLinesWhenTheScreenIsRecreated() {
        main = Home.launch()
        Home.waitUntil { MmkvDataManager.getLineInfoList() != null }
        val servers = MmkvDataManager.getLineInfoList()!!
        // One VIP line is dropped from the local copy. The list must still show every line from
        // the server: with four VIP lines there, three are stored locally and five rows are
        // expected, counting the extra row at position 0.
        MmkvDataManager.saveLineInfoList(servers.copy(vip = servers.vip.drop(1)))
        val controller = Robolectric.buildActivity(LineNodeActivity::class.java).setup()
        Home.waitUntil { Home.lineRows(controller.get()).adapter!!.itemCount == servers.vip.size + 1 }
        // After recreate the count must be the same again, so it is not taken from the trimmed
        // local copy.
        controller.recreate()
        Home.waitUntil { Home.lineRows(controller.get()).adapter!!.itemCount == servers.vip.size + 1 }
    }

    @Test
    fun powerButtonConnectsThroughConsentAndTheNotificationStopDisconnects() {
        val main = Home.launchAndPickLine(3, -1).also { main = it }
        val home = Home.home(main).binding!!
        val service = Home.connect(main)
        // The core runs exactly the config stored for the picked line.
        assertEquals(MmkvDataManager.selectedServer, PelbeliaServiceManager.v2rayPoint.configureFileContent)
        Home.waitUntil { home.powerStatus.text == main.getString(R.string.connected) }
        val notification = shadowOf(service.get()).lastForegroundNotification!!
        // single() fails unless the foreground notification has exactly one action.
        val stop = notification.actions.single()
        assertEquals(main.getString(R.string.notification_action_stop), stop.title)
        // Sending the action's PendingIntent acts as tapping Stop on the notification.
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
        // With consent refused, the app asks for no service.
        assertNull(shadowOf(main.application).peekNextStartedService())
    }

    @Test
    fun aSpeedTestStartedRightAfterAStoppedOneStillConnects() {
        val main = Home.launchAndPickLine(3, -1).also { main = it }
        val speedTest = SpeedTestManager.shared
        speedTest.performSpeedTestFlow(main, HomeFragmentSpeedTestCallback(Home.home(main)))
        // the first run gets under way; its calls back to the main thread wait for the looper
        Thread.sleep(2000)
        speedTest.stopSpeedTestIfRunning()
        // as if the first run had been stopped before it stored the fastest node
        MmkvDataManager.saveFastestNodeCacheInfo(0, 0)
        speedTest.performSpeedTestFlow(main, HomeFragmentSpeedTestCallback(Home.home(main)))
        // The only check is that the second run still gets the service started; startService times
        // out otherwise.
        Home.startService(main)
    }

    @Test
    fun autoMatchRunsTheSpeedTestAndConnectsToTheFastestNode() {
        val controller = Home.launchController()
        val main = controller.get().also { main = it }
        val home = Home.home(main)
        Home.waitUntil { home.childFragmentManager.findFragmentByTag("TrialVipDialog") != null }
        // The first-start dialogs are dismissed so the click below reaches the line info row.
        home.childFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissNow() }
        home.binding!!.lineInfoLayout.performClick()
        // The line info row opens LineNodeActivity for a result, and this is that request.
        val request = shadowOf(main).nextStartedActivityForResult
        // Main is paused while the line list is in front, as it would be on a phone.
        controller.pause()
        val lines = Robolectric.buildActivity(LineNodeActivity::class.java, request.intent).setup().get()
        // Row 0 is the auto-match row; clicking it finishes the list at once.
        Home.row(Home.lineRows(lines), 0).performClick()
        assertTrue(lines.isFinishing)
        controller.resume()
        // The list's own result code and intent are handed back to main, which then asks for VPN
        // consent.
        shadowOf(main).receiveResult(request.intent, shadowOf(lines).resultCode, shadowOf(lines).resultIntent)
        Home.answerConsent(main, granted = true)
        Home.startService(main)
        val fastest = MmkvDataManager.encryptedStorage.getInt("FASTEST_NODE_ID", 0)
        // The fastest node must be one of these node ids, and the one chosen depends on which
        // answered fastest.
        assertTrue(fastest in listOf(101, 201, 202, 301))
        // The fastest node also becomes the selected node, and the core runs its stored config.
        assertEquals(fastest, MmkvDataManager.getMainStorage()!!.decodeInt("SELECTED_NODE_ID", 0))
        assertEquals(MmkvDataManager.getFastestNodeData(), PelbeliaServiceManager.v2rayPoint.configureFileContent)
        assertEquals(main.getString(R.string.auto_match_fastest_line), home.binding!!.lineText.text)
    }

    @Test
    fun routeSwitchStoresTheModeAndAsksToReconnectWhileConnected() {
        val main = Home.launchAndPickLine(3, -1).also { main = it }
        val home = Home.home(main)
        main.findViewById<View>(R.id.tv_mode_global).performClick()
        // Global mode is stored as 1, fast mode as 0.
        assertEquals(1, MmkvDataManager.routeMode)
        // No reminder is shown while disconnected.
        assertNull(home.childFragmentManager.findFragmentByTag("switchReminderDialogFragment"))
        Home.connect(main)
        assertEquals(1, PelbeliaServiceManager.v2rayPoint.routingMode)
        // both modes route the server's domains directly
        assertTrue(PelbeliaServiceManager.v2rayPoint.directConfigure.contains("\"127.0.0.1\""))
        main.findViewById<View>(R.id.tv_mode_fast).performClick()
        assertEquals(0, MmkvDataManager.routeMode)
        // While connected, switching mode asks to reconnect, and confirming stops the core.
        Home.confirm(home.childFragmentManager, "switchReminderDialogFragment")
        Home.waitUntil { !PelbeliaServiceManager.v2rayPoint.isRunning }
        // The service is started again by hand, and the core then runs with mode 0.
        Home.startService(main)
        assertEquals(0, PelbeliaServiceManager.v2rayPoint.routingMode)
        assertTrue(PelbeliaServiceManager.v2rayPoint.directConfigure.contains("\"127.0.0.1\""))
    }

    @Test
    fun draggingTheRouteSwitchPastItsStartKeepsTheThumbOnTheTrack() {
        val main = Home.launch().also { main = it }
        val thumb = main.findViewById<View>(R.id.mode_switch_thumb)
        // The touch goes down at x 200 and moves to x 100, a drag of 100 px to the left of where
        // it started.
        thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200f, 10f, 0))
        thumb.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100f, 10f, 0))
        // The thumb stays at translation 0 and does not go below the start of the track.
        assertEquals(0f, thumb.translationX)
    }

    @Test
    fun ownTimeRunningOutWhileConnectedStopsTheVpnAndSaysSo() {
        val controller = Home.launchAndPickLineController(3, -1)
        val main = controller.get().also { main = it }
        Home.connect(main)
        // the trial is over and the user's own time ends in two seconds; the user comes back to Home
        MmkvDataManager.encryptedStorage.putLong("TRIAL_VIP_END_TIME", Utils.currentTimeSeconds() - 10)
        MmkvDataManager.setLocalEndTime(Utils.currentTimeSeconds() + 2)
        // Going through pause, stop, start and resume replays coming back to the screen, so Home
        // checks the time again.
        controller.pause().stop().start().resume()
        val home = Home.home(main).binding!!
        Home.waitUntil { PelbeliaApplication.vpnRunningState.value == false }
        // Once the VPN is stopped, the end-time text shows the end-time tip instead of a time.
        Home.waitUntil { home.endTimeText.text == main.getString(R.string.end_time_tips) }
        assertEquals(View.VISIBLE, home.endTimeText.visibility)
        assertEquals(main.getString(R.string.disconnected), home.powerStatus.text)
    }

    /**
     * Connects to a picked line while the health-check server closes every connection; with
     * [leave] another screen covers the app before the check fails.
     */
    private fun connectWithFailingHealthCheck(leave: Boolean): ActivityController<MainActivity> {
        val controller = Home.launchAndPickLineController(3, -1)
        main = controller.get()
        // The backend is stopped to free port 18080 for the closing socket.
        backend.stop()
        // The socket is bound to loopback with a backlog of 50, on the same address the health
        // check uses.
        val silent = ServerSocket(18080, 50, InetAddress.getLoopbackAddress()).also { silent = it }
        // A daemon thread accepts each connection and closes it at once. runCatching keeps the
        // loop going when accept throws after the socket closes.
        thread(isDaemon = true) { while (!silent.isClosed) runCatching { silent.accept().close() } }
        Home.home(controller.get()).binding!!.circleCenter.performClick()
        Home.answerConsent(controller.get(), granted = true)
        // With leave, main is paused before the service starts, so the failure happens while
        // another screen covers the app.
        if (leave) controller.pause()
        // connected is false because the health check can stop the core before the wait for
        // running would succeed.
        Home.startService(controller.get(), connected = false)
        // In the background case the test waits until the failure is stored before returning.
        if (leave) Home.waitUntil { MmkvDataManager.settingsStorage!!.decodeBool("NODE_CHECK_FAILED_STATUS", false) }
        return controller
    }

    @Test
    fun failingHealthCheckWhileHomeShowsOffersToChangeLineAtOnce() {
        val main = connectWithFailingHealthCheck(leave = false).get()
        // The snackbar is looked up by the Material snackbar action id; its presence means the
        // offer was shown.
        Home.waitUntil { main.findViewById<TextView>(com.google.android.material.R.id.snackbar_action) != null }
        assertFalse(PelbeliaServiceManager.v2rayPoint.isRunning)
        // The snackbar action opens the line list.
        main.findViewById<TextView>(com.google.android.material.R.id.snackbar_action).performClick()
        assertEquals(LineNodeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun failingHealthCheckInTheBackgroundStopsTheVpnAndNotifies() {
        // The permission is granted up front, so the app can post its notification while covered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val controller = connectWithFailingHealthCheck(leave = true)
        val main = controller.get()
        Home.waitUntil { !PelbeliaServiceManager.v2rayPoint.isRunning }
        // The failure notification is read by id 2001.
        val notification = shadowOf(main.getSystemService(NotificationManager::class.java)).getNotification(2001)
        assertEquals(main.getString(R.string.dialog_node_check_msg), notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(main.getString(R.string.action_change_line), notification.actions.single().title)
        // back on Home, the message offers to change line
        controller.resume()
        Home.waitUntil { Home.home(main).binding!!.powerStatus.text == main.getString(R.string.disconnected) }
        Home.waitUntil { main.findViewById<TextView>(com.google.android.material.R.id.snackbar_action) != null }
    }

    @Test
    fun withoutNotificationPermissionTheMainScreenAsksForItOnce() {
        // Here the permission is never granted, so no change-line notification may be posted.
        val controller = connectWithFailingHealthCheck(leave = true)
        val main = controller.get()
        Home.waitUntil { !PelbeliaServiceManager.v2rayPoint.isRunning }
        assertTrue(shadowOf(main.getSystemService(NotificationManager::class.java)).allNotifications.none { it.actions?.size == 1 && it.actions[0].title == main.getString(R.string.action_change_line) })
        controller.resume()
        // On return the main screen shows its permission dialog, and confirming it requests
        // POST_NOTIFICATIONS.
        Home.confirm(main.supportFragmentManager, "NotificationPermissionDialog")
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).lastRequestedPermission.requestedPermissions.single())
        // Pause and resume again; the dialog must not come back.
        controller.pause().resume()
        Home.waitUntil { true }
        assertNull(main.supportFragmentManager.findFragmentByTag("NotificationPermissionDialog"))
    }
}
