/*
 * Shows the share page. Creating the view wires the link and QR buttons, then starts a share-info
 * request whose result goes to FragmentResultObserver. Each resume reads the share code, invite
 * count and reward hours again from settings storage. generateShareQrCode sits outside the class
 * and reads the fragment's shareUrl at call time. It turns that into a poster file and offers the
 * file through a chooser. The binding exists only between onCreateView and onDestroyView, so every
 * !! below assumes a live view.
 */
package com.pelbelia.pelbelia.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.databinding.FragmentShareBinding
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.menu.MenuViewModel
import com.pelbelia.pelbelia.util.LoadingHandlerViewModelFactory
import com.pelbelia.pelbelia.util.TimeUtils
import com.pelbelia.pelbelia.util.generateQRCodePoster
import com.pelbelia.pelbelia.util.saveShareImage
import com.pelbelia.pelbelia.util.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ActionClickListener
import unnamed.FragmentResultObserver

/**
 * 分享页：分享码、邀请人数、赠送时长、分享规则和分享链接的二维码。
 * shareUrl and shareContent stay empty until FragmentResultObserver mode 2 fills them from the
 * share info.
 */
class ShareFragment : Fragment() {

    /**
     * Non-null only while the view exists; onDestroyView resets it to null.
     */
    var binding: FragmentShareBinding? = null
    var shareUrl = ""
    var shareContent = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = FragmentShareBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.shareLinkButton.setOnClickListener(ActionClickListener(this, 6))
        binding!!.shareQrCodeButton.setOnClickListener(ViewClickDispatcher(this, 1))

        // Scoped to this fragment, so a new view of the same fragment reuses this view model.
        val menuViewModel = ViewModelProvider(this, LoadingHandlerViewModelFactory())[MenuViewModel::class.java]
        // The cast lets one generic observer class take the share info. Observing with
        // viewLifecycleOwner stops delivery when the view is destroyed, so the observer never runs
        // against a null binding.
        @Suppress("UNCHECKED_CAST")
        (menuViewModel.shareInfoData as LiveData<Result<Any>>).observe(viewLifecycleOwner, FragmentResultObserver(this, 2))
        // Each new view sends a fresh share-info request.
        menuViewModel.requestShareInfo()
    }

    override fun onResume() {
        super.onResume()
        // The code and counts arrive with /config/getsys, which may land after this page was
        // created, so they are read again each time the tab is shown.
        binding!!.shareCode.text = MmkvDataManager.getShareCode() ?: ""
        // A missing storage or key shows 0, and a null share code shows empty text.
        binding!!.numberPeople.text = (MmkvDataManager.settingsStorage?.decodeInt("RECOMMEND_NUMBER", 0) ?: 0).toString()
        // formatHours only turns the number into text, e.g. 24 -> "24".
        binding!!.numberHours.text = TimeUtils.formatHours(MmkvDataManager.settingsStorage?.decodeLong("RECOMMEND_INTERVAL", 0L) ?: 0L)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view tree.
        binding = null
    }
}

/**
 * 生成分享海报并保存，再通过 FileProvider 交给其它应用分享。Runs off the main thread; the
 * toasts and the chooser are started back on the main thread.
 */
suspend fun generateShareQrCode(fragment: ShareFragment) {
    // Toasts and FileProvider use the application context. getString and startActivity below still
    // go through the fragment, which must therefore still be attached.
    val context = fragment.requireContext().applicationContext
    val poster = generateQRCodePoster(context, fragment.shareUrl)
    // Saving is skipped when no poster was made. That lets the branches below tell a failed poster
    // (error_share_qr) apart from a failed save (error_share_image).
    val file = poster?.let { saveShareImage(context, it) }
    withContext(Dispatchers.Main) {
        if (poster == null) {
            showToast(context, fragment.getString(R.string.error_share_qr))
        } else if (file == null) {
            showToast(context, fragment.getString(R.string.error_share_image))
        } else {
            // The authority is the package name plus ".fileprovider". getUriForFile throws unless
            // a FileProvider is registered under exactly that authority.
            val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "image/png"
                putExtra(Intent.EXTRA_STREAM, uri)
                // Lets the receiving app read the content URI without any storage permission of
                // its own.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.share_app)))
        }
    }
}
