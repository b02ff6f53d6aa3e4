package com.pelbelia.pelbelia.home

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.service.PelbeliaServiceManager
import com.pelbelia.pelbelia.service.PelbeliaVpnService
import com.pelbelia.pelbelia.ui.HomeFragment
import com.pelbelia.pelbelia.ui.MainActivity
import com.pelbelia.pelbelia.ui.SplashActivity
import com.pelbelia.pelbelia.ui.line.LineListFragment
import com.pelbelia.pelbelia.ui.line.LineNodeActivity
import com.pelbelia.pelbelia.util.Utils
import com.pelbelia.stub.backend.BackendStub
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowVpnService
import java.net.BindException
import java.time.Duration

/** What the Home tests share: the start as a user sees it, the network, the VPN consent and service, dialogs. */
object Home {

    /** The backend stand-in on the app's port; waits while another test run on this machine holds the port. */
    fun backend(): BackendStub {
        // Retries every 500 ms for up to 300 000 ms (5 minutes), and only on BindException; any
        // other failure is thrown at once.
        val end = System.currentTimeMillis() + 300_000
        while (true) {
            try {
                return BackendStub.start(18080)
            } catch (e: BindException) {
                check(System.currentTimeMillis() < end) { "port 18080 stays taken" }
                Thread.sleep(500)
            }
        }
    }

    /** Runs the main looper (and its clock) until [done] holds; requests run on real threads against the backend stand-in. */
    fun waitUntil(seconds: Long = 15, done: () -> Boolean) {
        // The deadline is wall-clock time, so the default 15 means 15 real seconds, however far
        // the looper clock has moved.
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            // Each round moves the main looper 20 ms of its clock, then sleeps 20 real ms so
            // request threads get to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // done is checked only after an idle, so waitUntil { true } just runs the looper once.
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** The launcher opens the splash, whose fade ends in the main screen; the phone is online. */
    fun launch(): MainActivity = launchController().get()

    fun launchController(): ActivityController<MainActivity> {
        // A phone installs the manifest's providers when the app's process starts; Robolectric leaves that out
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.pelbelia.pelbelia.androidx-startup")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash's fade has to end within 2100 ms of looper time, or nextStartedActivity is
        // still null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        // Main is built from the intent the splash started, with whatever it carries.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        // After setup, so the callbacks main registers while setting up are the ones told of the
        // network.
        networkUp(main.get())
        return main
    }

    /**
     * A first start that takes the install-trial offer the config brings and picks line [sub] of
     * country row [position] on the line list it opens; back on Home afterwards.
     */
    fun launchAndPickLine(position: Int, sub: Int): MainActivity = launchAndPickLineController(position, sub).get()

    fun launchAndPickLineController(position: Int, sub: Int): ActivityController<MainActivity> {
        val controller = launchController()
        val main = controller.get()
        // Taking the trial gives time to connect with; the dialogs still open are dismissed so
        // none covers Home.
        confirm(home(main).childFragmentManager, "TrialVipDialog")
        home(main).childFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissNow() }
        // Main is paused while the line list is in front and resumed when it closes.
        controller.pause()
        pickLine(Robolectric.buildActivity(LineNodeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get(), position, sub)
        controller.resume()
        waitUntil { true }
        return controller
    }

    /**
     * FragmentStateAdapter tags its pages "f" plus the item id, so "f1" is page 1, Home.
     */
    fun home(activity: MainActivity) = activity.supportFragmentManager.findFragmentByTag("f1") as HomeFragment

    /** The phone's network has internet. */
    fun online(context: Context) {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The active network has to be non-null, or networkUp fails on its !!.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /** Online, and the system reports the network to the registered callbacks. */
    fun networkUp(context: Context) {
        online(context)
        val manager = context.getSystemService(ConnectivityManager::class.java)
        // Copied first, so a callback that unregisters while handling onAvailable cannot break the
        // loop.
        shadowOf(manager).networkCallbacks.toList().forEach { it.onAvailable(manager.activeNetwork!!) }
    }

    fun confirm(manager: FragmentManager, tag: String, button: Int = R.id.btn_confirm) {
        // Waits for the dialog to show, clicks the button, then waits for it to go; a button that
        // does not close it ends in a timeout.
        waitUntil { manager.findFragmentByTag(tag) != null }
        (manager.findFragmentByTag(tag) as DialogFragment).requireView().findViewById<View>(button).performClick()
        waitUntil { manager.findFragmentByTag(tag) == null }
    }

    /** The line list's rows once loaded.  */
    fun lineRows(lines: LineNodeActivity): RecyclerView {
        lateinit var list: RecyclerView
        waitUntil {
            val fragment = lines.supportFragmentManager.findFragmentByTag("f0") as LineListFragment?
            list = fragment?.view?.findViewById(R.id.recycler_view) ?: return@waitUntil false
            (list.adapter?.itemCount ?: 0) > 1
        }
        return list
    }

    fun row(list: RecyclerView, position: Int): View {
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Picks line [sub] of the country in [position] on the line list (-1: a country of one line) and confirms; the list closes. */
    fun pickLine(lines: LineNodeActivity, position: Int, sub: Int) {
        val list = lineRows(lines)
        row(list, position).performClick()
        // The country row is looked up again after the click, since expanding it can rebind its
        // view holder; the line is picked from its sub_list.
        if (sub >= 0) row(row(list, position).findViewById(R.id.sub_list), sub).performClick()
        confirm((lines.supportFragmentManager.findFragmentByTag("f0") as LineListFragment).childFragmentManager, "ConnectDialogFragment")
        waitUntil { lines.isFinishing }
    }

    /** The system's VPN consent screen, answered with [granted]. */
    fun answerConsent(main: MainActivity, granted: Boolean) {
        // Idles once so the consent request has been started before it is read.
        waitUntil { true }
        val consent = shadowOf(main).nextStartedActivityForResult
        // setPrepareResult(null) makes VpnService.prepare report consent as already given; a
        // refusal leaves it as it was.
        if (granted) ShadowVpnService.setPrepareResult(null)
        shadowOf(main).receiveResult(consent.intent, if (granted) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
    }

    /** The system starts the VPN service the app asked for; returns once the core runs (when [connected]). */
    fun startService(main: MainActivity, connected: Boolean = true): ServiceController<PelbeliaVpnService> {
        waitUntil { shadowOf(main.application).peekNextStartedService() != null }
        // startCommand(0, 1) passes flags 0 and start id 1.
        val service = Robolectric.buildService(PelbeliaVpnService::class.java, shadowOf(main.application).nextStartedService).create().startCommand(0, 1)
        // With connected false this returns as soon as the service is started, without waiting for
        // the core.
        if (connected) waitUntil { PelbeliaApplication.vpnRunningState.value == true }
        return service
    }

    /** Power button on Home with a line chosen: consent given, the system starts the service; returns it connected. */
    fun connect(main: MainActivity, connected: Boolean = true): ServiceController<PelbeliaVpnService> {
        home(main).binding!!.circleCenter.performClick()
        answerConsent(main, granted = true)
        return startService(main, connected)
    }

    /** Leaves the core stopped for the next test (its state outlives a test). */
    fun disconnect(context: Context) {
        // The core's state is static, so this waits until it has stopped and the running state
        // reads false as well.
        if (PelbeliaServiceManager.v2rayPoint.isRunning) Utils.stopVpnService(context)
        waitUntil { !PelbeliaServiceManager.v2rayPoint.isRunning && PelbeliaApplication.vpnRunningState.value == false }
    }
}
