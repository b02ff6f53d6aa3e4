/*
 * Robolectric tests of logging out from the profile screen, each run against a BackendStub started
 * on port 18080 before the test and stopped after it. With an account, a click on the logout row
 * opens a dialog tagged LogoutDialogFragment. Confirming it clears the stored token and name, sets
 * the MANUAL_LOGOUT flag and starts LoginActivity. Without an account, the same click only shows
 * the not-logged-in toast and adds no dialog.
 */
package com.pelbelia.pelbelia.accounts

import org.robolectric.RuntimeEnvironment
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.login.LoginActivity
import com.pelbelia.stub.backend.BackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    private lateinit var backend: BackendStub

    @Before
    fun setUp() {
        // The port is fixed and this start is not retried, so tearDown must stop the stub before
        // the next test binds the port again.
        backend = BackendStub.start(18080)
        Accounts.realPhone()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun logOutClearsTheAccountAndOpensLogIn() {
        Accounts.signUp(Accounts.newName("pavel.n"), "Birch2024")
        val fragment = Accounts.hostMyFragment()

        fragment.requireView().findViewById<android.view.View>(R.id.ll_logout).performClick()
        // The dialog is looked up in the fragment's parent manager by tag. Every assertion below
        // depends on this confirm having run.
        Accounts.confirmDialog(fragment.parentFragmentManager, "LogoutDialogFragment")

        assertNull(MmkvDataManager.getUserToken())
        assertNull(MmkvDataManager.getUserName())
        // The read defaults to false, so this fails both when the flag is missing and when it is
        // stored as false.
        assertTrue(MmkvDataManager.settingsStorage!!.decodeBool("MANUAL_LOGOUT", false))
        // The component is read with !!, so an intent started without an explicit component fails
        // here instead of comparing as null.
        assertEquals(LoginActivity::class.java.name, shadowOf(fragment.requireActivity()).nextStartedActivity.component!!.className)
    }

    @Test
    fun logOutWithoutAnAccountOnlySaysSo() {
        val fragment = Accounts.hostMyFragment()
        fragment.requireView().findViewById<android.view.View>(R.id.ll_logout).performClick()
        // The toast is read only after Accounts.idle returns, so the text checked is the one
        // posted by the click.
        Accounts.idle()

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notlogin), ShadowToast.getTextOfLatestToast())
        // A null lookup means no logout dialog was ever added under that tag.
        assertNull(fragment.parentFragmentManager.findFragmentByTag("LogoutDialogFragment"))
    }
}
