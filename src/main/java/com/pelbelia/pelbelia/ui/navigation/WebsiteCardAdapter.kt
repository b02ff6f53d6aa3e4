/*
 * Shows each NavigationWebsite as a card in a RecyclerView with its name, icon, a row of tag chips
 * and two buttons that pass that website to the callbacks given to the constructor.
 * onCreateViewHolder inflates a card, and onBindViewHolder fills it from websites at the given
 * position. Assigning websites does not refresh the list by itself.
 */
package com.pelbelia.pelbelia.ui.navigation

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelbelia.pelbelia.R
import com.pelbelia.pelbelia.databinding.ItemWebsiteCardBinding
import com.pelbelia.pelbelia.model.NavigationWebsite

class WebsiteCardAdapter(
    val onOpenClick: (NavigationWebsite) -> Unit,
    val onSelectRouteClick: (NavigationWebsite) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var websites: List<NavigationWebsite> = emptyList()

    inner class ViewHolder(val binding: ItemWebsiteCardBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemWebsiteCardBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = websites.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns this ViewHolder.
        val viewHolder = holder as ViewHolder
        val website = websites[position]
        val binding = viewHolder.binding
        val context = binding.root.context

        binding.websiteName.text = context.getString(website.nameResId)
        binding.websiteIcon.setImageResource(website.iconResId)

        // Populate tags
        val tagsContainer = binding.tagsContainer
        // Holders are recycled, so chips from an earlier website are removed first; without this,
        // tags would pile up on each rebind.
        tagsContainer.removeAllViews()
        for (cat in website.tags) {
            val tag = TextView(context).apply {
                text = context.getString(cat.displayNameResId)
                textSize = 12f
                setTextColor(context.getColor(R.color.colorHint))
                setBackgroundResource(R.drawable.nav_tag_bg)
                // Converts dp to pixels: at density 2.0 this gives 20 px horizontal and 8 px
                // vertical padding.
                val hPad = (10 * resources.displayMetrics.density).toInt()
                val vPad = (4 * resources.displayMetrics.density).toInt()
                setPadding(hPad, vPad, hPad, vPad)
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    marginEnd = (8 * binding.root.resources.displayMetrics.density).toInt()
                }
            }
            tagsContainer.addView(tag)
        }

        // Each bind replaces the listener, so a recycled card opens the website it now shows.
        binding.btnOpen.setOnClickListener { onOpenClick(website) }

        binding.btnSelectRoute.alpha = 1.0f
        // Returning false leaves the touch unconsumed, so the click listener below still fires.
        binding.btnSelectRoute.setOnTouchListener { _, _ -> false } // lets the click through
        binding.btnSelectRoute.setOnClickListener { onSelectRouteClick(website) }
    }
}
