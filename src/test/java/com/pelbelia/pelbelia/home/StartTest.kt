/*
 * Robolectric tests of the app's start as a user sees it, built on the Home helpers and a
 * BackendStub that Home.backend starts before each test. They cover the tab bar and back handling,
 * and the first-start notice and trial offer with the config they store. They also cover the
 * splash closing a debuggable app, the trial countdown and the paid end date on Home, and the
 * power button with no time left. Sign-ups are driven through SignupActivity before Home.launch.
 */
package com.pelbelia.pelbelia.home

import android.content.pm.ApplicationInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.HomeFragment
import com.pelbelia.pelbelia.ui.MainActivity
import com.pelbelia.pelbelia.ui.SplashActivity
import com.pelbelia.pelbelia.ui.login.SignupActivity
import com.pelbelia.pelbelia.util.TimeUtils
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var backend: BackendStub

    @Before
    fun startBackend() {
        // Home.backend retries while another run holds the port, so test classes can share 18080.
        backend = Home.backend()
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun eachTabOpensWithItsTitleAndBackReturnsHome() {
        val main = Home.launch()
        val title = main.findViewById<TextView>(R.id.toolbarTitle)
        // Each triple is a nav item, the ViewPager page it must select, and the toolbar title
        // expected there: profile is page 0 and share is page 3.
        for ((item, page, text) in listOf(Triple(R.id.nav_profile, 0, R.string.title_profile), Triple(R.id.nav_share, 3, R.string.title_share))) {
            main.findViewById<View>(item).performClick()
            Home.waitUntil { main.viewPager.currentItem == page }
            assertEquals(main.getString(text), title.text)
        }
        main.findViewById<View>(R.id.nav_navigation).performClick()
        Home.waitUntil { main.viewPager.currentItem == 2 }
        // Page 2 is the navigation tab, and there the toolbar is hidden altogether.
        assertEquals(View.GONE, main.findViewById<View>(R.id.toolbar).visibility)
        main.onBackPressedDispatcher.onBackPressed()
        // Back from a non-Home tab goes to page 1, the Home page, and does not leave.
        Home.waitUntil { main.viewPager.currentItem == 1 }
        main.findViewById<View>(R.id.nav_profile).performClick()
        Home.waitUntil { main.viewPager.currentItem == 0 }
        main.onBackPressedDispatcher.onBackPressed()
        Home.waitUntil { main.viewPager.currentItem == 1 }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.toolbarLogo).visibility)
        // on Home the first back only gives the hint, the second leaves
        main.onBackPressedDispatcher.onBackPressed()
        // The hint is a toast, so the test waits for the looper to post it rather than reading it
        // at once.
        Home.waitUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.press_again_to_exit) }
        assertFalse(main.isFinishing)
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun firstStartShowsTheNoticeAndTheTrialOfferAndStoresTheConfig() {
        val main = Home.launch()
        val dialogs = Home.home(main).childFragmentManager
        // The trial offer comes after the notice, so once it exists the notice is also there to
        // read.
        Home.waitUntil { dialogs.findFragmentByTag("TrialVipDialog") != null }
        val notice = dialogs.findFragmentByTag("NoticeDialogFragment")!!.requireView()
        assertTrue(notice.findViewById<TextView>(R.id.tv_dialog_message).text.startsWith("Welcome to Pelbelia"))
        // The first start has already stored a local end time that is not yet past.
        assertFalse(Utils.isExpired(MmkvDataManager.localEndTime))
        // The health-check address from the config points at the backend on loopback port 18080.
        assertEquals("http://127.0.0.1:18080", MmkvDataManager.getMainStorage()!!.decodeString("HEALTH_CHECK_DOMAIN", ""))
        assertFalse(MmkvDataManager.getShareCode().isNullOrEmpty())
        Home.waitUntil { MmkvDataManager.getLineInfoList() != null }
        notice.findViewById<View>(R.id.btn_close).performClick()
        Home.waitUntil { dialogs.findFragmentByTag("NoticeDialogFragment") == null }
        // the same notice is not shown again at the next start
        val next = Home.home(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        // The new fragment registers its own network callbacks, so they have to be told again that
        // the network is available.
        Home.networkUp(next.requireContext())
        Home.waitUntil { next.childFragmentManager.findFragmentByTag("TrialVipDialog") != null }
        assertNull(next.childFragmentManager.findFragmentByTag("NoticeDialogFragment"))
    }

    @Test
    fun aDebuggableAppClosesAtTheSplash() {
        val app = RuntimeEnvironment.getApplication()
        // The debuggable flag is set on the shared application info before the splash is built.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // 2100 ms is the same idle that Home.launchController uses to get past the splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertTrue(splash.isFinishing)
        // The splash finishes without starting any other activity.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    private fun signUp(): String {
        // The name is "home" plus the last six digits of nanoTime: 123456789 gives "home456789".
        // That keeps it above the four-character minimum and makes clashes between runs unlikely.
        val name = "home" + System.nanoTime() % 1000000
        val signup = Robolectric.buildActivity(SignupActivity::class.java).setup().get()
        signup.binding.emailEditText.setText(name)
        signup.binding.pwdEditText.setText("secret12")
        signup.binding.signupButton.performClick()
        Home.waitUntil { signup.isFinishing }
        return name
    }

    @Test
    fun signedUpUserSeesTheTrialCountdownOnHome() {
        signUp()
        val home = Home.home(Home.launch())
        assertEquals(View.VISIBLE, home.binding!!.expireTimeLabel.visibility)
        val first = home.binding!!.endTimeText.text.toString()
        // A new sign-up gets a one-day trial, so just after launch the countdown reads 23:59 with
        // some seconds. The value is also passed as the assertion message.
        assertTrue(first, first.matches(Regex("23:59:[0-5]\\d")))
        // Waiting for the text to change shows that the countdown keeps ticking.
        Home.waitUntil { home.binding!!.endTimeText.text.toString() != first }
    }

    @Test
    fun paidVipSeesItsEndDateInsteadOfACountdown() {
        backend.markPaid(signUp(), 2)
        val home = Home.home(Home.launch())
        // The level comes from the server after launch, so the test waits for it before reading
        // the end time.
        Home.waitUntil { MmkvDataManager.userLevel == 2 }
        val end = TimeUtils.formatDate(MmkvDataManager.vipEndTime * 1000)
        Home.waitUntil { home.binding!!.endTimeText.text == end }
        // At least 29 days, that is more than 29 * 86400 = 2,505,600 seconds, remain on the paid
        // time.
        assertTrue(MmkvDataManager.vipEndTime - Utils.currentTimeSeconds() > 29 * 86400)
    }

    @Test
    fun withoutAnyTimeLeftThePowerButtonOffersNoConnection() {
        // online, but no config has come from the server yet: no trial and no local time
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Only online is used here, with no network callbacks fired, so no config request is
        // triggered.
        Home.online(main)
        val home = Home.home(main)
        home.binding!!.circleCenter.performClick()
        Home.waitUntil { home.childFragmentManager.findFragmentByTag("TrialExpiredDialog") != null }
        // With no time left, no consent screen is started and no service is asked for.
        assertNull(shadowOf(main).nextStartedActivityForResult)
        assertNull(shadowOf(main.application).peekNextStartedService())
        assertEquals(main.getString(R.string.disconnected), home.binding!!.powerStatus.text)
    }
}
