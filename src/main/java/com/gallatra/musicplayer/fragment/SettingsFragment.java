/*
 * Settings screen with two stored preferences, the interface language and the number of songs kept
 * in history, plus feedback, about and upgrade entries. onCreate loads the default
 * SharedPreferences and the song-count options. onViewCreated then binds the rows and fills both
 * summaries from the stored values. Each preference row opens a single-choice dialog, and the pick
 * is written to the preferences and the summary at once. A language change only takes effect after
 * a restart, as the toast tells the user.
 */
package com.gallatra.musicplayer.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.recorder.music.bstech.videoplayer.R;
import com.gallatra.musicplayer.activity.PremiumActivity;
import com.gallatra.musicplayer.utils.Analytics;
import com.gallatra.musicplayer.utils.AppUtils;
import com.gallatra.musicplayer.utils.DialogUtils;
import com.gallatra.musicplayer.utils.ToastUtils;

import java.util.Locale;

public class SettingsFragment extends Fragment {

    /**
     * Request code matched in onActivityResult for the overlay-permission screen.
     */
    private static final int REQUEST_OVERLAY_PERMISSION = 1234;
    private TextView languageSummary;
    private TextView numOfSongSummary;
    /**
     * Loaded from the same array resource the count dialog shows, so a dialog index picks the
     * matching string here.
     */
    private String[] numOfSongOptions;
    private SharedPreferences prefs;

    public SettingsFragment() {
    }

    private void loadLanguageSetting() {
        try {
            String languageCode = prefs.getString("pref_language", null);
            // With no stored choice the device language is shown; a device set to French shows
            // "français".
            if (languageCode == null) {
                languageCode = Locale.getDefault().getLanguage();
            }

            Locale locale = new Locale(languageCode);
            languageSummary.setText(locale.getDisplayLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadNumOfSongSetting() {
        // 50 is shown when the user has never picked a value.
        int numOfSong = prefs.getInt("pref_num_of_song_history", 50);
        numOfSongSummary.setText(String.valueOf(numOfSong));
    }

    private void bindToolbar(View view) {
        ((Toolbar) view.findViewById(R.id.toolbar)).setNavigationOnClickListener(this::closeSettings);
    }

    private void bindClickListeners(View view) {
        languageSummary = view.findViewById(R.id.language_summary);
        numOfSongSummary = view.findViewById(R.id.num_of_song);
        view.findViewById(R.id.language).setOnClickListener(this::onLanguageClicked);
        view.findViewById(R.id.num_of_song_history).setOnClickListener(this::onNumOfSongClicked);
        view.findViewById(R.id.feedback).setOnClickListener(this::onFeedbackClicked);
        view.findViewById(R.id.about).setOnClickListener(this::onAboutClicked);
        view.findViewById(R.id.buy_pro).setOnClickListener(this::onBuyProClicked);
    }

    private void closeSettings(View view) {
        // Pops the back stack of the activity's fragment manager to close this screen.
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    private void onLanguageClicked(View view) {
        showLanguageDialog();
    }

    private void onNumOfSongClicked(View view) {
        showNumOfSongDialog();
    }

    private void onFeedbackClicked(View view) {
        AppUtils.sendFeedbackEmail(requireActivity(), getString(R.string.app_name), "feedback@app.example");
    }

    private void onAboutClicked(View view) {
        try {
            // versionName from the package info is appended to the about message; if the package
            // is not found, only the stack trace is printed.
            PackageInfo pInfo = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0);
            String version = pInfo.versionName;

            DialogUtils.showMessageDialog(getActivity(),
                    getString(R.string.menu_about),
                    getString(R.string.msg_about) + ": " + version,
                    null);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void onBuyProClicked(View view) {
        startActivity(new Intent(getContext(), PremiumActivity.class));
    }

    private void onLanguageSelected(String[] languageCodes, String[] entries, DialogInterface dialog, int which) {
        // Saves the code rather than the display name, so the stored value can be turned back into
        // a Locale. The summary gets the display name at the same index.
        prefs.edit().putString("pref_language", languageCodes[which]).apply();
        languageSummary.setText(entries[which]);
        ToastUtils.showToastResource(getActivity(), R.string.restart_to_apply_change, Toast.LENGTH_SHORT);
        dialog.dismiss();
    }

    private void onNumOfSongSelected(DialogInterface dialog, int which) {
        numOfSongSummary.setText(numOfSongOptions[which]);
        // Each option string must parse as an int; the summary keeps the string and the preference
        // keeps the number.
        prefs.edit().putInt("pref_num_of_song_history", Integer.parseInt(numOfSongOptions[which])).apply();
        dialog.dismiss();
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    private void showLanguageDialog() {
        try {
            String languageCode = prefs.getString("pref_language", null);
            if (languageCode == null) {
                languageCode = Locale.getDefault().getLanguage();
            }

            String[] languageCodes = getResources().getStringArray(R.array.entries_list_language);
            String[] entries = new String[languageCodes.length];
            // Stays at the first entry when the current code matches none, for example a stored
            // code missing from the array.
            int selected = 0;
            for (int i = 0; i < languageCodes.length; i++) {
                entries[i] = new Locale(languageCodes[i]).getDisplayLanguage();
                // Compared without case, so a stored "EN" still selects "en".
                if (languageCode.equalsIgnoreCase(languageCodes[i])) {
                    selected = i;
                }
            }

            Dialog dialog = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                    .setSingleChoiceItems(entries, selected, (dialogInterface, which) -> {
                        onLanguageSelected(languageCodes, entries, dialogInterface, which);
                    })
                    .setNegativeButton(R.string.dialog_btn_cancel, null)
                    .create();

            if (dialog.getWindow() != null) {
                // Set before show so the animation style applies to this dialog.
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            }

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNumOfSongDialog() {
        // The preselected option is found from the summary text, so it follows the last saved
        // value; with no match the first option is checked.
        String value = numOfSongSummary.getText().toString();
        int index = 0;
        for (int i = 0; i < numOfSongOptions.length; i++) {
            if (numOfSongOptions[i].equalsIgnoreCase(value)) {
                index = i;
                break;
            }
        }

        Dialog dialog = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setSingleChoiceItems(R.array.entries_num_of_songs, index, (dialogInterface, i) -> {
                    onNumOfSongSelected(dialogInterface, i);
                })
                .setNegativeButton(R.string.dialog_btn_cancel, null)
                .create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_OVERLAY_PERMISSION) {
            // canDrawOverlays exists only from API 23, so older versions skip the check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(getActivity())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.draw_other_app_permission_denied), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here so both are ready before onViewCreated and the click handlers use them.
        prefs = AppUtils.getDefaultPrefs(getActivity());
        numOfSongOptions = getResources().getStringArray(R.array.entries_num_of_songs);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindToolbar(view);
        bindClickListeners(view);
        // Must run after bindClickListeners, which looks up the summary views these two write to.
        loadLanguageSetting();
        loadNumOfSongSetting();
        Analytics.logEvent("on_screen_setting");
    }
}
