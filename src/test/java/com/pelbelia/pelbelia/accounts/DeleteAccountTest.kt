/*
 * Robolectric tests of account deletion against the backend on port 18080. Deletion takes the
 * account password, then a confirmation dialog tagged DeleteAccountDialogFragment, then a server
 * call. With the right password the screen closes, the local token is cleared and the account can
 * no longer log in. With a wrong password the server's message is toasted and the token stays. A
 * too-short password stops at the input error before any dialog.
 */
package com.pelbelia.pelbelia.accounts

import org.robolectric.RuntimeEnvironment
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.login.LoginActivity
import com.pelbelia.pelbelia.ui.menu.DeleteAccountActivity
import com.pelbelia.stub.backend.BackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DeleteAccountTest {
    private lateinit var backend: BackendStub
    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Before
    fun setUp() {
        backend = BackendStub.start(18080)
        Accounts.realPhone()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun deletedAccountCannotLogInAgain() {
        val name = Accounts.newName("tomas.v")
        // Sign-up stores a session on this device, which the deletion request uses.
        Accounts.signUp(name, "Granite61")

        val activity = Robolectric.buildActivity(DeleteAccountActivity::class.java).setup().get()
        activity.binding.passwordInput.setText("Granite61")
        activity.binding.login.performClick()
        Accounts.confirmDialog(activity.supportFragmentManager, "DeleteAccountDialogFragment")
        // Finishing marks a deletion the server accepted.
        Accounts.waitUntil { activity.isFinishing }
        assertNull(MmkvDataManager.getUserToken())

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The same credentials that worked before deletion now fail with the server's message.
        Accounts.logIn(login, name, "Granite61")
        assertFalse(login.isFinishing)
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun wrongPasswordKeepsTheAccount() {
        Accounts.signUp(Accounts.newName("tomas.v"), "Granite61")

        val activity = Robolectric.buildActivity(DeleteAccountActivity::class.java).setup().get()
        // Differs from the sign-up password only in its last character.
        activity.binding.passwordInput.setText("Granite62")
        activity.binding.login.performClick()
        // The dialog appears even for a wrong password, so the password is checked on the server
        // only after confirming.
        Accounts.confirmDialog(activity.supportFragmentManager, "DeleteAccountDialogFragment")
        // The button comes back once the failed reply is handled, so waiting on it keeps the
        // asserts from running before the reply.
        Accounts.waitUntil { activity.binding.login.isEnabled }

        assertFalse(activity.isFinishing)
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast())
        // A failed deletion leaves the local session in place.
        assertNotNull(MmkvDataManager.getUserToken())
    }

    @Test
    fun shortPasswordAsksNothing() {
        val activity = Robolectric.buildActivity(DeleteAccountActivity::class.java).setup().get()
        // Five characters fails the length check.
        activity.binding.passwordInput.setText("12345")
        activity.binding.login.performClick()

        assertEquals(text(R.string.check_pwd_length), activity.binding.passwordInput.error)
        // No dialog is shown, so nothing is sent and the button stays enabled.
        assertNull(activity.supportFragmentManager.findFragmentByTag("DeleteAccountDialogFragment"))
        assertTrue(activity.binding.login.isEnabled)
    }
}
