package com.jallevio.garakuta.stepcountersensor;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.jallevio.garakuta.theme.MaterialTheme;

/**
 * The app's settings. Each is kept in the default SharedPreferences under its key in
 * xml/preferences, so what the settings screen stores and what is read here are one value.
 */
public class AppPreference {
    private static final String KEY_ENABLE_STEP_COUNTER = "enable_step_counter";
    private static final String KEY_STRIDE_LENGTH = "stride_length";
    private static final String KEY_BODY_WEIGHT = "body_weight";
    private static final String KEY_CURRENT_THEME = "current_theme";
    private static final String KEY_USE_WALLPAPER = "use_wallpaper";

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Off until the user turns the switch on; the default is the switch's own in xml/preferences.
     */
    public static boolean getEnableStepCounter(Context context) {
        return getPreferences(context).getBoolean(KEY_ENABLE_STEP_COUNTER, false);
    }

    /**
     * Stride length in cm.
     */
    public static int getStrideLength(Context context) {
        return getPreferences(context).getInt(KEY_STRIDE_LENGTH, 70);
    }

    public static void setStrideLength(Context context, int strideLength) {
        getPreferences(context).edit().putInt(KEY_STRIDE_LENGTH, strideLength).apply();
    }

    /**
     * Body weight in kg.
     */
    public static int getBodyWeight(Context context) {
        return getPreferences(context).getInt(KEY_BODY_WEIGHT, 60);
    }

    public static void setBodyWeight(Context context, int bodyWeight) {
        getPreferences(context).edit().putInt(KEY_BODY_WEIGHT, bodyWeight).apply();
    }

    /**
     * The style resource id of the chosen MaterialTheme.
     */
    public static int getCurrentTheme(Context context) {
        return getPreferences(context).getInt(KEY_CURRENT_THEME, MaterialTheme.THEME_BLUE.getThemeResId());
    }

    public static void setCurrentTheme(Context context, int themeResId) {
        getPreferences(context).edit().putInt(KEY_CURRENT_THEME, themeResId).apply();
    }

    /**
     * True once an image has been copied into the app's files as "wallpaper".
     */
    public static boolean getUseWallpaper(Context context) {
        return getPreferences(context).getBoolean(KEY_USE_WALLPAPER, false);
    }

    public static void setUseWallpaper(Context context, boolean useWallpaper) {
        getPreferences(context).edit().putBoolean(KEY_USE_WALLPAPER, useWallpaper).apply();
    }
}
