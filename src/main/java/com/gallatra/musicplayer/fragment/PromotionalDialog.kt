/*
 * Shows a full-screen, transparent dialog that promotes another app and closes on any of its
 * actions. onCreateView drops the title bar and inflates the layout. onViewCreated then stretches
 * the window to fill the screen and routes the download button, close button and background tap to
 * handlers that each dismiss the dialog; the download handler first opens a store listing.
 */
package com.gallatra.musicplayer.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.binding.DialogPromotionalAppBinding
import com.bsoft.core.MarketUtils

class PromotionalDialog : DialogFragment() {

    private lateinit var binding: DialogPromotionalAppBinding


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The no-title feature is requested before the content is inflated, because Android
        // requires window features to be set before any content is added.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogPromotionalAppBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.apply {
            setCanceledOnTouchOutside(true)
            window?.apply {
                // Both dimensions are set to MATCH_PARENT and the background is made transparent.
                // This lets rootLayout fill the screen, so its click handler dismisses the dialog
                // on background taps.
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
                attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }

        binding.downloadButton.setOnClickListener { onOpenStoreClick(it) }
        binding.closeButton.setOnClickListener { onCancelClick(it) }
        binding.rootLayout.setOnClickListener { onLaterClick(it) }
    }

    private fun onOpenStoreClick(v: View?) {
        MarketUtils.openStore(
            requireContext(),
            "com.editor.slideshow.videoeditor.videomaker.music"
        )
        // The store listing is opened before dismissing, while requireContext still has an
        // attached fragment to read from.
        dismiss()
    }

    private fun onCancelClick(v: View?) {
        dismiss()
    }

    private fun onLaterClick(v: View?) {
        dismiss()
    }
}
