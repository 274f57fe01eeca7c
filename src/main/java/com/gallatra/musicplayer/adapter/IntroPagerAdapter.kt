/*
 * Feeds a fixed list of three pages to a RecyclerView-based pager. Each Page holds three resource
 * ids. onCreateViewHolder inflates item_intro_page, and onBindViewHolder sets the image and both
 * texts from the page at that position. The count is always three, so only positions 0 to 2 are
 * ever bound.
 */
package com.gallatra.musicplayer.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.recorder.music.bstech.videoplayer.R

/**
 * The three static intro pages of IntroActivity's ViewPager2: image, title and description.
 */
class IntroPagerAdapter : RecyclerView.Adapter<IntroPagerAdapter.PageHolder>() {

    /**
     * Holds resource ids only; the strings and drawable are resolved when the page is bound, so
     * they follow the current configuration.
     */
    private class Page(val image: Int, val title: Int, val description: Int)

    private val pages = listOf(
        Page(R.drawable.ic_video, R.string.intro_title_video, R.string.intro_desc_video),
        Page(R.drawable.ic_music, R.string.intro_title_music, R.string.intro_desc_music),
        Page(R.drawable.ic_equalizer, R.string.intro_title_convert, R.string.intro_desc_convert)
    )

    /**
     * The !! assertions make a layout that lacks one of these ids fail when the holder is created
     * rather than later, at bind.
     */
    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_intro)!!
        val title: TextView = view.findViewById(R.id.tv_intro_title)!!
        val description: TextView = view.findViewById(R.id.tv_intro_description)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_intro_page, parent, false)
        return PageHolder(view)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val page = pages[position]
        holder.image.setImageResource(page.image)
        holder.title.setText(page.title)
        holder.description.setText(page.description)
    }

    override fun getItemCount(): Int = pages.size
}
