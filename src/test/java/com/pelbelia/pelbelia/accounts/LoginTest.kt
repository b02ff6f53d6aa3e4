/*
 * Robolectric tests of the login screen against the backend on port 18080. The right password
 * closes the screen with a success toast and stores the name and a token. A wrong password keeps
 * it open with the server's message. Empty and short fields get their own errors in a fixed order,
 * and the eye button toggles password visibility. The result from the sign-up link decides whether
 * login closes. After a recreate, the loading dialog belongs to the new activity.
 */
package com.pelbelia.pelbelia.accounts

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import org.robolectric.RuntimeEnvironment
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.login.LoginActivity
import com.pelbelia.pelbelia.ui.login.SignupActivity
import com.pelbelia.pelbelia.util.Utils
import com.pelbelia.stub.backend.BackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var backend: BackendStub
    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Before
    fun setUp() {
        backend = BackendStub.start(18080)
        Accounts.realPhone()
    }

    @After
    fun tearDown() = backend.stop()

    /** A user of password Quartz2024 who signed up on this device, then left no login behind. */
    private fun signedUpAndLoggedOut(): String {
        val name = Accounts.newName("omar.reyes")
        Accounts.signUp(name, "Quartz2024")
        // Clearing user data removes the session sign-up left, so login starts logged out while
        // the account still exists on the backend.
        Utils.clearUserData(RuntimeEnvironment.getApplication())
        return name
    }

    @Test
    fun logInWithTheRightPassword() {
        val name = signedUpAndLoggedOut()

        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        Accounts.logIn(activity, name, "Quartz2024")

        assertTrue(activity.isFinishing)
        // The success toast comes from the app's own string, not from the server.
        assertEquals(text(R.string.login_success), ShadowToast.getTextOfLatestToast())
        assertEquals(name, MmkvDataManager.getUserName())
        assertFalse(MmkvDataManager.getUserToken().isNullOrEmpty())
    }

    @Test
    fun aRecreatedScreenShowsTheLoadingBoxOnItself() {
        val name = signedUpAndLoggedOut()

        // recreate() destroys the first instance and builds a new one. Logging in on the new one
        // checks that nothing still points at the old instance.
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().recreate().get()
        Accounts.logIn(activity, name, "Quartz2024")

        assertTrue(activity.isFinishing)
        // Follows the loading dialog's context through ContextWrapper base contexts; as? yields
        // null at a non-wrapper, which ends the sequence.
        val owner = generateSequence(ShadowDialog.getLatestDialog().context) { (it as? ContextWrapper)?.baseContext }
        // The first Activity in that chain must be the recreated instance, not the destroyed one.
        assertSame(activity, owner.filterIsInstance<Activity>().first())
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        val name = signedUpAndLoggedOut()

        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Wrong in one character only.
        Accounts.logIn(activity, name, "Quartz2025")

        assertFalse(activity.isFinishing)
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast())
        // A refused login stores no token.
        assertNull(MmkvDataManager.getUserToken())
    }

    @Test
    fun emptyFieldsShowTheirOwnMessages() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val page = Accounts.pwdPage(activity)
        activity.binding.loginButton.performClick()
        // With both fields empty, the user name error is the one reported.
        assertEquals(text(R.string.check_input_email), page.usernameEditText.error)

        page.usernameEditText.setText("omar.reyes")
        activity.binding.loginButton.performClick()
        // Once a name is given, the empty password is reported next.
        assertEquals(text(R.string.input_login_pwd_tips), page.pwdEditText.error)

        // Five characters fails the length check. No request is sent, so the button stays enabled.
        page.pwdEditText.setText("12345")
        activity.binding.loginButton.performClick()
        assertEquals(text(R.string.check_pwd_length), page.pwdEditText.error)
        assertTrue(activity.binding.loginButton.isEnabled)
    }

    @Test
    fun eyeButtonShowsThenHidesThePassword() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val page = Accounts.pwdPage(activity)
        // The first tap reveals the text and the second masks it again.
        page.switchEyeButton.performClick()
        assertTrue(page.pwdEditText.transformationMethod is HideReturnsTransformationMethod)
        page.switchEyeButton.performClick()
        assertTrue(page.pwdEditText.transformationMethod is PasswordTransformationMethod)
    }

    @Test
    fun signUpLinkOpensSignupAndASignedUpResultClosesLogin() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.binding.register.performClick()
        // Sign-up is started for a result, which the login screen then acts on.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SignupActivity::class.java.name, started.intent.component!!.className)
        // A cancelled sign-up leaves the login screen open.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, Intent())
        assertFalse(activity.isFinishing)

        activity.binding.register.performClick()
        // RESULT_OK from sign-up closes the login screen.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        assertTrue(activity.isFinishing)
    }
}
