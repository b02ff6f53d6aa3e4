/*
 * Robolectric tests of the change-password screen against a backend started on port 18080 before
 * each test and stopped after it. One test signs up and sets a new password. It then checks that
 * the session is cleared, the login screen opens with the name filled in, and only the new
 * password logs in. The other test checks that an empty or too-short new password is stopped on
 * the screen.
 */
package com.pelbelia.pelbelia.accounts

import android.view.View
import org.robolectric.RuntimeEnvironment
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.login.LoginActivity
import com.pelbelia.pelbelia.ui.menu.ChangePwdActivity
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {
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
    fun changedPasswordIsTheOnlyOneThatLogsIn() {
        val name = Accounts.newName("ruth.okafor")
        // Sign-up leaves this device logged in, which the change-password request relies on.
        Accounts.signUp(name, "Saffron19")

        val activity = Robolectric.buildActivity(ChangePwdActivity::class.java).setup().get()
        // The new password, different from the sign-up one, goes into passwordCurrentEdit.
        activity.binding.passwordCurrentEdit.setText("Juniper53")
        activity.binding.buttonSave.performClick()
        // waitUntil keeps running the main looper so the server reply is delivered. Finishing
        // marks an accepted change.
        Accounts.waitUntil { activity.isFinishing }
        assertNull(MmkvDataManager.getUserToken())
        // The intent that started LoginActivity is reused below, so the login screen gets the same
        // extras.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)

        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        // The user name carries over to the login page.
        assertEquals(name, Accounts.pwdPage(login).usernameEditText.text.toString())
        Accounts.logIn(login, name, "Saffron19")
        assertFalse(login.isFinishing)
        // The old password is now refused, and the server's own message is shown as a toast.
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast())
        Accounts.logIn(login, name, "Juniper53")
        assertTrue(login.isFinishing)
    }

    @Test
    fun emptyOrShortNewPasswordIsNotSent() {
        val activity = Robolectric.buildActivity(ChangePwdActivity::class.java).setup().get()
        activity.binding.buttonSave.performClick()
        // An empty field shows check_new_pwd in the passwordCurrent view and makes that view
        // visible.
        assertEquals(text(R.string.check_new_pwd), activity.binding.passwordCurrent.text.toString())
        assertEquals(View.VISIBLE, activity.binding.passwordCurrent.visibility)

        // Five characters fails the length check.
        activity.binding.passwordCurrentEdit.setText("12345")
        activity.binding.buttonSave.performClick()
        assertEquals(text(R.string.check_pwd_length), activity.binding.passwordCurrent.text.toString())
        // Nothing was sent, so the save button stays enabled.
        assertTrue(activity.binding.buttonSave.isEnabled)
    }
}
