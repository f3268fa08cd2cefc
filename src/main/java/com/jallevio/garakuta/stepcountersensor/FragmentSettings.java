/*
 * Settings screen that inflates the preference list from XML and reacts to it. Toggling the
 * step-counter switch starts or stops the background service through MainActivity. Taps on the
 * theme, wallpaper, license, body weight and stride length rows open dialogs, and each dialog's OK
 * handler writes the new value to AppPreference and refreshes the matching summary. The host
 * activity is cast to MainActivity or ActivityBase, so the fragment depends on being hosted by
 * such an activity. Picking a wallpaper file leaves through the system document picker and comes
 * back via onActivityResult, matched by CHOSE_FILE_CODE.
 */
package com.jallevio.garakuta.stepcountersensor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.jallevio.garakuta.commonlib.ActivityBase;
import com.jallevio.garakuta.commonlib.UtilCommon;
import com.jallevio.garakuta.dialog.DialogSelectItems;
import com.jallevio.garakuta.dialog.DialogUtils;
import com.jallevio.garakuta.theme.MaterialTheme;
import com.jallevio.garakuta.theme.SetThemeDialogFragment;

import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

public class FragmentSettings extends PreferenceFragmentCompat {

    final static String TAG = "FragmentSettings";

    /**
     * Runs before the switch's value is stored. The new state arrives as a Boolean, and returning
     * true lets the preference persist it, so the saved flag follows each start or stop request.
     */
    final Preference.OnPreferenceChangeListener mEnableStepCounterChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object param) {
            Boolean ischecked = (Boolean)param;
            MainActivity activity = (MainActivity)getActivity();
            if(ischecked){
                activity.startService();
            }
            else{
                activity.stopService();
            }

            return true;
        }
    };

    /**
     * Kept so the dialog callbacks can rewrite the summary text; both are assigned in
     * onCreatePreferences.
     */
    Preference mPreference_BodyWeight;
    Preference mPreference_StrideLength;

    /**
     * Formats the value into the explanatory string resource and shows it as the row summary;
     * nothing is stored here.
     */
    private void setBodyWeight(int body_weight){
        mPreference_BodyWeight.setSummary(getString(R.string.label_explain_body_weight, body_weight));
    }

    private void setStrideLength(int stride_length) {  mPreference_StrideLength.setSummary(getString(R.string.label_explain_step_size, stride_length)); }

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
        // Needed so onOptionsItemSelected receives the toolbar home button press.
        setHasOptionsMenu(true);

        // The switch is handled through a change listener rather than onPreferenceTreeClick, so
        // its new on/off value is available.
        SwitchPreferenceCompat preference = findPreference("enable_step_counter");
        preference.setOnPreferenceChangeListener(mEnableStepCounterChangeListener);

        mPreference_StrideLength = findPreference("stride_length");
        mPreference_BodyWeight = findPreference("body_weight");
        Context context = getContext();
        // Summaries start from the stored values; with no context attached they keep whatever the
        // XML defines.
        if(context != null){
            setBodyWeight(AppPreference.getBodyWeight(context));
            setStrideLength(AppPreference.getStrideLength(context));
        }
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // Keys listed here are consumed by returning true; any other key, including the switch,
        // falls through to the default handling.
        switch (preference.getKey()){
            case "current_theme":
                onClick_PreferenceTheme();
                return true;
            case "use_wallpaper":
                onClick_PreferenceWallpaper();
                return true;
            case "license_info":
                onClick_InfoLicense();
                return true;
            case "body_weight":
                onClick_BodyWeight();
                return true;
            case "stride_length":
                onClick_StrideLength();
                return true;
            default:
                return super.onPreferenceTreeClick(preference);
        }
    }

    /**
     * view display to this fragment.
     */
    @Override
    public void onResume(){
        super.onResume();
        ActivityBase activity = (ActivityBase)getActivity();
        // Shows the up arrow each time the screen comes back into view, since that button is what
        // leads to onBack.
        activity.setHomeButtonEnabled(true);
    }

    /**
     * Back button pressed process
     * @param item  menu item.
     * @return generally, return true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBack();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Return to the previous fragment.
     */
    private void onBack(){
        Log.v(TAG, "onBack >>");
        // Pops this fragment off the navigation back stack, returning to the destination that
        // opened it.
        NavController nvc = Navigation.findNavController(getView());
        nvc.popBackStack();
        Log.v(TAG, "onBack <<");
    }

    private void onClick_StrideLength(){
        Log.v(TAG, "onClick_StrideLength >>");
        DialogNumberPicker dialog = new DialogNumberPicker();

        MainActivity activity = (MainActivity)getActivity();

        dialog.m_Title = getString(R.string.label_step_size);
        dialog.m_Message = getString(R.string.label_explain_dialog_step_size);
        // The picker is limited to 30..100 and opens at the stored stride length.
        dialog.m_Min = 30;
        dialog.m_Max = 100;
        dialog.m_Current = AppPreference.getStrideLength(getContext());
        // Reads the picker value at the moment OK is pressed, saves it, then refreshes the summary
        // with the same value.
        dialog.mOkClickListener = (dialogInterface, i) -> {
            Log.v(TAG, "onClick_StrideLength - onClick >>");
            AppPreference.setStrideLength(activity, dialog.m_NumberPicker.getValue());
            setStrideLength(dialog.m_NumberPicker.getValue());
            Log.v(TAG, "onClick_StrideLength - onClick <<");
        };
        dialog.show(getChildFragmentManager(), "tag");
        Log.v(TAG, "onClick_StrideLength <<");
    }

    /**
     * Show dialog of body weight select.
     */
    private void onClick_BodyWeight(){
        Log.v(TAG, "onClick_BodyWeight >>");
        DialogNumberPicker dialog = new DialogNumberPicker();

        dialog.m_Title = getString(R.string.label_body_weight);
        dialog.m_Message = getString(R.string.label_explain_dialog_body_weight);
        dialog.m_Min = 30;
        // The body weight range is 30..120, reaching higher than the stride length's 100.
        dialog.m_Max = 120;
        dialog.m_Current = AppPreference.getBodyWeight(getContext());
        // Same pattern as stride length: save the picked value, then update the summary.
        dialog.mOkClickListener = (dialogInterface, i) -> {
            Log.v(TAG, "onClick_BodyWeight - onClick >>");
            AppPreference.setBodyWeight(getContext(), dialog.m_NumberPicker.getValue());
            setBodyWeight(dialog.m_NumberPicker.getValue());
            Log.v(TAG, "onClick_BodyWeight - onClick <<");
        };
        dialog.show(getChildFragmentManager(), "tag");
        Log.v(TAG, "onClick_BodyWeight <<");
    }

    /**
     * Show theme change dialog.
     */
    private void onClick_PreferenceTheme() {

        Log.v(TAG, "onClick_PreferenceTheme >>");
        final MainActivity activity = (MainActivity)getActivity();
        // Get the current active theme
        MaterialTheme currentSetTheme = MaterialTheme.Find(AppPreference.getCurrentTheme(getContext()));

        // Create and launch the dialog; selecting a different theme restarts the activity
        SetThemeDialogFragment setThemeDialog = SetThemeDialogFragment.newInstance(currentSetTheme);
        setThemeDialog.mSingleChoiceOnClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row, used as an index into MaterialTheme.getThemeList(); the
                // choice is saved even when it equals the current theme.
                MaterialTheme selectedTheme = MaterialTheme.getThemeList().get(which);
                AppPreference.setCurrentTheme(activity, selectedTheme.getThemeResId());

                // Only a real change restarts the app. NEW_TASK plus CLEAR_TASK discards the
                // existing task so MainActivity is rebuilt with the new theme, and the fade
                // animations replace the default transition.
                if (!currentSetTheme.equals(selectedTheme)) {
                    // Theme is changed, recreate the MainActivity
                    Activity settingsActivity = getActivity();
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    settingsActivity.startActivity(intent);
                    getActivity().overridePendingTransition(
                            com.jallevio.garakuta.commonlib.R.anim.fade_in,
                            com.jallevio.garakuta.commonlib.R.anim.fade_out);
                }
            }
        };
        DialogUtils.showDialogFragment(activity.getSupportFragmentManager(), setThemeDialog);
        Log.v(TAG, "onClick_PreferenceTheme <<");
    }

    /**
     * Request code sent with the document picker and checked in onActivityResult to recognise its
     * result.
     */
    private final int CHOSE_FILE_CODE = 45585;

    private void onClick_PreferenceWallpaper(){

        DialogSelectItems dialog = new DialogSelectItems();
        String[] items = {
                getResources().getString(R.string.label_wallpaper_option_file),
                getResources().getString(R.string.label_wallpaper_option_no)
        };
        dialog.mItems = items;
        dialog.mOkClickListener = ((dialog1, which) -> {
            Log.v(TAG, String.format("onClick_PreferenceWallpaper::onClick id=%d", which));
            // Index 0 is the file option, the first entry in items, and opens the document picker
            // restricted to images. Any other index turns the wallpaper off and asks MainActivity
            // to redraw its background.
            if(which == 0){
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("image/*");
                startActivityForResult(
                        Intent.createChooser(intent, getString(R.string.label_explain_wallpaper)),
                        CHOSE_FILE_CODE);
            }
            else{
                AppPreference.setUseWallpaper(getContext(), false);

                MainActivity activity = (MainActivity)getActivity();
                if(activity != null){
                    activity.setWallPaper();
                }
            }

        });
        dialog.show(getChildFragmentManager(), "tag");
    }

    /**
     * call by picture select
     * @param requestCode   code.
     * @param resultCode    result code.
     * @param data          image data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Context context = getContext();
        // Only a successful pick continues; any other result leaves the wallpaper setting
        // unchanged.
        if (requestCode == CHOSE_FILE_CODE && resultCode == Activity.RESULT_OK) {
            // Persistable read permission keeps the picked URI readable across app restarts. The
            // image is copied under "/wallpaper" before the flag is set and MainActivity is asked
            // to apply it.
            context.getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
            UtilCommon.CopyFileToAppDir(context, data.getData(), "/wallpaper");
            AppPreference.setUseWallpaper(context, true);

            MainActivity activity = (MainActivity)getActivity();
            if(activity != null){
                activity.setWallPaper();
            }
        }
    }

    public void onClick_InfoLicense() {
        Log.v(TAG, "onClick_InfoLicense >>");
        // Builds the notice list by hand, each entry under the Apache 2.0 license, and shows it in
        // a LicensesDialog over the activity.
        final Notices notices = new Notices();
        notices.addNotice(new Notice("Android-Material-Themes-Demo", "https://code.example/Android-Material-Themes-Demo", "Copyright 2016 Jordan Doe", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Androidx", "", "The Android Open Source Project", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("LicensesDialog", "https://code.example/LicensesDialog", "Copyright 2013-2017 Casey Roe", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Android-RateThisApp", "https://code.example/Android-RateThisApp", "Copyright 2013-2017 Morgan Poe", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Android Runtime Permission Library","https://code.example/Android-Permissions", "Copyright 2018 Riley Moe", new ApacheSoftwareLicense20()));

        new LicensesDialog.Builder(getActivity())
                .setNotices(notices)
                .build()
                .show();

        Log.v(TAG, "onClick_InfoLicense <<");
    }
}
