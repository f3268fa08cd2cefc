/*
 * Robolectric tests that drive the settings screen through its preferences. Each test checks that
 * a choice is stored in AppPreference, shown in its summary and used elsewhere in the app.
 * openSettings launches MainActivity and opens FragmentSettings from the menu. click performs a
 * preference and finds the dialog fragment it showed, pick sets a number picker and presses OK,
 * and backToGraphAndStep goes back up and delivers a step reading. The main looper is idled after
 * each user action so that posted fragment and navigation work runs before the asserts.
 */
package com.jallevio.garakuta.stepcountersensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;

import com.google.android.material.R.attr;
import com.jallevio.garakuta.commonlib.UtilCommon;
import com.jallevio.garakuta.dialog.DialogSelectItems;
import com.jallevio.garakuta.theme.MaterialTheme;
import com.jallevio.garakuta.theme.SetThemeDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FragmentSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openSettings, so every test calls that before using shadowOf(activity) or
     * backToGraphAndStep.
     */
    private MainActivity activity;

    private FragmentSettings openSettings() {
        activity = Launch.mainActivity();
        shadowOf(activity).clickMenuItem(R.id.menu_setting);
        // Navigation is carried out on the main looper, so it is idled before the fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main);
        // After navigating, the settings screen is the nav host's primary navigation fragment.
        return (FragmentSettings) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static <T extends DialogFragment> T click(FragmentSettings settings, String key, Class<T> type) {
        Preference preference = settings.findPreference(key);
        preference.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A dialog may sit in the fragment's child manager or in the activity's manager; the child
        // manager is searched by type first.
        for (androidx.fragment.app.Fragment fragment : settings.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Otherwise the activity's manager is searched by tag, the simple class name that
        // DialogUtils.showDialogFragment uses; the result is null if neither manager has the
        // dialog.
        return type.cast(settings.requireActivity().getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    /** Picks value in the number picker of key and presses OK. */
    private static DialogNumberPicker pick(FragmentSettings settings, String key, int value) {
        DialogNumberPicker dialog = click(settings, key, DialogNumberPicker.class);
        // m_NumberPicker is set in onCreateDialog, so this relies on the dialog having been
        // created during click's idle.
        dialog.m_NumberPicker.setValue(value);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so that anything the OK listener posts has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private void backToGraphAndStep(Sensor sensor, float total) {
        // android.R.id.home is the up button, which leaves the settings screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        // A step-counter reading of total is then delivered through MainActivityTest.step.
        MainActivityTest.step(sensor, total);
    }

    @Test
    public void theSwitchStartsAndStopsTheServiceAndIsStored() {
        // Granted up front; turning the switch on is then expected to start ServiceSensor
        // directly.
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        FragmentSettings settings = openSettings();
        Preference counting = settings.findPreference("enable_step_counter");

        // The first click turns the switch on from its default of off: the service starts and true
        // is stored.
        counting.performClick();
        assertTrue(MainActivityTest.serviceSensorStarted());
        assertTrue(AppPreference.getEnableStepCounter(app));

        // The second click turns it off again: the service is stopped and false is stored.
        counting.performClick();
        assertEquals(new ComponentName(app, ServiceSensor.class), shadowOf(app).getNextStoppedService().getComponent());
        assertFalse(AppPreference.getEnableStepCounter(app));
    }

    @Test
    public void theStrideLengthPickIsStoredShownAndUsedForTheDistance() {
        MainActivityTest.countingOn();
        Sensor sensor = MainActivityTest.stepCounter();
        FragmentSettings settings = openSettings();

        // 85 lies inside the picker's 30 to 100 range, which is checked below.
        DialogNumberPicker dialog = pick(settings, "stride_length", 85);
        assertEquals(30, dialog.m_NumberPicker.getMinValue());
        assertEquals(100, dialog.m_NumberPicker.getMaxValue());
        assertEquals(85, AppPreference.getStrideLength(app));
        assertEquals("85 cm", settings.findPreference("stride_length").getSummary().toString());

        // 1000 steps times 85 cm is 85000 cm, shown as 0.85 km.
        backToGraphAndStep(sensor, 1000);
        assertEquals("0.85 km", MainActivityTest.text(activity, R.id.text_walk_distance));
    }

    @Test
    public void theBodyWeightPickIsStoredShownAndUsedForTheCalories() {
        MainActivityTest.countingOn();
        Sensor sensor = MainActivityTest.stepCounter();
        FragmentSettings settings = openSettings();
        // Opening the picker before any pick shows the default weight of 60 kg.
        assertEquals(60, click(settings, "body_weight", DialogNumberPicker.class).m_NumberPicker.getValue());

        DialogNumberPicker dialog = pick(settings, "body_weight", 120);
        // 120 is the picker's maximum, so this pick sits at its upper end.
        assertEquals(120, dialog.m_NumberPicker.getMaxValue());
        assertEquals(120, AppPreference.getBodyWeight(app));
        assertEquals("120 kg", settings.findPreference("body_weight").getSummary().toString());

        // Twice the weight of the default: twice its 385.87 kcal for 10000 steps.
        backToGraphAndStep(sensor, 10000);
        assertEquals("771.75 kcal", MainActivityTest.text(activity, R.id.text_calorie));
    }

    @Test
    public void aDifferentThemeIsStoredAndRestartsMainActivityWithIt() {
        FragmentSettings settings = openSettings();
        SetThemeDialogFragment dialog = click(settings, "current_theme", SetThemeDialogFragment.class);
        android.widget.ListView list = ((AlertDialog) dialog.getDialog()).getListView();
        // Blue, the default stored theme, is row 0 and is checked.
        assertEquals(0, list.getCheckedItemPosition());

        // Picking the theme already in use starts no activity.
        shadowOf(list).performItemClick(0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog = click(settings, "current_theme", SetThemeDialogFragment.class);
        // Row 1 is green in getThemeList order.
        shadowOf(((AlertDialog) dialog.getDialog()).getListView()).performItemClick(1);
        MaterialTheme green = MaterialTheme.getThemeList().get(1);
        assertEquals(green.getThemeResId(), AppPreference.getCurrentTheme(app));
        // A different theme restarts MainActivity, and the test launches that intent itself.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(app, MainActivity.class), restart.getComponent());

        MainActivity restarted = Launch.mainActivity(restart);
        // colorPrimary of the restarted activity resolves to green 500, showing that the stored
        // theme was applied.
        assertEquals(app.getColor(com.jallevio.garakuta.commonlib.R.color.material_green_500),
                UtilCommon.getThemeColor(restarted, attr.colorPrimary));
        // The themes have no action bar of their own, so a non-null support action bar shows the
        // toolbar was set as the action bar.
        assertNotNull(restarted.getSupportActionBar());
    }

    @Test
    public void aPickedWallpaperIsCopiedAndShownAndNoWallpaperHidesIt() throws Exception {
        FragmentSettings settings = openSettings();
        click(settings, "use_wallpaper", DialogSelectItems.class);
        // Row 0 of the wallpaper choice opens a chooser wrapping an ACTION_OPEN_DOCUMENT request
        // for images.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A 100 x 200 PNG is registered under a content uri, so the copy has real bytes to read.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://images/picked.png");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // A cancelled pick leaves the wallpaper flag off.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertFalse(AppPreference.getUseWallpaper(app));
        click(settings, "use_wallpaper", DialogSelectItems.class);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // An OK result carrying the uri leads to a copy, which the checks below expect to find at
        // filesDir/wallpaper.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new File(app.getFilesDir(), "wallpaper").length() > 0);
        assertTrue(AppPreference.getUseWallpaper(app));
        ImageView wallpaper = activity.findViewById(R.id.image_wallpaper);
        assertEquals(View.VISIBLE, wallpaper.getVisibility());
        Point display = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(display);
        Bitmap shown = ((BitmapDrawable) wallpaper.getDrawable()).getBitmap();
        // The shown image covers the display at the image's aspect ratio: both sides reach the
        // display and one side matches it. For example, 100 x 200 on a 320 x 470 display scales by
        // max(3.2, 2.35) = 3.2 to 320 x 640.
        assertTrue(shown.getWidth() >= display.x && shown.getHeight() >= display.y);
        assertTrue(shown.getWidth() == display.x || shown.getHeight() == display.y);

        click(settings, "use_wallpaper", DialogSelectItems.class);
        // Row 1 turns the wallpaper off, clearing the flag and hiding the image view.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        assertFalse(AppPreference.getUseWallpaper(app));
        assertEquals(View.GONE, wallpaper.getVisibility());
    }

    @Test
    public void theLicenceItemOpensTheNotices() {
        FragmentSettings settings = openSettings();
        // The licence item opens a dialog, and the test checks only that it is showing.
        settings.findPreference("license_info").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
