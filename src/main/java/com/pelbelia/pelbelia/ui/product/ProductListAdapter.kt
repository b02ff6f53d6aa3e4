/*
 * Binds each ProductInfo.Vip to a row showing an icon chosen by its day count, the price, a
 * struck-through regular price and a description. A row's click goes to SubscriptionClickListener,
 * which is given the holder and this adapter. Only the row at selectedPosition gets the active
 * background.
 */
package com.pelbelia.pelbelia.ui.product

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.databinding.ItemSubscriptionBinding
import com.pelbelia.pelbelia.model.ProductInfo
import unnamed.SubscriptionClickListener

/**
 * One row per VIP product; the tapped row is highlighted and handed to the listener.
 */
class ProductListAdapter(
    val items: List<ProductInfo.Vip>,
    val listener: OnItemSelectedListener
) : RecyclerView.Adapter<ProductListAdapter.SubscriptionViewHolder>() {

    /**
     * NO_POSITION at start, so no row is highlighted until one is chosen.
     */
    var selectedPosition = RecyclerView.NO_POSITION

    /**
     * Implemented by ProductActivity, which ProductViewPagerAdapter passes in.
     */
    interface OnItemSelectedListener {
        fun onSubClick(id: Int, tips: String, enable: Int, payUrl: String)
    }

    class SubscriptionViewHolder(val binding: ItemSubscriptionBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder {
        val holder = SubscriptionViewHolder(ItemSubscriptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        /**
         * Attached once per holder rather than on each bind, so the same listener serves every
         * item the holder is recycled for.
         */
        holder.itemView.setOnClickListener(SubscriptionClickListener(holder, this, 0))
        return holder
    }

    override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {
        val vip = items[position]
        val active = position == selectedPosition
        // Both backgrounds are set on every bind, so a recycled row never keeps an old highlight.
        holder.binding.root.setBackgroundResource(if (active) R.drawable.vip_item_bg_active else R.drawable.vip_item_bg_default)
        // 7, 90 and 365 days pick the week, quarter and year icons. Any other day count shows the
        // month icon.
        holder.binding.subscriptionTitle.setImageResource(when (vip.useDay) {
            7 -> R.drawable.icon_week
            90 -> R.drawable.icon_quarter
            365 -> R.drawable.icon_year
            else -> R.drawable.icon_month
        })
        holder.binding.subscriptionTitle.contentDescription = vip.name
        // Uses the default locale, e.g. currency USD and price 4.5 give "USD 4.50". Some locales
        // print a decimal comma.
        holder.binding.subscriptionPrice.text = String.format("%s %.2f", vip.currency, vip.price)
        holder.binding.subscriptionOriginalPrice.text = String.format("%s %s %.2f",
            holder.itemView.context.getString(R.string.regular_price), vip.currency, vip.originalPrice)
        // OR keeps the existing paint flags, and setting the same bit again on a rebind changes
        // nothing.
        holder.binding.subscriptionOriginalPrice.paintFlags =
            holder.binding.subscriptionOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.binding.subscriptionDiscount.text = vip.productDesc
    }

    override fun getItemCount(): Int = items.size
}
