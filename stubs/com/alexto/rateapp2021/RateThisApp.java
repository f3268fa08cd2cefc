// Stand-in for the RateThisApp library, which no registry here serves: the members this app calls,
// written from its callers. It counts launches and the days since the first one in its own
// SharedPreferences, and once either reaches the Config, shows a dialog asking for a rating.
package com.alexto.rateapp2021;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.concurrent.TimeUnit;

public class RateThisApp {
    private static final String PREFS_NAME = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_OPT_OUT = "opt_out";

    private static Config sConfig = new Config(7, 10);

    public static class Config {
        private final int mInstallDays;
        private final int mLaunchTimes;

        public Config(int installDays, int launchTimes) {
            mInstallDays = installDays;
            mLaunchTimes = launchTimes;
        }
    }

    public static void init(Config config) {
        sConfig = config;
    }

    /**
     * Call at each launch: stores the first launch's time and counts the launch.
     */
    public static void onCreate(Context context) {
        SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_INSTALL_DATE)) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    /**
     * Shows the rate dialog when the install is old enough or launched often enough, unless the
     * user rated or declined before. Returns whether it was shown.
     */
    public static boolean showRateDialogIfNeeded(Context context) {
        SharedPreferences prefs = getPreferences(context);
        long days = TimeUnit.MILLISECONDS.toDays(
                System.currentTimeMillis() - prefs.getLong(KEY_INSTALL_DATE, System.currentTimeMillis()));
        boolean due = days >= sConfig.mInstallDays || prefs.getInt(KEY_LAUNCH_TIMES, 0) >= sConfig.mLaunchTimes;
        if (!due || prefs.getBoolean(KEY_OPT_OUT, false)) {
            return false;
        }
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, would you rate it in the store?")
                .setPositiveButton("Rate now", (dialog, which) -> {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                    optOut(context);
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("No, thanks", (dialog, which) -> optOut(context))
                .show();
        return true;
    }

    private static void optOut(Context context) {
        getPreferences(context).edit().putBoolean(KEY_OPT_OUT, true).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
