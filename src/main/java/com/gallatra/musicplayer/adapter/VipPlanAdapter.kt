/*
 * Binds plan items into selectable rows, with YEARLY selected at the start. Each bind picks which
 * price views to show from the plan type and the sale flag. It then marks the row whose type
 * equals selectedPlanType. A click stores that type, reports it through the callback and rebinds
 * all rows, so the old selection is redrawn as unselected. updateItems swaps the list contents in
 * place and rebinds.
 */
package com.gallatra.musicplayer.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemVipPlanBinding
import com.recorder.music.bstech.videoplayer.R
import com.gallatra.musicplayer.model.VipPlanItem
import java.util.Locale

class VipPlanAdapter(
    private val context: Context,
    private val items: MutableList<VipPlanItem>,
    private val callback: (VipPlanItem.PlanType) -> Unit
) :
        RecyclerView.Adapter<VipPlanAdapter.PlanViewHolder>() {

    /**
     * Selection is kept by plan type, not position. Any item with the matching type is drawn as
     * selected, and YEARLY is the starting value even when the list has no yearly item.
     */
    private var selectedPlanType: VipPlanItem.PlanType = VipPlanItem.PlanType.YEARLY

    fun getSelectedPlanType(): VipPlanItem.PlanType {
        return selectedPlanType
    }

    override fun onBindViewHolder(holder: PlanViewHolder, position: Int) {
        val item = items[position]
        holder.binding.tvPlanName.setText(item.planType.nameResId)
        when (item.planType) {
            // A lifetime plan never shows the "then price/period" line. On sale it shows the sale
            // price and the struck-through regular price. Otherwise the regular price goes into
            // the discount badge in white.
            VipPlanItem.PlanType.LIFETIME -> {
                holder.binding.tvPlanPrice.visibility = View.GONE
                if (item.hasSale) {
                    holder.binding.tvPriceSale.text = item.salePrice
                    holder.binding.tvPrice.text = item.price
                    holder.binding.tvPrice.paintFlags =
                            holder.binding.tvPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    holder.binding.tvPrice.visibility = View.GONE
                    holder.binding.tvPriceSale.visibility = View.GONE
                    // Stops any shake animation left on a recycled row that earlier showed a
                    // discount badge.
                    holder.binding.tvPlanDiscount.clearAnimation()
                    holder.binding.tvPlanDiscount.apply {
                        this.text = item.price
                        setTextColor(Color.WHITE)
                        visibility = View.VISIBLE
                    }
                }
            }

            else -> {
                if (item.hasSale) {
                    holder.binding.tvPriceSale.text = item.salePrice
                    holder.binding.tvPrice.text = item.price
                    holder.binding.tvPrice.paintFlags =
                            holder.binding.tvPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    holder.binding.tvPlanPrice.visibility = View.GONE
                } else {
                    holder.binding.tvPrice.visibility = View.GONE
                    holder.binding.tvPriceSale.visibility = View.GONE
                    // Builds the renewal line from localized words. A yearly item priced "$9.99"
                    // reads as the "then" string, " $9.99/", and the "year" string; any type other
                    // than YEARLY uses "month".
                    holder.binding.tvPlanPrice.text = "${context.getString(R.string.then)} ${item.price}/${
                        if (item.planType == VipPlanItem.PlanType.YEARLY) context.getString(R.string.year)
                        else context.getString(R.string.month)
                    }"
                    holder.binding.tvPlanPrice.visibility = View.VISIBLE
                    holder.binding.tvPlanDiscount.apply {
                        // "%%" escapes the percent sign, so a discountPercent of 30 shows as
                        // "-30%".
                        text = String.format(Locale.getDefault(), "-%d%%", item.discountPercent)
                        setTextColor(
                                ContextCompat.getColor(
                                        context, com.recorder.music.bstech.videoplayer.R.color.colorAccent
                                )
                        )
                        // A discount of zero or below hides the badge and skips the shake
                        // animation.
                        visibility = if (item.discountPercent > 0) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                    if (item.discountPercent > 0) {
                        holder.binding.tvPlanDiscount.clearAnimation()
                        holder.binding.tvPlanDiscount.startAnimation(
                                AnimationUtils.loadAnimation(
                                        context, R.anim.animation_shake
                                )
                        )
                    } else {
                        holder.binding.tvPlanDiscount.clearAnimation()
                    }
                }
            }
        }

        if (item.planType == selectedPlanType) {
            holder.binding.ivSelect.setImageResource(R.drawable.ic_plan_select)
            holder.itemView.setBackgroundResource(R.drawable.bg_vip_plan_selected)
        } else {
            holder.binding.ivSelect.setImageResource(R.drawable.ic_plan_unselect)
            holder.itemView.setBackgroundResource(R.drawable.bg_vip_plan)
        }

        // The click listener is reset on every bind, so a recycled row always reports the item it
        // now shows.
        holder.binding.root.setOnClickListener {
            onPlanClicked(item)
        }
    }

    /**
     * notifyDataSetChanged is needed because the newly selected row and the old one both have to
     * rebind to swap their drawables.
     */
    private fun onPlanClicked(item: VipPlanItem) {
        selectedPlanType = item.planType
        callback(item.planType)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder {
        val binding = ItemVipPlanBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PlanViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Refills the adapter's own list object instead of replacing the reference. The selected type
     * is kept across updates.
     */
    fun updateItems(items: MutableList<VipPlanItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    class PlanViewHolder(val binding: ItemVipPlanBinding) :
            RecyclerView.ViewHolder(binding.root)
}
