/*
 * Robolectric tests of MainActivity and the graph screen it opens. They cover the title and date,
 * and whether counting starts ServiceSensor given the preference and the activity recognition
 * grant. They also cover today's steps, distance and calories after a sensor event, the week,
 * month and year charts, the banner ad, and navigation to settings and back. The static helpers
 * set the preference and permission, add a step counter and send it events, build midnight
 * timestamps and write rows straight into the activity's database; ListAndRateTest reuses them.
 */
package com.jallevio.garakuta.stepcountersensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.text.format.DateFormat;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.jallevio.garakuta.commonlib.UtilCommon;
import com.jallevio.garakuta.stepcountersensor.data.DBStepCount;
import com.jallevio.garakuta.stepcountersensor.data.DataStepCount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets the enable_step_counter preference with commit, which writes synchronously, so the
     * value is stored before the activity reads it. Also grants ACTIVITY_RECOGNITION.
     */
    static void countingOn() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_step_counter", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
    }

    /** The step counter sensor, which the next screen to resume listens to. */
    static Sensor stepCounter() {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // Once added to the shadow manager, the sensor is returned by getDefaultSensor for
        // TYPE_STEP_COUNTER. Without it, the app finds no step counter.
        shadowOf(sensorManager).addSensor(sensor);
        return sensor;
    }

    static void step(Sensor sensor, float total) {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Sends one event, whose only value is the counter's running total, to every listener
        // registered on the sensor manager.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {total}).build());
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns midnight in the default time zone, daysFromToday days away; for example, -1 gives
     * yesterday at 00:00:00.000. The time fields are cleared before the days are added, and add
     * carries over month and year ends.
     */
    static long midnight(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_YEAR, daysFromToday);
        return calendar.getTimeInMillis();
    }

    /**
     * Sets both the sensor total and the day's count to steps. In
     * aStepEventShowsTodaysStepsDistanceAndCalories, the sensor total of yesterday's row is the
     * base that today's count is measured from.
     */
    static void insert(MainActivity activity, long dateTime, long steps) {
        DataStepCount row = new DataStepCount();
        row.setDateTime(dateTime);
        row.setSensorStepCount(steps);
        row.setStepCount(steps);
        activity.getMDB().daoStepCount().insertAll(row);
    }

    /** Whether ServiceSensor was started; bound services are listed beside it. */
    static boolean serviceSensorStarted() {
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedService removes each intent it returns, so this loop consumes the queue,
        // and a later call sees only starts made after it.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (new ComponentName(app, ServiceSensor.class).equals(intent.getComponent())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startShowsTheGraphScreenWithTodaysDate() {
        MainActivity activity = Launch.mainActivity();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
        // The expected date uses the default locale's best pattern for weekday, year, full month
        // and day, so the check holds in any locale.
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEyyyyMMMMd");
        assertEquals(new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date()), text(activity, R.id.text_date));
        assertTrue(activity.getMDB().isOpen());
        // Counting is off until it is turned on: nothing starts, and the screen says so.
        assertFalse(serviceSensorStarted());
        assertEquals(app.getString(R.string.message_not_recording), text(activity, R.id.text_step_count));

        // Recreated, the activity builds a new database and closes the one it had.
        DBStepCount db = activity.getMDB();
        // recreate destroys this instance and builds a new one. Idling the looper runs that
        // lifecycle before the old database is checked.
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(db.isOpen());
    }

    @Test
    public void countingWithTheGrantStartsAndBindsTheService() {
        countingOn();
        Launch.mainActivity();
        assertTrue(serviceSensorStarted());
        // The check uses >= because other connections may be open beside the services that Launch
        // makes bindable.
        assertTrue(shadowOf(app).getBoundServiceConnections().size() >= 2);
    }

    @Test
    public void countingWithoutTheGrantAsksForItAndStartsNothing() {
        // Sets the same preference as countingOn but grants no permission, so the activity has to
        // ask for it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_step_counter", true).commit();
        MainActivity activity = Launch.mainActivity();
        assertEquals(Manifest.permission.ACTIVITY_RECOGNITION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(serviceSensorStarted());
        assertEquals(app.getString(R.string.message_not_permission_activity_recognition), text(activity, R.id.text_step_count));
    }

    @Test
    public void aStepEventShowsTodaysStepsDistanceAndCalories() {
        countingOn();
        Sensor sensor = stepCounter();
        MainActivity activity = Launch.mainActivity();
        insert(activity, midnight(-1), 5000);

        // The total of 15000 less yesterday's stored 5000 gives 10000 steps today.
        step(sensor, 15000);
        // 10000 steps at the default stride of 70 cm: 7 km; METs 2.8 x 1.05 x 7 / 3.2 h x 60 kg.
        assertEquals("10000", text(activity, R.id.text_step_count));
        assertEquals("7.00 km", text(activity, R.id.text_walk_distance));
        assertEquals("385.87 kcal", text(activity, R.id.text_calorie));
        // Today's row, keyed by midnight(0), stores the same difference.
        assertEquals(10000, activity.getMDB().daoStepCount().getByDate(midnight(0)).getStepCount());
    }

    /**
     * Selecting a tab rebuilds the chart at once from the database, and the chart's first data set
     * is what that tab plots. As the tests below use them, tab 0 is the week, tab 1 the month and
     * tab 2 the year.
     */
    private static ILineDataSet chartData(MainActivity activity, int tab) {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(tab).select();
        LineChart chart = activity.findViewById(R.id.chart);
        return chart.getData().getDataSetByIndex(0);
    }

    @Test
    public void theTabsChartDaysAndMonthsFromTheDatabase() {
        MainActivity activity = Launch.mainActivity();
        insert(activity, midnight(0), 300);
        insert(activity, midnight(-6), 200);
        insert(activity, midnight(-30), 100);
        LineChart chart = activity.findViewById(R.id.chart);

        // The month chart has 31 points, one per day from midnight(-30) to today. Index 0 holds
        // the 100 stored 30 days back, and a day without a row plots as 0.
        ILineDataSet month = chartData(activity, 1);
        assertEquals(31, month.getEntryCount());
        assertEquals(100, month.getEntryForIndex(0).getY(), 0);
        assertEquals(0, month.getEntryForIndex(1).getY(), 0);
        // The x-axis formatter turns index 0 into the month-day label of that first day.
        assertEquals(UtilCommon.convertLongToMmdd(midnight(-30)), chart.getXAxis().getValueFormatter().getFormattedValue(0));

        // The week chart has 7 points from midnight(-6) to today, so 200 comes first and today's
        // 300 last. The 100 from 30 days back falls outside.
        ILineDataSet week = chartData(activity, 0);
        assertEquals(7, week.getEntryCount());
        assertEquals(200, week.getEntryForIndex(0).getY(), 0);
        assertEquals(300, week.getEntryForIndex(6).getY(), 0);
        assertEquals(UtilCommon.convertLongToMmdd(midnight(0)), chart.getXAxis().getValueFormatter().getFormattedValue(6));

        // The year chart has 12 points.
        assertEquals(12, chartData(activity, 2).getEntryCount());
    }

    @Test
    public void aYearBucketSumsItsMonthUpToTheLastDay() {
        MainActivity activity = Launch.mainActivity();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(midnight(0));
        // firstDay is today's date eleven months back; add with MONTH clamps the day to the target
        // month's length.
        calendar.add(Calendar.MONTH, -11);
        long firstDay = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, 1);
        long nextStart = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        // The first month's bucket gets 10 on its first day and 20 on the day before the next
        // month begins, a sum of 30. The 40 on nextStart falls in bucket 1.
        insert(activity, firstDay, 10);
        insert(activity, calendar.getTimeInMillis(), 20);
        insert(activity, nextStart, 40);

        ILineDataSet year = chartData(activity, 2);
        assertEquals(30, year.getEntryForIndex(0).getY(), 0);
        assertEquals(40, year.getEntryForIndex(1).getY(), 0);
    }

    @Test
    public void theBannerLoadsTheBannerUnit() {
        MainActivity activity = Launch.mainActivity();
        LinearLayout container = activity.findViewById(R.id.ad_container_view);
        // The banner is the container's first child.
        AdView adView = (AdView) container.getChildAt(0);
        assertEquals(app.getString(R.string.admob_banner_id), adView.getAdUnitId());
        assertNotNull(adView.getAdSize());
    }

    @Test
    public void theSettingsItemOpensSettingsAndUpReturns() {
        MainActivity activity = Launch.mainActivity();
        // Clicking the settings item navigates there, and idling runs the fragment transaction, so
        // the settings fragment becomes the host's primary navigation fragment.
        shadowOf(activity).clickMenuItem(R.id.menu_setting);
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main);
        assertTrue(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof FragmentSettings);

        // android.R.id.home is the toolbar's up button, which pops back to the graph destination.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.fragmentGraph,
                Navigation.findNavController(activity, R.id.nav_host_fragment_content_main).getCurrentDestination().getId());
    }
}
