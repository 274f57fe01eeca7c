/*
 * Shows a dialog of actions for one video: detail, rename, delete, share, convert to MP3 and a cut
 * entry. Each tap forwards to the VideoActionListener given to newInstance and then dismisses the
 * dialog. Cut opens a store page and never reaches the listener. Rename is hidden on API 30 and
 * above, and cut is hidden when the app is unlocked. The listener and flag are plain fields, not
 * arguments, so an instance the framework recreates has a null listener, and the null checks then
 * turn every tap into a plain dismiss.
 */
package com.gallatra.musicplayer.fragment;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bsoft.core.AppUtils;
import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.MyApplication;

public class VideoActionDialog extends DialogFragment implements View.OnClickListener {

    public interface VideoActionListener {
        void onConvertMp3();

        void onDetail();

        void onShare();

        void onRename();

        void onDelete();
    }

    private VideoActionListener listener;
    private boolean fromHistory = false;
    /**
     * Time of the last convert tap that got through, read by the repeat-tap check.
     */
    private long lastClickTime;

    public static VideoActionDialog newInstance(boolean fromHistory, VideoActionListener listener) {
        VideoActionDialog dialog = new VideoActionDialog();
        dialog.fromHistory = fromHistory;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Each listener case does nothing when no listener is set and then falls through to the
        // dismiss below.
        switch (v.getId()) {
            case R.id.action_detail:
                if (listener != null) {
                    listener.onDetail();
                }
                break;
            case R.id.action_rename:
                if (listener != null) {
                    listener.onRename();
                }
                break;
            case R.id.action_delete:
                if (listener != null) {
                    listener.onDelete();
                }
                break;
            case com.recorder.music.bstech.videoplayer.R.id.action_share:
                if (listener != null) {
                    listener.onShare();
                }
                break;
            case R.id.action_cut:
                // Opens the store page for a fixed package name instead of calling the listener.
                AppUtils.openPlayStore(getContext(), "com.editor.mp3.cutter.ringtone.video.maker.trimmer");
                break;
            case R.id.action_convert_mp3:
                // Ignore repeated taps within 200 ms and keep the dialog open
                if (System.currentTimeMillis() - lastClickTime < 200) {
                    return;
                }
                // Example: a tap at 1000 stores 1000, and a tap at 1150 gives 150, which is under
                // 200, so it returns. The first tap always passes because the field starts at 0.
                lastClickTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onConvertMp3();
                }
                break;
            default:
                break;
        }
        // Reached by every case except a blocked repeat tap, including ids that match no case.
        dismiss();
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstance) {
        // Inflated with no parent because the AlertDialog supplies the container once setView
        // runs.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_choose_video_action, null);

        if (MyApplication.isUnlocked()) {
            view.findViewById(R.id.action_cut).setVisibility(View.GONE);
        } else {
            // The cut entry gets this listener only when it is visible.
            view.findViewById(R.id.action_cut).setOnClickListener(this);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            view.findViewById(R.id.action_rename).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.action_rename).setOnClickListener(this);

        }

        view.findViewById(R.id.action_delete).setOnClickListener(this);
        view.findViewById(com.recorder.music.bstech.videoplayer.R.id.action_share).setOnClickListener(this);
        view.findViewById(R.id.action_detail).setOnClickListener(this);
        view.findViewById(R.id.action_convert_mp3).setOnClickListener(this);

        // The dialog has no buttons of its own; each action is a view in the inflated layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setView(view);

        return builder.create();
    }

}
