/*
 * Shows a full-screen audio visualizer once the RECORD_AUDIO permission is held. With the
 * permission, the view is attached to the VisualizerManager singleton and started; without it, a
 * hint with an enable button is shown instead. The button requests the permission through
 * RxPermissions; on refusal a dialog offers the app's system settings page, and on return from
 * there onActivityResult checks again. The two paths that gain the permission also send
 * action_enable_visualizer to PlaybackService before attaching the view.
 */
package com.gallatra.musicplayer.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bsoft.core.PermissionHelper;
import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.service.PlaybackService;
import com.gallatra.musicplayer.visualizer.VisualizerFullView;
import com.gallatra.musicplayer.visualizer.VisualizerManager;
import com.tbruyelle.rxpermissions3.RxPermissions;

public class VisualizerFragment extends Fragment {
    /**
     * Request code for the settings screen; onActivityResult does not compare it and rechecks the
     * permission for any result.
     */
    private static final int REQUEST_SETTINGS = 1111;

    private RxPermissions permissionRequester;
    private View visualizerHint;
    private VisualizerFullView visualizerView;

    private boolean hasPermissions(@NonNull Context context, @NonNull @Size(min = 1L) String... permissions) {
        // Runtime permissions began at API 23 (M); below it, permissions are granted at install,
        // so the check returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            // A single missing permission gives false.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Ignores requestCode and resultCode and decides only on the current permission state, so
        // any returning activity result triggers the recheck.
        if (hasPermissions(requireContext(), "android.permission.RECORD_AUDIO")) {
            visualizerView.setVisibility(View.VISIBLE);
            visualizerHint.setVisibility(View.GONE);
            Intent serviceIntent = new Intent(requireContext(), PlaybackService.class);
            serviceIntent.setAction("action_enable_visualizer");
            // Tells PlaybackService to turn its visualizer on before the view is attached;
            // startService creates the service if it is not running.
            requireContext().startService(serviceIntent);
            attachVisualizer();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        permissionRequester = new RxPermissions(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_visuslizer, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        visualizerHint = view.findViewById(R.id.layout_enable_visualizer);
        visualizerView = view.findViewById(R.id.visualizer_full_view);
        // When permission is already held, only the hint is hidden; the visualizer view keeps its
        // layout visibility and the service action is not sent.
        if (hasPermissions(requireContext(), "android.permission.RECORD_AUDIO")) {
            view.findViewById(R.id.layout_enable_visualizer).setVisibility(View.GONE);
            attachVisualizer();
        } else {
            visualizerHint.setVisibility(View.VISIBLE);
            visualizerView.setVisibility(View.GONE);
            view.findViewById(R.id.btn_enable_visualizer).setOnClickListener(new View.OnClickListener() {
                private void openAppSettings(DialogInterface dialog, int which) {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // The package URI opens the settings screen on this app's own details page;
                    // the result comes back to onActivityResult.
                    intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                    startActivityForResult(intent, REQUEST_SETTINGS);
                }

                private void onPermissionResult(Boolean granted) throws Throwable {
                    // Needs both the RxPermissions result and a fresh PermissionHelper check; if
                    // either is false, the settings dialog is shown.
                    if (granted && PermissionHelper.hasPermission(getContext(), "android.permission.RECORD_AUDIO")) {
                        visualizerView.setVisibility(View.VISIBLE);
                        visualizerHint.setVisibility(View.GONE);
                        Intent intent = new Intent(requireContext(), PlaybackService.class);
                        intent.setAction("action_enable_visualizer");
                        requireContext().startService(intent);
                        attachVisualizer();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
                        builder.setTitle(R.string.title_need_permissions);
                        builder.setMessage(R.string.msg_need_permission);
                        builder.setPositiveButton(R.string.goto_settings, (dialog, which) -> openAppSettings(dialog, which));
                        builder.setNegativeButton(android.R.string.cancel, null);
                        // Non-cancelable, so Back or an outside tap does not close it; the user
                        // must pick Settings or Cancel.
                        builder.setCancelable(false);
                        builder.show();
                    }
                }

                @Override
                public void onClick(View view) {
                    // Each click starts a new permission request, and the granted flag arrives in
                    // onPermissionResult.
                    permissionRequester.request("android.permission.RECORD_AUDIO").subscribe((granted) -> onPermissionResult(granted));
                }
            });
        }
    }

    void attachVisualizer() {
        // Registers the view with the shared VisualizerManager and then starts drawing;
        // startVisualizing is skipped when visualizerView is null.
        VisualizerManager.getInstance().attachView(visualizerView);
        if (visualizerView != null) {
            visualizerView.startVisualizing();
        }
    }
}
