/*
 * An end-to-end Robolectric test of StepCountWorker. Starting ServiceSensor enqueues the work, and
 * WorkManager runs it off the test thread. The worker holds a wake lock while it listens to the
 * step counter, stores the one reading it receives, then unregisters and releases the lock. The
 * stored row is then read back through a freshly launched MainActivity's database.
 */
package com.jallevio.garakuta.stepcountersensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.PowerManager;

import com.jallevio.garakuta.stepcountersensor.data.DataStepCount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/**
 * WorkManager starts once a process, so each class that schedules work runs in a JVM of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class StepCountWorkerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void workerStoresOneReadingUnderAWakeLock() throws Exception {
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensorManager).addSensor(sensor);
        Launch.startProviders();
        Robolectric.buildService(ServiceSensor.class).create().startCommand(0, 1);
        // WorkManager runs the first period at once: wait for the worker to listen, then read.
        StepCountWorker worker = null;
        // Polls at most 200 times. Each pass advances the main looper's clock by 50 ms and sleeps
        // 50 ms of real time, so the test gives up after about 10 s if no StepCountWorker listener
        // appears.
        for (int i = 0; i < 200 && worker == null; ++i) {
            for (Object listener : shadowOf(sensorManager).getListeners()) {
                if (listener instanceof StepCountWorker) {
                    worker = (StepCountWorker) listener;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertNotNull(worker);
        assertTrue(shadowOf(app.getSystemService(PowerManager.class)).getLatestWakeLock().isHeld());
        // A single event of 1234 is sent, and the loop below waits until the worker has
        // unregistered.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {1234f}).build());
        for (int i = 0; i < 200 && shadowOf(sensorManager).hasListener(worker); ++i) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // By the time the listener is gone, the worker has let go of its wake lock.
        assertFalse(shadowOf(app.getSystemService(PowerManager.class)).getLatestWakeLock().isHeld());
        MainActivity activity = Launch.mainActivity();
        // Index 0 is read as the row the worker stored.
        DataStepCount today = activity.getMDB().daoStepCount().getByIndex(0);
        assertEquals(1234, today.getStepCount());
    }

}
