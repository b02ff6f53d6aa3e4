/*
 * Drives the product purchase flow against a BackendStub server on port 18080. Requests run on
 * real network threads, and waitUntil advances Robolectric's main looper between polls. The first
 * test follows one ProductActivity from a guest's login prompt, through a sign-up in a separate
 * SignupActivity, plan choice, the pay dialog and the WebViewActivity pay page, and then checks
 * that the server's member record and the local VIP state show no purchase. The second test saves
 * the plans from one launch, stops the server, and checks that a second launch still lists them.
 */
package com.pelbelia.pelbelia.product

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.model.MemberInfo
import com.pelbelia.pelbelia.repository.LineRepository
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.WebViewActivity
import com.pelbelia.pelbelia.ui.login.LoginActivity
import com.pelbelia.pelbelia.ui.login.SignupActivity
import com.pelbelia.pelbelia.ui.product.ProductActivity
import com.pelbelia.pelbelia.util.RequestHelper
import com.pelbelia.pelbelia.util.Utils
import com.pelbelia.stub.backend.BackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BuyVipTest {
    private lateinit var backend: BackendStub

    @Before
    fun setUp() {
        // Each test gets a server started here, and tearDown stops it afterwards.
        backend = BackendStub.start(18080)
        // A phone's build values, so sign-up does not refuse the device as an emulator.
        ShadowBuild.setFingerprint("google/oriole/oriole:14/AP2A.240805.005/12025142:user/release-keys")
        ShadowBuild.setHardware("oriole")
        ShadowBuild.setProduct("oriole")
        ShadowBuild.setModel("Pixel 6")
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun guestIsAskedToLogInThenMemberPaysOnThePayPageAndStaysUnpaid() {
        val product = Robolectric.buildActivity(ProductActivity::class.java).setup()
        val activity = product.get()
        // This is a lambda, not a value, because the RecyclerView inside the view pager may not
        // exist yet and is looked up again on each call; a count of 4 means the plans have loaded.
        val list = { activity.binding.viewpager.findViewById<RecyclerView>(R.id.recycler_view) }
        waitUntil { list()?.adapter?.itemCount == 4 }
        // The view at adapter position 1 shows the monthly plan. It is kept so it can be clicked
        // later to select that plan.
        val monthly = list().findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("USD 4.99", monthly.findViewById<TextView>(R.id.subscription_price).text.toString())

        // With no one logged in, continuing opens DailyDialogFragment, and confirming it starts
        // LoginActivity, which is only recorded and never run.
        activity.binding.continueBuy.performClick()
        assertEquals(activity.getString(R.string.login_pay_msg), message(activity, "DailyDialogFragment"))
        button(activity, "DailyDialogFragment", R.id.btn_confirm).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // nanoTime % 100000 yields 0 to 99999, so repeated runs against one server use different
        // names, for example pay.tester4821.
        val name = "pay.tester" + System.nanoTime() % 100000
        val signup = Robolectric.buildActivity(SignupActivity::class.java).setup().get()
        signup.binding.emailEditText.setText(name)
        signup.binding.pwdEditText.setText("Lantern42")
        signup.binding.signupButton.performClick()
        // SignupActivity finishes itself once sign-up succeeds. Polling keeps the main looper
        // running while the request completes on another thread.
        waitUntil { signup.isFinishing }
        // Takes the product activity through onPause and onResume, as returning from the sign-up
        // screen would, before the next continue tap.
        product.pause().resume()

        // Logged in but with no plan selected, continuing only shows the pay_select toast.
        activity.binding.continueBuy.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.pay_select_toast), ShadowToast.getTextOfLatestToast())

        monthly.performClick()
        activity.binding.continueBuy.performClick()
        // Selecting the monthly card and continuing opens PayDialogFragment, whose message for
        // this plan reads "Popular".
        assertEquals("Popular", message(activity, "PayDialogFragment"))
        button(activity, "PayDialogFragment", R.id.btn_confirm).performClick()

        // The pay page is started for a result. Its intent is replayed into a real WebViewActivity
        // so the URL it loads can be checked, and for the plan at position 1 that URL carries
        // product=2.
        val pay = shadowOf(activity).nextStartedActivityForResult
        assertEquals(WebViewActivity::class.java.name, pay.intent.component!!.className)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, pay.intent).setup().get()
        assertEquals(backend.baseUrl + "pay?product=2", shadowOf(web.binding.webview).lastLoadedUrl)
        // Back finishes the pay page. Its result code is then handed to the product activity as it
        // would be on return.
        web.binding.btnBack.performClick()
        assertTrue(web.isFinishing)
        shadowOf(activity).receiveResult(pay.intent, shadowOf(web).resultCode, null)

        // That result opens PaymentDialogFragment, whose cancel button reads "unpaid". Confirming
        // it closes the product page.
        assertEquals(activity.getString(R.string.payment_msg), message(activity, "PaymentDialogFragment"))
        assertEquals(activity.getString(R.string.unpaid), button(activity, "PaymentDialogFragment", R.id.btn_cancel).text)
        button(activity, "PaymentDialogFragment", R.id.btn_confirm).performClick()
        assertTrue(activity.isFinishing)

        // Saying "paid" proves nothing: the stand-in still has the member unpaid, and so has the app.
        var member: Result<MemberInfo>? = null
        // Queries the server directly through LineRepository. observeForever needs no lifecycle
        // owner, and polling waits for the first result.
        LineRepository.getMemberInfo(RequestHelper.buildCommonParams(PelbeliaApplication.appContext()), null)
            .observeForever { member = it }
        waitUntil { member != null }
        // Member level 1, isVipUser false and a VIP end time of 0 together show that nothing
        // recorded a purchase.
        assertEquals(1, member!!.getOrThrow().result.userInfo.level)
        assertFalse(Utils.isVipUser())
        assertEquals(0L, MmkvDataManager.getVipEndTime())
    }

    @Test
    fun savedPlansStayWhenTheServerCannotBeReached() {
        val first = Robolectric.buildActivity(ProductActivity::class.java).setup()
        // Waits on the saved product info rather than the list, so the four plans are persisted
        // before the activity is destroyed and the server stopped.
        waitUntil { MmkvDataManager.getProductInfo()?.vip?.size == 4 }
        first.destroy()
        backend.stop()

        val activity = Robolectric.buildActivity(ProductActivity::class.java).setup().get()
        // With the server down, the second launch shows the error_network toast yet still lists
        // the four saved plans.
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.error_network) }
        assertEquals(4, activity.binding.viewpager.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        // Restarts the server so tearDown has a running one to stop, as in the other test.
        backend = BackendStub.start(18080)
    }

    /**
     * Waits until a fragment with this tag is added, then returns its view. The cast fails if the
     * tagged fragment is not a DialogFragment.
     */
    private fun dialog(activity: ProductActivity, tag: String): View {
        waitUntil { activity.supportFragmentManager.findFragmentByTag(tag) != null }
        return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
    }

    private fun message(activity: ProductActivity, tag: String) =
        dialog(activity, tag).findViewById<TextView>(R.id.tv_dialog_message).text.toString()

    private fun button(activity: ProductActivity, tag: String, id: Int) = dialog(activity, tag).findViewById<TextView>(id)

    /** Runs the main looper until [done] holds; requests run on real threads against the stand-in. */
    private fun waitUntil(done: () -> Boolean) {
        // Sets a 15000 ms deadline. Each round idles the main looper so posted callbacks run,
        // checks the condition, then sleeps 20 ms for network threads. After about 750 rounds,
        // check throws IllegalStateException with "timed out".
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
