/*
 * Builds an AlertDialog around a view-binding layout that has a single join button. That button
 * starts PremiumActivity and then dismisses this dialog. The builder adds no buttons of its own,
 * so the bound layout supplies the only action.
 */
package com.gallatra.musicplayer.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.binding.DialogAskJoinVipBinding;

import com.gallatra.musicplayer.activity.PremiumActivity;

/**
 * Shown when the free conversions are used up: asks the user to join VIP and opens the premium
 * screen on the join button.
 */
public class UpgradeDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogAskJoinVipBinding binding = DialogAskJoinVipBinding.inflate(requireActivity().getLayoutInflater());
        // requireContext throws if the fragment is detached when the button is clicked.
        binding.btnJoinVip.setOnClickListener(v -> {
            startActivity(new Intent(requireContext(), PremiumActivity.class));
            dismiss();
        });
        Dialog dialog = new AlertDialog.Builder(requireActivity())
                .setView(binding.getRoot())
                .create();
        // The transparent window background lets the bound layout draw its own backdrop in place
        // of the default dialog frame.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
