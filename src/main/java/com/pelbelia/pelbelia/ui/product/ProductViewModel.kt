/*
 * Exposes product info as LiveData driven by a trigger. Each fetchProduct call sets a new (params,
 * showLoading) pair, and switchMap swaps to the LiveData that ProductRepository returns for that
 * pair, dropping the previous one. The loading handler reaches the repository only when
 * showLoading is true.
 */
package com.pelbelia.pelbelia.ui.product

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.pelbelia.pelbelia.PelbeliaApplication
import com.pelbelia.pelbelia.model.ProductInfo
import com.pelbelia.pelbelia.repository.ProductRepository
import com.pelbelia.pelbelia.util.RequestHelper

class ProductViewModel(var loadingHandler: RequestHelper.LoadingHandler?) : ViewModel() {

    // 商品信息LiveData触发器
    private val productTrigger = MutableLiveData<Pair<Map<String, Any?>, Boolean>>()
    val product: LiveData<Result<ProductInfo>> = productTrigger.switchMap { (params, showLoading) ->
        ProductRepository.getProductInfo(params, if (showLoading) loadingHandler else null)
    }

    fun fetchProduct(params: Map<String, Any?>, showLoading: Boolean) {
        productTrigger.value = Pair(params, showLoading)
    }

    fun loadProductInfo(showLoading: Boolean) {
        fetchProduct(RequestHelper.buildCommonParams(PelbeliaApplication.getInstance()), showLoading)
    }
}
