/*
 * Foreground service that keeps step counting alive. onStartCommand registers a listener for the
 * device step-counter sensor, posts a non-clearable notification and enters the foreground with
 * it, then schedules StepCountWorker every 30 minutes under a unique work name. onDestroy clears
 * the static isStart flag, removes the notification, cancels that worker and unregisters the
 * listener. StartupReceiver reads isStart to avoid starting the service twice, and the binder
 * hands bound clients this same instance.
 */
package com.jallevio.garakuta.stepcountersensor;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ServiceSensor extends Service {
    private static final String TAG = "ServiceSensor";

    private final ServiceSensorBinder mBinder = new ServiceSensorBinder();
    /**
     * Process-wide flag that is true from onStartCommand until onDestroy. It lives only in memory,
     * so a new process starts with false.
     */
    public static boolean isStart = false;

    public class ServiceSensorBinder extends Binder {
        public ServiceSensor getService() {
            return ServiceSensor.this;
        }
    }

    SensorManager mSensorManager;
    Sensor mSensor;
    private static final String WORKER_NAME = "Regular_update_worker";

    private SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    public void initRegularUpdateWorker(){
        Log.v(TAG, "initRegularUpdateWorker >>");
        // Runs StepCountWorker every 30 minutes. With KEEP, existing work under this name is left
        // as it is, so repeated onStartCommand calls do not reset the schedule.
        PeriodicWorkRequest mUpdateRequest = new PeriodicWorkRequest.Builder(
                StepCountWorker.class,
                30,
                TimeUnit.MINUTES).build();
        WorkManager workManager = WorkManager.getInstance(this);
        workManager.enqueueUniquePeriodicWork(
                WORKER_NAME,
                ExistingPeriodicWorkPolicy.KEEP,
                mUpdateRequest);
        Log.v(TAG, "initRegularUpdateWorker <<");
    }

    public void stopRegularUpdateWorker(){
        Log.v(TAG, "stopRegularUpdateWorker >>");
        WorkManager workManager = WorkManager.getInstance(this);

        // future.get() blocks the caller until WorkManager answers. Cancellation is attempted only
        // when some work is recorded under the name, and any failure is logged rather than thrown.
        ListenableFuture<List<WorkInfo>> future =
                workManager.getWorkInfosForUniqueWork(WORKER_NAME);
        try {
            List<WorkInfo> workInfos = future.get();
            if (workInfos == null || workInfos.size() == 0) {
                Log.v(TAG, "stopRegularUpdateWorker there is NOT worker ");
            } else {
                workManager.cancelUniqueWork(WORKER_NAME);
            }
        } catch (Exception e) {
            Log.e(TAG, "stopRegularUpdateWorker error = " + e.getMessage());
            e.printStackTrace();
        }
        Log.v(TAG, "stopRegularUpdateWorker <<");
    }

    private void startSensor(){
        // Skips registration without error when the sensor service or the step-counter sensor is
        // missing; getDefaultSensor returns null on devices that lack one.
        if(mSensorManager == null){
            return;
        }
        if(mSensor == null){
            return;
        }
        mSensorManager.registerListener(
                mSensorEventListener,
                mSensor,
                SensorManager.SENSOR_DELAY_UI);
    }

    private void stopSensor(){
        // Relies on onCreate having already set mSensorManager.
        mSensorManager.unregisterListener(mSensorEventListener);
    }

    @Override
    public void onCreate() {
        Log.v(TAG, "onCreate >>");

        super.onCreate();
        // Resolved once here so startSensor and stopSensor share the same manager and sensor.
        mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);

        Log.v(TAG, "onCreate <<");
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "onDestroy >>");

        super.onDestroy();
        isStart = false;
        UtilNotify.notificationHide(this, NotificationID.PEDOMETER);

        stopRegularUpdateWorker();
        startSensor();
        stopSensor();

        Log.v(TAG, "onDestroy <<");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(TAG, "onStartCommand >>");
        isStart = true;
        Context context = getApplicationContext();

        // Tapping the notification opens MainActivity; FLAG_UPDATE_CURRENT reuses a matching
        // PendingIntent and refreshes its extras.
        Intent started_intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                started_intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        startSensor();

        // No full-screen intent, no auto-cancel, and no-clear, so the user cannot swipe the
        // notification away while the service runs.
        Notification notification = UtilNotify.notificationShow(
                this.getApplicationContext(),
                NotificationID.PEDOMETER,
                context.getString(R.string.worker_notification_message),
                pendingIntent,
                null,
                false,
                true);
        // Uses the same id as the posted notification, so that notification becomes the foreground
        // one.
        startForeground(NotificationID.PEDOMETER, notification);

        initRegularUpdateWorker();

        Log.v(TAG, "onStartCommand <<");
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Return the communication channel to the service.
        return mBinder;
    }
}
