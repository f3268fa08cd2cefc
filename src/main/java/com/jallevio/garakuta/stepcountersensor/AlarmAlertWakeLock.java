/*
 * Keeps one static partial wake lock for the process. acquireCpuWakeLock creates and acquires it
 * only when none is held, and releaseCpuLock releases it and clears the field.
 */
package com.jallevio.garakuta.stepcountersensor;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one partial wake lock, so the CPU keeps running while a reading is taken.
 */
public class AlarmAlertWakeLock {
    /**
     * Null whenever no lock is held; every caller shares this one field.
     */
    private static PowerManager.WakeLock sCpuWakeLock;

    public static void acquireCpuWakeLock(Context context) {
        // A second acquire while the lock is held returns early, so a single release lets the CPU
        // sleep again.
        if (sCpuWakeLock != null) {
            return;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        sCpuWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "StepCounterSensor:CpuWakeLock");
        sCpuWakeLock.acquire();
    }

    public static void releaseCpuLock() {
        if (sCpuWakeLock != null) {
            sCpuWakeLock.release();
            sCpuWakeLock = null;
        }
    }
}
