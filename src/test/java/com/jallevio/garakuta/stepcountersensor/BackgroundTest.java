/*
 * Robolectric tests of the step counter's background work. They check that MainActivity reuses its
 * service binding, that the boot broadcast starts ServiceSensor, and how UtilData.updateStepCount
 * turns the sensor's cumulative total into today's count against yesterday's stored total. The
 * tests set ServiceSensor.isStart by hand, and tearDown clears it so one test's value does not
 * leak into the next.
 */
package com.jallevio.garakuta.stepcountersensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;
import androidx.room.Room;

import com.jallevio.garakuta.stepcountersensor.data.DBStepCount;
import com.jallevio.garakuta.stepcountersensor.data.DataStepCount;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        MainActivityTest.countingOn();
        // Marked as running before the launch; the check below is that startServiceSub adds no
        // bound connection beyond those made during the launch.
        ServiceSensor.isStart = true;

        MainActivity activity = Launch.mainActivity();
        // Connections held after the launch, the baseline for the comparison.
        int bound = shadowOf(app).getBoundServiceConnections().size();
        // With the service running and its binder held, starting again binds nothing new.
        activity.startServiceSub();
        assertEquals(bound, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void bootStartsTheServiceOnlyWhenCountingIsOnAndItIsNotRunning() {
        // Counting is off by default, so a boot starts nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is handled on the main looper, so the looper is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_step_counter", true).commit();
        // Counting is on, but the service is flagged as running, so again nothing is started.
        ServiceSensor.isStart = true;
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        // ServiceSensor is started only with counting on and the flag clear.
        ServiceSensor.isStart = false;
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ComponentName(app, ServiceSensor.class), shadowOf(app).getNextStartedService().getComponent());
    }

    /**
     * Today's stored step count, read from the row at today's midnight.
     */
    private static long stored(DBStepCount db) {
        return db.daoStepCount().getByDate(MainActivityTest.midnight(0)).getStepCount();
    }

    /** Starts today afresh after a yesterday whose last stored total was total. */
    private static void newDayAfter(DBStepCount db, long total) {
        // deleteAll also drops today's row, so the next update starts today afresh.
        db.daoStepCount().deleteAll();
        DataStepCount yesterday = new DataStepCount();
        yesterday.setDateTime(MainActivityTest.midnight(-1));
        yesterday.setSensorStepCount(total);
        db.daoStepCount().insertAll(yesterday);
    }

    @Test
    public void todayCountsFromYesterdaysTotalUnlessTheCounterWasReset() {
        // In-memory database with main-thread queries allowed, so updateStepCount runs
        // synchronously within the test.
        DBStepCount db = Room.inMemoryDatabaseBuilder(app, DBStepCount.class).allowMainThreadQueries().build();
        // No row for yesterday: the whole total is today's.
        UtilData.Companion.updateStepCount(db, 5000);
        assertEquals(5000, stored(db));

        // A new day, then a second reading the same day.
        newDayAfter(db, 10000);
        // Subtracting yesterday's 10000 from 10700 gives 700; a later 12500 gives 2500, which
        // replaces today's count rather than adding to it.
        UtilData.Companion.updateStepCount(db, 10700);
        assertEquals(700, stored(db));
        UtilData.Companion.updateStepCount(db, 12500);
        assertEquals(2500, stored(db));
        // Below yesterday's total the counter was reset by a reboot: the raw total counts, and is
        // kept as tomorrow's baseline.
        UtilData.Companion.updateStepCount(db, 300);
        assertEquals(300, stored(db));
        assertEquals(300, db.daoStepCount().getByDate(MainActivityTest.midnight(0)).getSensorStepCount());

        // A reset on a fresh day: 400 is below yesterday's 10000, so today's count is 400 rather
        // than a negative difference.
        newDayAfter(db, 10000);
        UtilData.Companion.updateStepCount(db, 400);
        assertEquals(400, stored(db));
    }
}
