/*
 * A pager adapter with exactly one page, which holds a vertical list of the VIP products in
 * result.
 */
package com.pelbelia.pelbelia.ui.product

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelbelia.pelbelia.databinding.FragmentProductListBinding
import com.pelbelia.pelbelia.model.ProductInfo

/**
 * The product screen's one page: the VIP products of [result] in a list.
 */
class ProductViewPagerAdapter(private val activity: ProductActivity) :
    RecyclerView.Adapter<ProductViewPagerAdapter.PageViewHolder>() {

    /**
     * Read only when the page binds, so a new value appears after the page is rebound. A null
     * result or null vip gives an empty list.
     */
    var result: ProductInfo.Result? = null

    class PageViewHolder(val binding: FragmentProductListBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder =
        PageViewHolder(FragmentProductListBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        holder.binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        /**
         * A new ProductListAdapter is built on each bind, so any highlighted row goes back to
         * none.
         */
        holder.binding.recyclerView.adapter = ProductListAdapter(result?.vip ?: emptyList(), activity)
    }

    override fun getItemCount(): Int = 1
}
