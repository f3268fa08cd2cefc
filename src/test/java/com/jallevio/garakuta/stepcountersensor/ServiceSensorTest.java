/*
 * A Robolectric test of ServiceSensor's lifetime. Once started, the service sets its static
 * isStart flag, registers one sensor listener, runs in the foreground with the pedometer
 * notification and enqueues unique work named Regular_update_worker. Once destroyed, it undoes
 * each of these, and the work ends as CANCELLED. Launch.startProviders must run before the service
 * starts, so that WorkManager's initializer has run before the service asks for an instance.
 */
package com.jallevio.garakuta.stepcountersensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;

/**
 * WorkManager starts once a process, so each class that schedules work runs in a JVM of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceSensorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // isStart is static, so without this reset its value would carry into the next test in the
        // same JVM.
        ServiceSensor.isStart = false;
    }

    private List<WorkInfo> regularWork() throws Exception {
        // Blocks on the future for the records of the unique work. The name must match the one the
        // service enqueues under.
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("Regular_update_worker").get();
    }

    @Test
    public void serviceNotifiesSchedulesTheWorkerAndStopsBoth() throws Exception {
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        Launch.startProviders();
        // create and then startCommand, with flags 0 and startId 1, run onCreate and
        // onStartCommand as a startService call would.
        ServiceController<ServiceSensor> controller = Robolectric.buildService(ServiceSensor.class).create().startCommand(0, 1);
        ServiceSensor service = controller.get();
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        assertTrue(ServiceSensor.isStart);
        assertEquals(1, shadowOf(sensorManager).getListeners().size());
        assertEquals(NotificationID.PEDOMETER, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(app.getString(R.string.worker_notification_message),
                shadowOf(shadowOf(notificationManager).getNotification(NotificationID.PEDOMETER)).getContentText());
        List<WorkInfo> work = regularWork();
        assertEquals(1, work.size());
        // KEEP: a second start leaves the scheduled work as it is.
        controller.startCommand(0, 2);
        assertEquals(work.get(0).getId(), regularWork().get(0).getId());
        // The binder returned by onBind gives back this same service instance, which is how a
        // bound client reaches it.
        assertSame(service, ((ServiceSensor.ServiceSensorBinder) service.onBind(new Intent())).getService());

        // destroy runs onDestroy, and each check after it reverses one made above.
        controller.destroy();
        assertFalse(ServiceSensor.isStart);
        assertTrue(shadowOf(sensorManager).getListeners().isEmpty());
        assertNull(shadowOf(notificationManager).getNotification(NotificationID.PEDOMETER));
        assertEquals(WorkInfo.State.CANCELLED, regularWork().get(0).getState());
    }

}
