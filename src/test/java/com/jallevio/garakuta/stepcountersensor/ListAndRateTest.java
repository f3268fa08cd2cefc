/*
 * Robolectric tests of the step list screen and of the rate dialog. The list test reaches the list
 * screen from the graph screen through the navigation graph and checks its rows, row selection and
 * the sensor readout. The rate dialog test checks which launch first shows the dialog. Each test
 * starts MainActivity through Launch and uses MainActivityTest's static helpers to insert rows
 * into the activity's database and to send step counter events.
 */
package com.jallevio.garakuta.stepcountersensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.os.Looper;
import android.text.format.DateUtils;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListAndRateTest {
    @Test
    public void theStepListShowsStoredDaysOldestFirstAndTheRawCount() {
        Sensor sensor = MainActivityTest.stepCounter();
        MainActivity activity = Launch.mainActivity();
        MainActivityTest.insert(activity, MainActivityTest.midnight(-1), 800);
        MainActivityTest.insert(activity, MainActivityTest.midnight(-3), 600);

        Navigation.findNavController(activity, R.id.nav_host_fragment_content_main)
                .navigate(FragmentGraphDirections.actionFragmentGraphToFragmentList());
        // Idling the main looper runs the pending navigation, so the list fragment's views exist
        // before the lookup below.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.list);
        // RecyclerView creates its rows only during layout, so without this measure and layout,
        // getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);

        assertEquals(2, list.getAdapter().getItemCount());
        String oldest = DateUtils.formatDateTime(activity, MainActivityTest.midnight(-3),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        // Row 0 is the row from three days back, so the oldest day comes first. Its text is the
        // formatted date, a colon and the stored count.
        assertEquals(oldest + " : 600", ((TextView) list.getChildAt(0)).getText().toString());
        assertTrue(MainActivityTest.text(activity, R.id.textview_first).startsWith("fifoMaxEventCount:"));

        // With selection on, a click toggles its row: selected twice is selected no more.
        AdapterStepCount adapter = (AdapterStepCount) list.getAdapter();
        adapter.setEnableSelect(true);
        // Child 1 is clicked once and child 0 twice, so only position 1 stays selected.
        list.getChildAt(1).performClick();
        list.getChildAt(0).performClick();
        list.getChildAt(0).performClick();
        assertEquals(Arrays.asList(1), adapter.getSelectedItems());
        assertEquals(1, adapter.getSelectedItemCount());

        // A reading of 4321 replaces the fifoMaxEventCount line with the raw sensor total.
        MainActivityTest.step(sensor, 4321);
        assertEquals("TYPE_STEP_COUNTER:4321", MainActivityTest.text(activity, R.id.textview_first));
    }

    @Test
    public void theRateDialogShowsAtTheFifthLaunch() {
        // Four launches, each finished, show no dialog yet. The fifth launch is the first to show
        // it.
        for (int launch = 1; launch < 5; ++launch) {
            Launch.mainActivity().finish();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Launch.mainActivity();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
