package com.jallevio.garakuta.stepcountersensor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.room.MultiInstanceInvalidationService;
import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * What Android does for the app and Robolectric leaves to the test.
 */
final class Launch {
    /**
     * Robolectric creates no service on bindService: the services that the app binds, Room's
     * invalidation service and ServiceSensor, are built here and their binders handed to whoever
     * binds them.
     */
    private static void bindableServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> type : Arrays.asList(MultiInstanceInvalidationService.class, ServiceSensor.class)) {
            Intent intent = new Intent(app, type);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                    Robolectric.buildService(type, intent).create().get().onBind(intent));
        }
    }

    /**
     * The process start: the manifest's providers, WorkManager's initializer among them, in the
     * process that the application info names after the package.
     */
    static void startProviders() {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().processName = app.getPackageName();
        bindableServices();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.jallevio.garakuta.stepcountersensor.androidx-startup");
    }

    /**
     * Starts MainActivity as Android launches it.
     */
    static MainActivity mainActivity(Intent intent) {
        bindableServices();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static MainActivity mainActivity() {
        return mainActivity(null);
    }
}
