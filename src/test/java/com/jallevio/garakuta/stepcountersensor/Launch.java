package com.jallevio.garakuta.stepcountersensor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.room.MultiInstanceInvalidationService;
import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What Android does for the app and Robolectric leaves to the test.
 */
final class Launch {
    /**
     * Robolectric creates no service on bindService: Room's invalidation service is built here and
     * its binder handed to whoever binds it.
     */
    private static void roomService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent room = new Intent(app, MultiInstanceInvalidationService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(room,
                new ComponentName(app, MultiInstanceInvalidationService.class),
                Robolectric.buildService(MultiInstanceInvalidationService.class, room).create().get().onBind(room));
    }

    /**
     * The process start: the manifest's providers, WorkManager's initializer among them, in the
     * process that the application info names after the package.
     */
    static void startProviders() {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().processName = app.getPackageName();
        roomService();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.jallevio.garakuta.stepcountersensor.androidx-startup");
    }

    /**
     * Starts MainActivity as Android launches it.
     */
    static MainActivity mainActivity(Intent intent) {
        roomService();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static MainActivity mainActivity() {
        return mainActivity(null);
    }
}
