/*
 * Checks that a second login to the same account from another device ends this device's session.
 * After that login, opening LineNodeActivity leads to the dialog tagged KickedDialogFragment with
 * the re-login text. By then the stored token is gone, and confirming the dialog opens
 * LoginActivity.
 */
package com.pelbelia.pelbelia.accounts

import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.network.ApiProvider
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.line.LineNodeActivity
import com.pelbelia.pelbelia.ui.login.LoginActivity
import com.pelbelia.pelbelia.util.RequestHelper
import com.pelbelia.stub.backend.BackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KickedSessionTest {
    private lateinit var backend: BackendStub

    @Before
    fun setUp() {
        backend = BackendStub.start(18080)
        Accounts.realPhone()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun signingInOnAnotherPhoneShowsTheReloginDialogHere() {
        val name = Accounts.newName("iris.chen")
        Accounts.signUp(name, "Cobalt77")
        // Built like this device's params, then given another uuid, an empty token and the
        // account's credentials. The backend therefore sees a login from a different phone.
        val otherPhone = RequestHelper.buildCommonParams(RuntimeEnvironment.getApplication()).also {
            it["uuid"] = "another-phone"
            it["token"] = ""
            it["username"] = name
            it["password"] = "Cobalt77"
        }
        // Encrypted the way the app sends requests. nValue and body become doLoginMember's two
        // arguments.
        val request = RequestHelper.buildEncryptedRequest(otherPhone)
        // Run synchronously on the test thread, so the other login is complete before the activity
        // starts. The response body is only closed, never read.
        ApiProvider.service.doLoginMember(request.nValue, request.body).execute().body()!!.close()

        val activity = Robolectric.buildActivity(LineNodeActivity::class.java).setup().get()
        val manager = activity.supportFragmentManager
        Accounts.waitUntil { manager.findFragmentByTag("KickedDialogFragment") != null }
        val dialog = (manager.findFragmentByTag("KickedDialogFragment") as DialogFragment).requireView()
        assertEquals("Your account was signed in elsewhere or its session ended; please log in again",
            dialog.findViewById<TextView>(R.id.tv_dialog_message).text)
        assertEquals(activity.getString(R.string.relogin), dialog.findViewById<TextView>(R.id.btn_confirm).text)
        // The token is already cleared by the time the dialog shows.
        assertNull(MmkvDataManager.getUserToken())

        Accounts.confirmDialog(manager, "KickedDialogFragment")
        // Confirming hands over to the login screen.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
