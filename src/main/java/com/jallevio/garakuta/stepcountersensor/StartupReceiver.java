/*
 * Starts the step counter service when this receiver fires, if counting is enabled and the service
 * is not already running in this process.
 */
package com.jallevio.garakuta.stepcountersensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

/**
 * Boot receiver.
 */
public class StartupReceiver extends BroadcastReceiver {
    private static final String TAG = "StartupReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive >>");
        // isStart lives only in memory, so after a reboot it is false and the enabled setting
        // alone decides.
        if(AppPreference.getEnableStepCounter(context) && !ServiceSensor.isStart){
            Intent intent_service = new Intent(context, ServiceSensor.class);
            // From API 26 a receiver may start a service only as a foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent_service);
            } else {
                context.startService(intent_service);
            }
        }
        Log.d(TAG, "onReceive <<");
    }
}
