/*
 * Tests NavigationFragment on its own inside a bare FragmentActivity, with the VPN marked as not
 * running. Before each test, the fragment is committed with commitNow and the main looper idled,
 * so the category tabs and website cards are laid out before tests look them up through view. A
 * card's open button brings up a VpnConnectDialog child fragment. One choice starts the browser
 * directly; the other sends the user to LineNodeActivity to pick a line, after which the chosen
 * site is left pending in MmkvDataManager storage.
 */
package com.pelbelia.pelbelia.sharenav

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.model.NavigationCategory
import com.pelbelia.pelbelia.model.NavigationWebsite
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.line.LineNodeActivity
import com.pelbelia.pelbelia.ui.navigation.NavigationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationTabTest {
    private lateinit var activity: FragmentActivity
    private lateinit var navigation: NavigationFragment

    @Before
    fun openNavigationTab() {
        // Set before the fragment is created, so opening a card finds the VPN down and asks to
        // connect.
        PelbeliaApplication.vpnRunningState.value = false
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        navigation = NavigationFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, navigation).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun navigationTabShowsCategoriesAndCards() {
        // Before any tab is tapped, the cards belong to the SOCIAL category.
        assertEquals(activity.getString(R.string.nav_category_video), view<TextView>(R.id.tabVideo).text.toString())
        assertCardsOf(NavigationCategory.SOCIAL)
        view<TextView>(R.id.tabVideo).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertCardsOf(NavigationCategory.VIDEO)
    }

    @Test
    fun openingWhileDisconnectedAsksAndOpenDirectlyStartsTheBrowser() {
        // The first SOCIAL website is the one shown on the first card.
        val site = NavigationWebsite.getWebsitesForCategory(NavigationCategory.SOCIAL)[0]
        val dialog = openFirstCard()
        assertEquals(activity.getString(R.string.nav_vpn_connect_prompt),
            dialog.requireView().findViewById<TextView>(R.id.tv_dialog_message).text.toString())
        // The cancel button opens the site directly, starting an ACTION_VIEW intent for its URL.
        dialog.requireView().findViewById<TextView>(R.id.btn_cancel).performClick()
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(site.url, browser.dataString)
    }

    @Test
    fun connectWithNoLineChosenLeavesThePendingSiteForHomeAfterTheLineIsPicked() {
        val site = NavigationWebsite.getWebsitesForCategory(NavigationCategory.SOCIAL)[0]
        // Confirming asks to connect. With no line chosen yet, this starts LineNodeActivity for a
        // result.
        openFirstCard().requireView().findViewById<TextView>(R.id.btn_confirm).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LineNodeActivity::class.java.name, picker.intent.component?.className)
        // Returning RESULT_OK from the line picker stores a connect flag in settingsStorage and
        // the site's URL in mainStorage.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, null)
        assertTrue(MmkvDataManager.settingsStorage!!.decodeBool("PENDING_NAVIGATION_CONNECT", false))
        assertEquals(site.url, MmkvDataManager.mainStorage!!.decodeString("PENDING_NAVIGATION_URL", ""))
    }

    @Test
    fun tappingSelectRouteOnACardPicksALineForThatSite() {
        val site = NavigationWebsite.getWebsitesForCategory(NavigationCategory.SOCIAL)[0]
        val button = view<RecyclerView>(R.id.recyclerWebsites).getChildAt(0).findViewById<View>(R.id.btnSelectRoute)
        // Delivers the tap as an ACTION_DOWN followed by an ACTION_UP at point (1, 1) inside the
        // button, then idles the looper so the click is handled.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LineNodeActivity::class.java.name, picker.intent.component?.className)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, null)
        assertEquals(site.url, MmkvDataManager.mainStorage!!.decodeString("PENDING_NAVIGATION_URL", ""))
    }

    private fun openFirstCard(): DialogFragment {
        val cards = view<RecyclerView>(R.id.recyclerWebsites)
        cards.getChildAt(0).findViewById<TextView>(R.id.btnOpen).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog lives in the fragment's child manager under this tag. The cast fails if
        // nothing is shown there.
        return navigation.childFragmentManager.findFragmentByTag("VpnConnectDialog") as DialogFragment
    }

    /**
     * T is inferred at each call site, so a wrong type fails only where the result is used.
     */
    private fun <T : android.view.View> view(id: Int): T = navigation.requireView().findViewById(id)

    private fun assertCardsOf(category: NavigationCategory) {
        val cards = view<RecyclerView>(R.id.recyclerWebsites)
        // Only laid-out children are read. If 3 of 6 sites are visible, only the first 3 names are
        // compared. isNotEmpty keeps an empty list from passing.
        val shown = (0 until cards.childCount).map {
            cards.getChildAt(it).findViewById<TextView>(R.id.websiteName).text.toString()
        }
        val names = NavigationWebsite.getWebsitesForCategory(category).map { activity.getString(it.nameResId) }
        assertTrue(shown.isNotEmpty())
        assertEquals(names.take(shown.size), shown)
    }
}
