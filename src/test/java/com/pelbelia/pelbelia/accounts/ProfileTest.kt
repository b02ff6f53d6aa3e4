/*
 * Robolectric tests of the header on the profile fragment: the name line, the expiry line and the
 * VIP badge, for the three account states. A new sign-up shows the member text with the trial
 * prompt and no badge. An account marked paid on the BackendStub, then logged in again, shows the
 * monthly type, the stored end time and the badge. Logged out, the name line offers log-in and
 * opens LoginActivity when clicked.
 */
package com.pelbelia.pelbelia.accounts

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.login.LoginActivity
import com.pelbelia.pelbelia.util.TimeUtils
import com.pelbelia.pelbelia.util.Utils
import com.pelbelia.stub.backend.BackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private lateinit var backend: BackendStub
    /**
     * A getter rather than a stored value, so each use reads the application of the test that is
     * running.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend = BackendStub.start(18080)
        Accounts.realPhone()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun profileShowsTheMembersNameAndTrialTime() {
        val name = Accounts.newName("nadia.k")
        Accounts.signUp(name, "Meadow88")

        val view = Accounts.hostMyFragment().requireView()
        // The expected text is the member string with the signed-up name formatted in.
        assertEquals(context.getString(R.string.member, name), view.findViewById<TextView>(R.id.tv_username).text)
        // A trial account shows the try-VIP prompt where a paid account shows its end time.
        assertEquals(context.getString(R.string.try_vip), view.findViewById<TextView>(R.id.tv_expiry_date).text)
        assertEquals(View.GONE, view.findViewById<ImageView>(R.id.iv_vip_icon).visibility)
    }

    @Test
    fun vipShowsItsBadgeAndExpiry() {
        val name = Accounts.newName("nadia.k")
        Accounts.signUp(name, "Meadow88")
        // The account is marked paid on the backend only. With level 2, the header below is
        // expected to show the monthly type label.
        backend.markPaid(name, 2)
        // The local user data is cleared before the new log-in, so what the profile shows has to
        // come from that log-in.
        Utils.clearUserData(context)
        Accounts.logIn(Robolectric.buildActivity(LoginActivity::class.java).setup().get(), name, "Meadow88")

        val view = Accounts.hostMyFragment().requireView()
        assertEquals("${context.getString(R.string.vip_type_monthly)} • $name", view.findViewById<TextView>(R.id.tv_username).text)
        // The stored end time is in seconds and Date takes milliseconds, hence the factor of 1000:
        // a stored 1_700_000_000 becomes 1_700_000_000_000. The expected text is built from the
        // stored value, so the test does not depend on the clock.
        val until = TimeUtils.dateTimeFormat.format(Date(MmkvDataManager.getVipEndTime() * 1000))
        assertEquals(context.getString(R.string.vip_end_time, until), view.findViewById<TextView>(R.id.tv_expiry_date).text)
        assertEquals(View.VISIBLE, view.findViewById<ImageView>(R.id.iv_vip_icon).visibility)
    }

    @Test
    fun loggedOutProfileOffersLogIn() {
        val fragment = Accounts.hostMyFragment()
        val username = fragment.requireView().findViewById<TextView>(R.id.tv_username)
        assertEquals(context.getString(R.string.login_or_signup), username.text)
        // isShown also requires every parent to be visible, so the row must really be on screen
        // and not just have its own visibility set.
        assertTrue(username.isShown)

        username.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(fragment.requireActivity()).nextStartedActivity.component!!.className)
    }
}
