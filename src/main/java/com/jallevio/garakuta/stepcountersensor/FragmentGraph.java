/*
 * Shows today's step count, walking distance and calories from the device step counter, and a line
 * chart of step totals over the last week, the last 31 days or the last 12 months, chosen by tab.
 * onResume draws the date and the chart and registers the sensor listener if recording is enabled
 * and permitted; onPause unregisters it. Each sensor event hands the raw count to UtilData, reads
 * today's record back from the database and refreshes the text views. Each chart range builds a
 * list of DataStepCount that setChartData turns into points and labels. An adaptive banner ad is
 * loaded after layout, and a menu item navigates to settings.
 */
package com.jallevio.garakuta.stepcountersensor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.material.tabs.TabLayout;
import com.jallevio.garakuta.commonlib.UtilCommon;
import com.jallevio.garakuta.stepcountersensor.data.DaoStepCount;
import com.jallevio.garakuta.stepcountersensor.data.DataStepCount;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FragmentGraph extends FragmentBaseApp {
    private static final String TAG = "FragmentGraph";

    /**
     * Initial x-axis formatter set in initializeChart; every setChartData call replaces it with a
     * FormatterDay built for that data.
     */
    private final FormatterMonth mFormatterMonth = new FormatterMonth();

    protected LineChart mChart;

    /**
     * The selected tab position picks the chart range: 0 week, 1 month, 2 year.
     */
    TabLayout mTabLayout;
    TextView  mTextDate;
    TextView  mTextStepCount;
    TextView  mTextCalorie;
    TextView  mTextDistance;

    /**
     * Set in onViewCreated; mSensor is null when the device has no step counter, and
     * startSensorSub then registers nothing.
     */
    SensorManager mSensorManager;
    Sensor        mSensor;

    /**
     * Registered in startSensorSub and removed in onPause, so events only arrive while the
     * fragment is resumed.
     */
    private SensorEventListener mSensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // TYPE_STEP_COUNTER reports a running total in values[0], not steps for today; the
            // shown value is read back from the database after UtilData stores the event.
            Log.v(TAG, "onSensorChanged : step count = " + (int)event.values[0]);

            MainActivity activity = getActivityMain();
            if (activity == null) {
                return;
            }

            // 歩数データを更新
            UtilData.Companion.updateStepCount(activity.getMDB(), (long)event.values[0]);

            // Midnight today is the key getByDate uses for today's daily record.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            DataStepCount stepCount = activity.getMDB().daoStepCount().getByDate(cal.getTimeInMillis());

            // With no record yet for today, 0 steps are shown and distance and calories also come
            // out as 0.
            long step = 0;
            if (stepCount != null) {
                step = stepCount.getStepCount();
            }
            // 歩数表示
            mTextStepCount.setText(String.valueOf(step));
            // 距離、消費カロリー
            updateHealthData(step);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
            // Accuracy changes are ignored.
            ;
        }
    };

    /**
     * Writes today's date into mTextDate and uses the same formatted text as its content
     * description.
     */
    private void updateUI() {
        Log.v(TAG, "updateUI >>");

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Locale locale = Locale.getDefault();

        // The skeleton asks for weekday, year, full month name and day; getBestDateTimePattern
        // chooses the order and separators for the locale.
        String strDateFormat = DateFormat.getBestDateTimePattern(locale, "EEEyyyyMMMMd");
        SimpleDateFormat dateFormat = new SimpleDateFormat(strDateFormat, locale);
        mTextDate.setText(dateFormat.format(cal.getTimeInMillis()));
        mTextDate.setVisibility(View.VISIBLE);

        strDateFormat = DateFormat.getBestDateTimePattern(locale, "EEEyyyyMMMMd");
        dateFormat = new SimpleDateFormat(strDateFormat, locale);
        mTextDate.setContentDescription(dateFormat.format(cal.getTimeInMillis()));

        Log.v(TAG, "updateUI <<");
    }

    private void updateHealthData(long step) {
        // 距離 = (歩数 * 歩幅) / 100000 (km)
        double distance = step * AppPreference.getStrideLength(getContext()) / 100000.0;
        // String.format uses the default locale, so the decimal separator may be a comma.
        mTextDistance.setText(String.format("%1.2f km", distance));

        // 消費カロリー
        double stepTime = distance / 3.2;
        double calorie = calculateCalorie(
                step,
                stepTime,
                AppPreference.getStrideLength(getContext()),
                AppPreference.getBodyWeight(getContext())
        );
        mTextCalorie.setText(String.format("%1.2f kcal", calorie));
    }

    /**
     * Called from onResume and on each tab change; a missing TabLayout or an unknown position
     * falls back to the week chart.
     */
    private void updateChart() {
        int type = mTabLayout == null ? 0 : mTabLayout.getSelectedTabPosition();

        switch (type) {
            case 0 :
                this.updateChartByWeek();
                break;
            case 1 :
                this.updateChartByMonth();
                break;
            case 2 :
                this.updateChartByYear();
                break;
            default :
                this.updateChartByWeek();
                break;
        }
    }

    /**
     * Returns exactly days entries, one per calendar day from start, with a zero-step record for
     * each day the database lacks, so chart index i is always day i. Returns an empty list if the
     * activity or DAO is unavailable.
     */
    private List<DataStepCount> getListDataStepCount(long start, int days) {
        List<DataStepCount> list = new ArrayList<>();
        if (getActivityMain() == null) {
            return list;
        }

        DaoStepCount daoStepCount = getActivityMain().getMDB().daoStepCount();
        if (daoStepCount == null) {
            return list;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        for (int i = 0; i < days; ++i) {
            DataStepCount data = daoStepCount.getByDate(calendar.getTimeInMillis());
            if (data == null) {
                data = new DataStepCount();
                data.setStepCount(0);
                data.setDateTime(calendar.getTimeInMillis());
            }
            list.add(data);
            // DAY_OF_YEAR addition rolls over into the next year as needed.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return list;
    }

    /**
     * Seven points: today and the six days before it, each starting at midnight.
     */
    private void updateChartByWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // 1週間前の0:00
        calendar.add(Calendar.DAY_OF_YEAR, -6);

        List<DataStepCount> listData = this.getListDataStepCount(calendar.getTimeInMillis(), 7);
        this.setChartData(mChart, listData);
    }

    /**
     * Thirty-one points: today and the thirty days before it.
     */
    private void updateChartByMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // 1か月前の0:00
        calendar.add(Calendar.DAY_OF_YEAR, -30);

        List<DataStepCount> listData = this.getListDataStepCount(calendar.getTimeInMillis(), 31);
        this.setChartData(mChart, listData);
    }

    /**
     * Twelve monthly buckets, the last starting on today's date, each summing records from its
     * start up to the next bucket's start. If the activity or DAO is unavailable it returns
     * without redrawing, so the previous chart stays.
     */
    private void updateChartByYear() {
        if (getActivityMain() == null) {
            return;
        }

        DaoStepCount daoStepCount = getActivityMain().getMDB().daoStepCount();
        if (daoStepCount == null) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // 11か月前
        calendar.add(Calendar.MONTH, -11);

        List<DataStepCount> listData = new ArrayList<>();
        for (int i = 0; i < 12; ++i) {
            long start = calendar.getTimeInMillis();
            // The next bucket's start is this one's end, which getByDate excludes. Calendar clamps
            // a day that doesn't exist in a month: starting Jan 31, the next start is Feb 28, and
            // every later bucket keeps starting on the 28th.
            calendar.add(Calendar.MONTH, 1);

            long totalStep = 0;
            List<DataStepCount> listRecord = daoStepCount.getByDate(start, calendar.getTimeInMillis());
            for (DataStepCount record : listRecord) {
                totalStep += record.getStepCount();
            }
            // The point carries the bucket's start date, so the x-axis label shows where each
            // month-long bucket begins.
            DataStepCount data = new DataStepCount();
            data.setDateTime(start);
            data.setStepCount(totalStep);
            listData.add(data);
        }
        this.setChartData(mChart, listData);
    }

    /**
     * One-time styling: only the left axis is shown, starting at 0 with whole-number steps, and
     * taps and drags never highlight points.
     */
    protected void initializeChart(LineChart chart) {
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLimitLinesBehindData(false);
        xAxis.setTextColor(UtilCommon.getThemeColor(getActivity(), android.R.attr.textColorPrimary));
        xAxis.setValueFormatter(mFormatterMonth);

        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.enableGridDashedLine(10f, 10f, 0f);
        axisLeft.setDrawZeroLine(false);
        axisLeft.setGranularity(1.0f);
        axisLeft.setTextColor(UtilCommon.getThemeColor(getActivity(), android.R.attr.textColorPrimary));
        axisLeft.setDrawLimitLinesBehindData(false);
        axisLeft.setAxisMinimum(0.0f);

        chart.getAxisRight().setEnabled(false);

        chart.setHighlightPerTapEnabled(false);
        chart.setHighlightPerDragEnabled(false);

        chart.getDescription().setText("");

        Legend legend = chart.getLegend();
        legend.setEnabled(true);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(true);
        legend.setWordWrapEnabled(true);
        legend.setTextColor(UtilCommon.getThemeColor(getActivity(), android.R.attr.textColorPrimary));
    }

    /**
     * Each item becomes a point with x equal to its list index and y equal to its step count.
     * Labels are added in the same order, so the formatter maps index i to item i's date. The
     * chart is then redrawn.
     */
    protected void setChartData(LineChart chart, List<DataStepCount> listStepCount) {
        FormatterDay formatterDay = new FormatterDay();

        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < listStepCount.size(); ++i) {
            DataStepCount data = listStepCount.get(i);
            formatterDay.AddLabel(UtilCommon.convertLongToMmdd(data.getDateTime()));
            values.add(new Entry(i, data.getStepCount()));
        }

        LineDataSet lineDataSet = new LineDataSet(values, this.getString(R.string.chart_legend_stepcount));
        lineDataSet.setDrawIcons(false);
        lineDataSet.setColor(ResourcesCompat.getColor(this.getResources(), com.jallevio.garakuta.commonlib.R.color.material_green_700, null));
        lineDataSet.setFillColor(ResourcesCompat.getColor(this.getResources(), com.jallevio.garakuta.commonlib.R.color.material_green_700, null));
        lineDataSet.setCircleColor(ResourcesCompat.getColor(this.getResources(), com.jallevio.garakuta.commonlib.R.color.material_green_500, null));
        lineDataSet.setDrawCircles(true);
        lineDataSet.setDrawValues(false);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);

        LineData lineData = new LineData(dataSets);
        XAxis xAxis = chart.getXAxis();
        // Replaces the formatter from the previous call or from initializeChart.
        xAxis.setValueFormatter(formatterDay);

        chart.setData(lineData);
        chart.invalidate();
    }

    /**
     * From Android 10 (Q) counting steps needs the ACTIVITY_RECOGNITION permission; without it a
     * message replaces the step count and no listener is registered. Nothing here requests the
     * permission.
     */
    private void startSensor() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            this.startSensorSub();
        } else {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACTIVITY_RECOGNITION)
                    == PackageManager.PERMISSION_GRANTED) {
                this.startSensorSub();
            } else {
                Log.v(TAG, "startSensor not permit");
                mTextStepCount.setText(R.string.message_not_permission_activity_recognition);
            }
        }
    }

    /**
     * Does nothing when the sensor service or the step counter sensor is missing.
     */
    private void startSensorSub() {
        if (mSensorManager == null) {
            return;
        }
        if (mSensor == null) {
            return;
        }
        // SENSOR_DELAY_UI asks for updates at a rate suitable for the user interface.
        mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_UI);
    }

    private void stopSensor() {
        mSensorManager.unregisterListener(mSensorEventListener);
    }

    /**
     * Redraws only when the selection changes; reselecting the current tab does nothing.
     */
    private final TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            updateChart();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Binds the views, attaches the tab listener, styles the chart and turns on the options menu.
     * The banner load is posted so it runs after the container has been laid out and has a width;
     * any ad setup exception is logged so the graph still appears.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graph, container, false);

        mTabLayout = view.findViewById(R.id.tab_layout);
        mTextDate = view.findViewById(R.id.text_date);
        mTextStepCount = view.findViewById(R.id.text_step_count);
        mTextDistance = view.findViewById(R.id.text_walk_distance);
        mTextCalorie = view.findViewById(R.id.text_calorie);

        mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);

        mChart = view.findViewById(R.id.chart);
        mChart.setNoDataText("");

        this.initializeChart(mChart);

        this.setHasOptionsMenu(true);

        try {
            // RequestConfiguration構築
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().build();
            // Set the request configuration...
            MobileAds.setRequestConfiguration(configuration);

            // 広告バナー
            mAdContainerView = view.findViewById(R.id.ad_container_view);
            mAdContainerView.post(() -> loadBanner());
        } catch (Exception e) {
            Log.v(TAG, "onCreateView : error on creating AD : " + e.getMessage());
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looks up the step counter once per view; startSensor later uses these fields.
        mSensorManager = (SensorManager)getActivityMain().getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
    }

    /**
     * Returns early when detached; otherwise draws the date, then the chart, then starts counting
     * if recording is enabled in preferences.
     */
    @Override
    public void onResume() {
        Log.v(TAG, "onResume >>");
        super.onResume();

        if (this.getContext() == null) {
            Log.v(TAG, "onResume << context is null");
            return;
        }

        this.updateUI();
        this.updateChart();

        if (AppPreference.getEnableStepCounter(getContext())) {
            startSensor();
        } else {
            // With recording disabled, no listener is registered and the message takes the place
            // of the count.
            mTextStepCount.setText(R.string.message_not_recording);
        }

        Log.v(TAG, "onResume <<");
    }

    @Override
    public void onPause() {
        Log.v(TAG, "onPause >>");
        super.onPause();

        // Stops sensor updates so the views are not written while the fragment is not in the
        // foreground.
        stopSensor();

        Log.v(TAG, "onPause <<");
    }

    @Override
    public void onDestroyView() {
        // Each new view loads its own banner, so this view's banner goes with it.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroyView();
    }

    /*********************************************************************************************
     *
     * Banner Ad
     *
     *********************************************************************************************/
    private LinearLayout mAdContainerView;
    /**
     * Created by loadBanner for each new view.
     */
    private AdView mAdView;

    /**
     * Clears the container before adding the new AdView, so it holds one banner at a time.
     */
    private void loadBanner() {
        // Create a new ad view.
        mAdView = new AdView(getContext());
        mAdView.setAdUnitId(getString(R.string.admob_banner_id));
        mAdContainerView.removeAllViews();
        mAdContainerView.addView(mAdView);

        // Get an ad size according to orientation and the width of the ad container.
        AdSize adSize = getAdSize();
        // Set the adSize size.
        mAdView.setAdSize(adSize);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    /**
     * The container's pixel width divided by screen density gives the banner width in dp; before
     * layout the width is 0 and the screen width is used. For example, 1080 px at density 2.625
     * gives 411 dp. Returns null when detached.
     */
    private AdSize getAdSize () {
        Activity activity = this.getActivity();
        if (activity == null) {
            return null;
        }

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = this.mAdContainerView.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /*********************************************************************************************
     *
     * Option menu
     *
     *********************************************************************************************/
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_graph, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the settings item is handled here; anything else goes to the default handling.
        if (item.getItemId() == R.id.menu_setting)
        {
            this.onMenuSetting();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Moves to the settings screen through the navigation action.
     */
    private void onMenuSetting() {
        NavDirections directions =
                FragmentGraphDirections.actionFragmentGraphToFragmentSettings();
        Navigation.findNavController(this.getView()).navigate(directions);
    }

    /**
     * kcal = METs * 1.05 * hours * kg, with METs chosen by speed band. Called from
     * updateHealthData, speed works out to 3.2 and the first band applies: 7 km, 2.1875 h and 60
     * kg give about 385.9 kcal. With 0 steps speed is 0/0 = NaN, which fails every comparison and
     * reaches the last band, but stepTime 0 makes the result 0.
     */
    private static double calculateCalorie(long stepCount, double stepTime, double stepSize, double weight) {
        // 速度に応じたMETs値
        double speed = stepCount * stepSize / 100000.0 / stepTime;
        double mets;
        if (speed < 3400.0) {
            mets = 2.8f;
        } else if (speed >= 3400.0 && speed <= 4000.0) {
            mets = 3.0;
        } else if (speed > 4000.0 && speed < 5200.0) {
            mets = 3.5;
        } else if (speed >= 5200.0 && speed < 6000.0) {
            mets = 4.3f;
        } else if (speed >= 6000.0 && speed < 6800.0) {
            mets = 5.0;
        } else if (speed >= 6800.0 && speed < 7600.0) {
            mets = 7.0;
        } else {
            mets = 8.3f;
        }
        return mets * 1.05f * stepTime * weight;
    }
}
