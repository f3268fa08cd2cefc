/*
 * Runs as a WorkManager job that takes one reading from the hardware step counter and stores it in
 * the shared Room database. Each instance opens its own database at construction. doWork holds a
 * CPU wake lock, registers itself as a step-counter listener and blocks on mMutex for up to 30
 * seconds. onSensorChanged stores each reading through UtilData.updateStepCount and notifies the
 * mutex, so doWork resumes after the first event or the timeout. It then unregisters, closes the
 * database and releases the lock.
 */
package com.jallevio.garakuta.stepcountersensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.Log
import androidx.room.Room
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.jallevio.garakuta.stepcountersensor.data.DBStepCount

class StepCountWorker(private val appContext: Context,
                      private val workerParams: WorkerParameters)
                            : Worker(appContext, workerParams), SensorEventListener {
    private val mMutex = java.lang.Object()
    /**
     * Stays at -1 until a reading arrives.
     */
    private var mStepCount = -1L
    private val mDB: DBStepCount

    init {
        Log.v(TAG, "init >>")
        mDB =
            Room.databaseBuilder(applicationContext, DBStepCount::class.java, "db_alarm")
                .allowMainThreadQueries()
                .enableMultiInstanceInvalidation()
                .build()
        Log.v(TAG, "init <<")
    }

    override fun doWork(): Result {
        Log.v(TAG, "doWork >>")

        AlarmAlertWakeLock.acquireCpuWakeLock(appContext)

        val sensorManager = appContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensorStepCounter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        // Without a step counter, no listener is registered; doWork waits out the full timeout and
        // still reports success.
        if (sensorStepCounter != null) {
            sensorManager.registerListener(this, sensorStepCounter, SensorManager.SENSOR_DELAY_FASTEST)
        }
        Log.v(TAG, "doWork wait >>")
        synchronized(mMutex) {
            mMutex.wait(30 * 1000L)
        }
        Log.v(TAG, "doWork wait <<")

        sensorManager.unregisterListener(this)
        mDB.close()

        AlarmAlertWakeLock.releaseCpuLock()

        Log.v(TAG, "doWork <<")
        return Result.success()
    }

    override fun onSensorChanged(event: SensorEvent?) {
        Log.v(TAG, "onSensorChanged >>")

        if(event != null && event.values != null) {
            val step = event.values.firstOrNull()
            if(step != null) {
                Log.v(TAG, "onSensorChanged : Step count = ${step}")
                mStepCount = step.toLong()
                UtilData.updateStepCount(mDB, mStepCount)
            }
        }

        synchronized(mMutex) {
            mMutex.notify()
        }

        Log.v(TAG, "onSensorChanged <<")
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    companion object {
        private const val TAG = "StepCountWorker"
    }
}
