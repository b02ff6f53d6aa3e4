/*
 * Checks the share tab of MainActivity against BackendStub data: the share URL and code, the
 * invitee count and reward hours, the rule text, and the QR code on screen and in the saved
 * poster. Before each test, the app is launched through Home, the share code must reach
 * MmkvDataManager, the tab is switched, and ShareFragment must have built its share text.
 * GraphicsMode NATIVE makes Robolectric draw real pixels, which decodeQr needs to read the codes
 * back with ZXing.
 */
package com.pelbelia.pelbelia.sharenav

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.home.Home
import com.pelbelia.pelbelia.repository.LoginRepository
import com.pelbelia.pelbelia.ui.MainActivity
import com.pelbelia.pelbelia.ui.ShareFragment
import com.pelbelia.pelbelia.util.RequestHelper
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
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareTabTest {
    private lateinit var backend: BackendStub
    private lateinit var activity: MainActivity
    private lateinit var share: ShareFragment

    @Before
    fun openShareTab() {
        backend = Home.backend()
        activity = Home.launch()
        // The share code must be saved before switching tabs, so the fragment has a code to show
        // and build its URL from.
        Home.waitUntil { MmkvDataManager.getShareCode() != null }
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.nav_share
        // "f3" is the ViewPager2 tag of the page at index 3.
        share = activity.supportFragmentManager.findFragmentByTag("f3") as ShareFragment
        Home.waitUntil { share.shareContent.isNotEmpty() }
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun shareTabShowsCodeCountRuleAndQrCodeOfShareUrl() {
        val binding = share.binding!!
        // The expected URL joins the server address with the code on screen, so a wrong code or
        // host fails here.
        assertEquals("http://127.0.0.1:18080/share?code=${binding.shareCode.text}", share.shareUrl)
        assertEquals(MmkvDataManager.getShareCode(), binding.shareCode.text.toString())
        assertEquals("0", binding.numberPeople.text.toString())
        assertTrue(binding.ruleView.text.startsWith("Each friend who signs up"))
        // The image view must hold a BitmapDrawable. Its pixels must decode to the same URL the
        // fragment shares.
        val qr = (binding.qrCodeImageView.drawable as BitmapDrawable).bitmap
        assertEquals(share.shareUrl, decodeQr(qr))
    }

    @Test
    fun inviteesAndTheirTimeShowOnADeviceThatIsNotLoggedIn() {
        val code = share.binding!!.shareCode.text.toString()
        // two friends sign up with this device's code on their own phones
        for (friend in 1..2) {
            var done = false
            LoginRepository.doSignup(RequestHelper.buildCommonParams(activity).also {
                it["uuid"] = "friend-phone-$friend"
                it["username"] = "friend$friend-${System.nanoTime()}"
                it["password"] = "secret12"
                it["recomm_code"] = code
            }, null).observeForever { done = it.isSuccess }
            Home.waitUntil { done }
        }
        // the next start brings the counts with /config/getsys
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Home.networkUp(next)
        Home.waitUntil { MmkvDataManager.settingsStorage!!.decodeInt("RECOMMEND_NUMBER", 0) == 2 }
        next.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.nav_share
        val binding = (next.supportFragmentManager.findFragmentByTag("f3") as ShareFragment).binding!!
        Home.waitUntil { binding.numberPeople.text == "2" }
        // one day a friend (invite_reward of the stand-in's data)
        assertEquals("2", binding.numberHours.text.toString())
    }

    @Test
    fun shareLinkAsksThenOffersTheTextToOtherApps() {
        share.binding!!.shareLinkButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = share.childFragmentManager.findFragmentByTag("ShareDialogFragment") as DialogFragment
        dialog.requireView().findViewById<TextView>(R.id.btn_confirm).performClick()
        // Pops started intents until a chooser appears. If none does, the sequence ends and first
        // throws NoSuchElementException.
        val chooser = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.action == Intent.ACTION_CHOOSER }
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(share.shareContent, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun shareQrSavesThePosterAndOffersItToOtherApps() {
        share.binding!!.shareQrCodeButton.performClick()
        var chooser: Intent? = null
        // The chooser appears only after the poster has been written, so the test polls for it
        // instead of idling once.
        Home.waitUntil { shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER }?.also { chooser = it } != null }
        val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", uri.scheme)
        assertEquals("com.pelbelia.pelbelia.fileprovider", uri.authority)
        // The content provider reports the file's display name. The poster is then read straight
        // from images/ under the cache directory.
        val name = activity.contentResolver.query(uri, null, null, null, null)!!.use {
            it.moveToFirst()
            it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
        }
        val bytes = File(activity.cacheDir, "images/$name").readBytes()
        val poster = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(share.shareUrl, decodeQr(poster))
    }

    /**
     * Copies the ARGB pixels row by row, with a stride of the bitmap width, and runs ZXing's QR
     * reader with TRY_HARDER. decode throws if it cannot read a code.
     */
    private fun decodeQr(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true)).text
    }
}
