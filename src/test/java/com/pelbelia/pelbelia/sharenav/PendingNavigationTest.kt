/*
 * Follows a navigation-tab site through the connect flow of a full MainActivity, using Home
 * helpers for the server, the launch with a picked line, VPN consent and service start. Each test
 * stores the activity and its controller in fields, so stop can disconnect and tear the activity
 * down even after a failed assertion. The three tests cover opening a site while already
 * connected, choosing connect in VpnConnectDialog while disconnected, and opening directly, which
 * must leave nothing for a later connect to open.
 */
package com.pelbelia.pelbelia.sharenav

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.ui.MainActivity
import com.pelbelia.pelbelia.home.Home
import com.pelbelia.pelbelia.model.NavigationCategory
import com.pelbelia.pelbelia.model.NavigationWebsite
import com.pelbelia.pelbelia.ui.navigation.NavigationFragment
import com.pelbelia.stub.backend.BackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PendingNavigationTest {
    private lateinit var backend: BackendStub
    private var main: Activity? = null
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun startBackend() {
        backend = Home.backend()
    }

    @After
    fun stop() {
        // Disconnects while the activity is still alive, then destroys it, then stops the server.
        // The safe calls skip steps if the launch never stored a value.
        main?.let { Home.disconnect(it) }
        controller?.pause()?.stop()?.destroy()
        backend.stop()
    }

    @Test
    fun aSiteOpenedWhileConnectedIsOpenedByHome() {
        val main = Home.launchAndPickLineController(3, -1).also { controller = it }.get().also { main = it }
        // Tapping the centre circle, granting consent and starting the service bring the app to
        // connected before the navigation tab is opened.
        Home.home(main).binding!!.circleCenter.performClick()
        Home.answerConsent(main, granted = true)
        Home.startService(main)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.nav_navigation
        // The condition is already true, so this idles the main looper once to let the tab switch
        // take effect.
        Home.waitUntil { true }
        // ViewPager2's FragmentStateAdapter tags its pages "f" plus the item id, so "f2" is the
        // page at index 2.
        val navigation = main.supportFragmentManager.findFragmentByTag("f2") as NavigationFragment
        val cards = navigation.requireView().findViewById<RecyclerView>(R.id.recyclerWebsites)
        cards.getChildAt(0).findViewById<TextView>(R.id.btnOpen).performClick()
        var browser: Intent? = null
        // Each round pops one started intent and keeps it only if it is ACTION_VIEW. Other intents
        // are dropped.
        Home.waitUntil { shadowOf(main).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.also { browser = it } != null }
        // By the time the browser starts, the pager has moved from the navigation page to index 1.
        assertEquals(1, main.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).currentItem)
        assertEquals(NavigationWebsite.getWebsitesForCategory(NavigationCategory.SOCIAL)[0].url, browser!!.dataString)
    }

    @Test
    fun connectAndOpenWhileDisconnectedOpensTheSiteOnceConnected() {
        val main = Home.launchAndPickLineController(3, -1).also { controller = it }.get().also { main = it }
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.nav_navigation
        Home.waitUntil { true }
        val navigation = main.supportFragmentManager.findFragmentByTag("f2") as NavigationFragment
        navigation.requireView().findViewById<RecyclerView>(R.id.recyclerWebsites).getChildAt(0)
            .findViewById<TextView>(R.id.btnOpen).performClick()
        // Chooses connect in the dialog, then grants consent and starts the service. The site is
        // opened only after this.
        Home.confirm(navigation.childFragmentManager, "VpnConnectDialog")
        Home.answerConsent(main, granted = true)
        Home.startService(main)
        var browser: Intent? = null
        Home.waitUntil { shadowOf(main).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.also { browser = it } != null }
        assertEquals(NavigationWebsite.getWebsitesForCategory(NavigationCategory.SOCIAL)[0].url, browser!!.dataString)
    }

    @Test
    fun aSiteOpenedDirectlyIsNotOpenedAgainByTheNextConnect() {
        val main = Home.launchAndPickLineController(3, -1).also { controller = it }.get().also { main = it }
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        tabs.selectedItemId = R.id.nav_navigation
        Home.waitUntil { true }
        val navigation = main.supportFragmentManager.findFragmentByTag("f2") as NavigationFragment
        navigation.requireView().findViewById<RecyclerView>(R.id.recyclerWebsites).getChildAt(0)
            .findViewById<TextView>(R.id.btnOpen).performClick()
        // Choosing btn_cancel opens the site at once, and that intent is consumed here.
        Home.confirm(navigation.childFragmentManager, "VpnConnectDialog", R.id.btn_cancel)
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).nextStartedActivity.action)
        tabs.selectedItemId = R.id.nav_home
        Home.connect(main)
        // Lets two seconds of delayed main-looper work run after connecting. The sequence then
        // drains every started intent until none is left, and none may be an ACTION_VIEW.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val started = generateSequence { shadowOf(main).nextStartedActivity }.toList()
        assertEquals(emptyList<Intent>(), started.filter { it.action == Intent.ACTION_VIEW })
    }
}
