/*
 * Shows a membership product screen: a tabbed view pager whose first page shows product data, and
 * a header describing the user's VIP state. onCreate wires up the pager, the tabs, the product
 * observer and the two buttons. onResume shows the cached product, requests a fresh one and
 * rebuilds the header from MmkvDataManager. onSubClick stores the item chosen in the product list.
 * startPay sends the stored payUrl to WebViewActivity through a launcher registered when the
 * activity is constructed.
 */
package com.pelbelia.pelbelia.ui.product

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayoutMediator
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.databinding.ActivityProductBinding
import com.pelbelia.pelbelia.storage.MmkvDataManager
import com.pelbelia.pelbelia.ui.BaseActivity
import com.pelbelia.pelbelia.ui.WebViewActivity
import com.pelbelia.pelbelia.util.RequestHelper
import com.pelbelia.pelbelia.util.TimeUtils
import com.pelbelia.pelbelia.util.Utils
import java.util.Date
import unnamed.ProductActivityClickListener
import unnamed.ProductActivityHandler

class ProductActivity : BaseActivity(), ProductListAdapter.OnItemSelectedListener {

    lateinit var binding: ActivityProductBinding
    private lateinit var viewPagerAdapter: ProductViewPagerAdapter

    /**
     * These four fields are written together by onSubClick and stay null until an item is
     * selected; ProductPayDialogListener reads payType.
     */
    var selectedPosition: Int? = null
    var selectedTitle: String? = null
    var payType: Int? = null
    var payUrl: String? = null
    /**
     * viewModels keeps the model in this activity's ViewModelStore, so create runs only when no
     * stored ProductViewModel exists yet.
     */
    private val productViewModel: ProductViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return ProductViewModel(this@ProductActivity) as T
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A view model kept across recreation takes this activity as its loading handler.
        productViewModel.loadingHandler = this

        viewPagerAdapter = ProductViewPagerAdapter(this)
        binding.viewpager.adapter = viewPagerAdapter
        // Swiping is turned off, so pages change only through the tabs.
        binding.viewpager.isUserInputEnabled = false
        TabLayoutMediator(binding.tabLayout, binding.viewpager, ProductActivityHandler(this)).attach()

        // On success the adapter changes only when the new result is not equal to the current one,
        // and the result is cached either way; on failure a toast shows the error message, with
        // error_get_product as the fallback text.
        productViewModel.product.observe(this) { result ->
            val productInfoResult = result.getOrNull()

            if (productInfoResult != null) {
                val oldResult = viewPagerAdapter.result
                val newResult = productInfoResult.result
                if (oldResult != newResult) {
                    viewPagerAdapter.result = newResult
                    // Start 0 and count 1 rebind only the first page.
                    viewPagerAdapter.notifyItemRangeChanged(0, 1)
                }

                // The cache lets onResume show this product straight away on the next visit,
                // before the network replies.
                MmkvDataManager.saveProductInfo(newResult)
            } else {
                Utils.showToast(this, result.exceptionOrNull()?.message, getString(R.string.error_get_product))
                result.exceptionOrNull()?.printStackTrace()
            }
        }

        // The second argument selects which button's action the listener runs
        binding.close.setOnClickListener(ProductActivityClickListener(this, 0))

        binding.continueBuy.setOnClickListener(ProductActivityClickListener(this, 1))
    }

    override fun onResume() {
        super.onResume()

        // The cached copy is shown first; an equal result causes no rebind.
        MmkvDataManager.getProductInfo()?.let { result ->
            val oldResult = viewPagerAdapter.result
            if (oldResult != result) {
                viewPagerAdapter.result = result
                viewPagerAdapter.notifyItemRangeChanged(0, 1)
            }
        }

        val params = RequestHelper.buildCommonParams(PelbeliaApplication.appContext())
        productViewModel.fetchProduct(params, false)

        val isVip = Utils.isVipUser()
        if (isVip) {
            val vipType = MmkvDataManager.getVipType()
            // An unknown or null type gets the month badge but the vip_type_default label, so
            // "quarter" gives the quarterly badge and label, while null gives the month badge with
            // the default label.
            val badgeRes = when (vipType) {
                "week" -> R.drawable.vip_badge_week
                "month" -> R.drawable.vip_badge_month
                "quarter" -> R.drawable.vip_badge_quarter
                "year" -> R.drawable.vip_badge_year
                else -> R.drawable.vip_badge_month
            }
            binding.profileTag.setImageResource(badgeRes)

            val vipTypeString = when (vipType) {
                "week" -> getString(R.string.vip_type_weekly)
                "month" -> getString(R.string.vip_type_monthly)
                "quarter" -> getString(R.string.vip_type_quarterly)
                "year" -> getString(R.string.vip_type_yearly)
                else -> getString(R.string.vip_type_default)
            }
            binding.name.text = String.format("%s • %s", vipTypeString, MmkvDataManager.getUserName())
            // The stored end time is in seconds and Date needs milliseconds, so 1,000 stored
            // becomes 1,000,000.
            val vipEndTimeString = String.format(getString(R.string.vip_end_time),
                TimeUtils.dateTimeFormat.format(Date(MmkvDataManager.getVipEndTime() * 1000)))
            binding.vipEndTime.text = vipEndTimeString
        } else {
            binding.profileTag.setImageResource(R.drawable.vip_badge_default)
            binding.name.text = if (MmkvDataManager.getUserName().isNullOrEmpty()) {
                getString(R.string.guest)
            } else {
                String.format(getString(R.string.member), MmkvDataManager.getUserName())
            }
            val endTime = MmkvDataManager.getVipEndTime()
            // A positive, expired end time means membership has lapsed; for zero or a time not yet
            // past, the local end time picks try_vip or try_vip_expired.
            if (endTime > 0 && Utils.isExpired(endTime)) {
                binding.vipEndTime.text = getString(R.string.vip_expired)
            } else {
                if (!Utils.isExpired(MmkvDataManager.getLocalEndTime())) {
                    binding.vipEndTime.text = getString(R.string.try_vip)
                } else {
                    binding.vipEndTime.text = getString(R.string.try_vip_expired)
                }
            }
        }

        // This re-enables the button that startPay disabled, so it works again after returning
        // from the payment page.
        binding.continueBuy.isEnabled = true
    }

    fun startPay() {
        // Disabling the button stops a second tap from launching another payment page before this
        // one returns.
        binding.continueBuy.isEnabled = false

        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("extra_url", payUrl)
        intent.putExtra("extra_title", getString(R.string.pay))
        payActivityResultLauncher.launch(intent)
    }

    /**
     * The enable argument becomes payType, which must be 1 before ProductPayDialogListener calls
     * startPay.
     */
    override fun onSubClick(id: Int, tips: String, enable: Int, payUrl: String) {
        selectedPosition = id
        selectedTitle = tips
        payType = enable
        this.payUrl = payUrl
    }

    /**
     * The launcher is registered as a property initializer, so it exists before the activity
     * starts, as registerForActivityResult requires; ProductActivityHandler receives the result.
     */
    private val payActivityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), ProductActivityHandler(this))
}
