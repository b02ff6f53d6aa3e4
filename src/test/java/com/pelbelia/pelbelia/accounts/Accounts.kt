package com.pelbelia.pelbelia.accounts

import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.fragment.app.FragmentManager
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.ui.MainActivity
import com.pelbelia.pelbelia.ui.MyFragment
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.login.LoginActivity
import com.pelbelia.pelbelia.ui.login.PwdLoginFragment
import com.pelbelia.pelbelia.ui.login.SignupActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import kotlin.random.Random

/** What the account tests share: a real phone's Build values, waiting for the backend, the app's own sign-up and log-in screens and its Profile tab. */
object Accounts {

    fun realPhone() {
        // Sets every Build field these tests touch to one device's values, so fingerprint,
        // product, device and hardware agree with each other.
        ShadowBuild.setFingerprint("google/oriole/oriole:14/AP2A.240805.005/12025142:user/release-keys")
        ShadowBuild.setModel("Pixel 6")
        ShadowBuild.setProduct("oriole")
        ShadowBuild.setHardware("oriole")
        ShadowBuild.setDevice("oriole")
        ShadowBuild.setManufacturer("Google")
        ShadowBuild.setBrand("google")
        ShadowBuild.setTags("release-keys")
    }

    /**
     * The suffix is a six-digit number from 100000 to 999998, since the upper bound is exclusive.
     */
    fun newName(prefix: String) = prefix + Random.nextInt(100000, 999999)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds; the requests run on real threads against the backend stand-in. */
    fun waitUntil(done: () -> Boolean) {
        // Fails after 15 seconds. The 20 ms sleep lets the request threads make progress between
        // looper runs.
        val end = System.currentTimeMillis() + 15000
        while (true) {
            // The looper runs before each check, so results posted back to the main thread are
            // applied before done is tested.
            idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    fun signUp(name: String, password: String) {
        val controller = Robolectric.buildActivity(SignupActivity::class.java).setup()
        val activity = controller.get()
        activity.binding.emailEditText.setText(name)
        activity.binding.pwdEditText.setText(password)
        activity.binding.signupButton.performClick()
        // Success is taken to be the screen finishing. The stored user name then confirms the
        // account is the new one.
        waitUntil { activity.isFinishing }
        check(MmkvDataManager.getUserName() == name)
        controller.destroy()
    }

    /** Fills the password page of [activity] and taps log in; returns once the screen finished or took the button back. */
    fun logIn(activity: LoginActivity, name: String, password: String) {
        val page = pwdPage(activity)
        page.usernameEditText.setText(name)
        page.pwdEditText.setText(password)
        activity.binding.loginButton.performClick()
        // A re-enabled button means the attempt ended without finishing the screen, so callers
        // must check which case happened.
        waitUntil { activity.isFinishing || activity.binding.loginButton.isEnabled }
    }

    /** Opens the Profile tab of MainActivity and returns its MyFragment. */
    fun hostMyFragment(): MyFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.nav_profile
        // FragmentStateAdapter tags its fragments "f" plus the item id, which is why "f0" is
        // looked up.
        waitUntil { (activity.supportFragmentManager.findFragmentByTag("f0") as MyFragment?)?.isResumed == true }
        return activity.supportFragmentManager.findFragmentByTag("f0") as MyFragment
    }

    /** The confirm button of the CommonDialogFragment shown under [tag]. */
    fun confirmDialog(manager: FragmentManager, tag: String) {
        waitUntil { manager.findFragmentByTag(tag) != null }
        (manager.findFragmentByTag(tag) as DialogFragment).requireView().findViewById<View>(R.id.btn_confirm).performClick()
        // The looper runs so the click's effects are applied before the caller checks the result.
        idle()
    }

    fun pwdPage(activity: LoginActivity): com.pelbelia.pelbelia.databinding.FragmentPwdLoginBinding {
        waitUntil { activity.supportFragmentManager.findFragmentByTag("f0") != null }
        return (activity.supportFragmentManager.findFragmentByTag("f0") as PwdLoginFragment).binding!!
    }
}
