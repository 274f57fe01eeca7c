/*
 * Shows a layout with a spinning progress bar in a dialog that covers the whole window and goes
 * away only when the host dismisses it.
 */
package com.gallatra.musicplayer.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.LayoutLoadingAdBinding

/**
 * "Loading ads" overlay: a full-screen, non-cancelable dialog with an indeterminate progress bar.
 * The host dismisses it.
 */
class LoadingAdsDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turning off cancelling also disables Back and outside taps, so only the host's dismiss
        // call closes the dialog.
        isCancelable = false
        // setStyle must run in onCreate, before the dialog is built, or the full-screen theme
        // would not apply.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = LayoutLoadingAdBinding.inflate(inflater, container, false)
        binding.progressIndicator.isIndeterminate = true
        return binding.root
    }
}
