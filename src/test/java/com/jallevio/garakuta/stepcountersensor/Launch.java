package com.jallevio.garakuta.stepcountersensor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.room.MultiInstanceInvalidationService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts MainActivity as Android launches it. Robolectric creates no service on bindService, so
 * Room's invalidation service is built here and its binder handed to whoever binds it, as Android
 * does.
 */
final class Launch {
    static MainActivity mainActivity(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        Intent room = new Intent(app, MultiInstanceInvalidationService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(room,
                new ComponentName(app, MultiInstanceInvalidationService.class),
                Robolectric.buildService(MultiInstanceInvalidationService.class, room).create().get().onBind(room));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static MainActivity mainActivity() {
        return mainActivity(null);
    }
}
