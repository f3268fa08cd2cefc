package com.jallevio.garakuta.stepcountersensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ServiceSensor.isStart = false;
    }

    @Test
    public void mainActivityKeepsTheServiceBinder() {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_step_counter", true).commit();
        ServiceSensor service = Robolectric.buildService(ServiceSensor.class).create().get();
        ServiceSensor.isStart = true;
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, ServiceSensor.class),
                new ComponentName(app, ServiceSensor.class), service.onBind(null));

        MainActivity activity = Launch.mainActivity();
        int bound = shadowOf(app).getBoundServiceConnections().size();
        // With the service running and its binder held, starting again binds nothing new.
        activity.startServiceSub();
        assertEquals(bound, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void bootStartsTheServiceOnlyWhenCountingIsOnAndItIsNotRunning() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_step_counter", true).commit();
        ServiceSensor.isStart = true;
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        ServiceSensor.isStart = false;
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ComponentName(app, ServiceSensor.class), shadowOf(app).getNextStartedService().getComponent());
    }
}
