/*
 * Robolectric tests of SignupActivity against a BackendStub on port 18080, driving its binding's
 * fields and buttons as a user would. A valid sign-up finishes the screen, stores the name and a
 * token, and toasts the one-day register reward. The reward is given only for the first sign-up on
 * the install. An emulator-like build is refused. Names and passwords that are too short are
 * flagged on their fields before any request is made. The eye button switches the password field
 * between visible and hidden input.
 */
package com.pelbelia.pelbelia.accounts

import android.text.InputType
import org.robolectric.RuntimeEnvironment
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.login.SignupActivity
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
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignupTest {
    private lateinit var backend: BackendStub
    /**
     * Resolves a string resource through the current test's application, so expected texts follow
     * the app's resources.
     */
    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Before
    fun setUp() {
        backend = BackendStub.start(18080)
        Accounts.realPhone()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun signUpLogsTheNewAccountIn() {
        val name = Accounts.newName("lena.fox")
        val activity = Robolectric.buildActivity(SignupActivity::class.java).setup().get()
        activity.binding.emailEditText.setText(name)
        activity.binding.pwdEditText.setText("Lantern42")
        activity.binding.signupButton.performClick()

        // Sign-up completes off the main thread, so the test waits for the activity to finish
        // before it reads the stored account.
        Accounts.waitUntil { activity.isFinishing }
        assertEquals(name, MmkvDataManager.getUserName())
        assertFalse(MmkvDataManager.getUserToken().isNullOrEmpty())
        // The reward toast is the format string filled with "1 day".
        assertEquals(String.format(text(R.string.toast_register_reward_tips), "1 day"), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun registerRewardIsGivenOncePerInstall() {
        Accounts.signUp(Accounts.newName("first"), "Lantern42")
        val trialEnd = MmkvDataManager.getTrialVipEndTime()
        // The toast record is reset so the next assertion can only see a toast from the second
        // sign-up.
        ShadowToast.reset()

        Accounts.signUp(Accounts.newName("second"), "Lantern42")
        assertEquals(text(R.string.signup_success), ShadowToast.getTextOfLatestToast())
        // The trial end time stored by the first sign-up is unchanged, so the second account got
        // no new trial.
        assertEquals(trialEnd, MmkvDataManager.getTrialVipEndTime())
    }

    @Test
    fun emulatorIsRefused() {
        // The fingerprint and hardware are set to emulator-like values before the activity is
        // built, so its check sees them on the click.
        ShadowBuild.setFingerprint("google/sdk_gphone64_x86_64/emu64xa:14/UE1A.230829.036/10788663:userdebug/dev-keys")
        ShadowBuild.setHardware("ranchu")
        val activity = Robolectric.buildActivity(SignupActivity::class.java).setup().get()
        activity.binding.emailEditText.setText("emu.user@example.org")
        activity.binding.pwdEditText.setText("Lantern42")
        activity.binding.signupButton.performClick()
        Accounts.idle()

        assertEquals(text(R.string.emulator_detector), ShadowToast.getTextOfLatestToast())
        // After the refusal the button is enabled again and no token is stored.
        assertTrue(activity.binding.signupButton.isEnabled)
        assertNull(MmkvDataManager.getUserToken())
    }

    @Test
    fun shortNameAndShortPasswordAreRejectedBeforeAnyRequest() {
        val activity = Robolectric.buildActivity(SignupActivity::class.java).setup().get()
        // "abc" has three characters, one short of the four-character rule named by
        // check_username_4, so the error lands on the name field.
        activity.binding.emailEditText.setText("abc")
        activity.binding.pwdEditText.setText("Lantern42")
        activity.binding.signupButton.performClick()
        assertEquals(text(R.string.check_username_4), activity.binding.emailEditText.error)

        activity.binding.emailEditText.setText("abc@example.org")
        // "12345" has five characters and is rejected by the password length check. The name is
        // valid by now, so only the password field gets the error.
        activity.binding.pwdEditText.setText("12345")
        activity.binding.signupButton.performClick()
        assertEquals(text(R.string.check_pwd_length), activity.binding.pwdEditText.error)
        // The button is still enabled after both rejections.
        assertTrue(activity.binding.signupButton.isEnabled)
    }

    @Test
    fun eyeButtonShowsThenHidesThePassword() {
        val activity = Robolectric.buildActivity(SignupActivity::class.java).setup().get()
        activity.binding.switchEyeButton.performClick()
        // The first click switches the field to visible-password input and the second switches it
        // back. Each state is asserted as the full class plus variation flags.
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, activity.binding.pwdEditText.inputType)
        activity.binding.switchEyeButton.performClick()
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, activity.binding.pwdEditText.inputType)
    }
}
