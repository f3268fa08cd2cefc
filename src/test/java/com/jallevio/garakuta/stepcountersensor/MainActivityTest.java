package com.jallevio.garakuta.stepcountersensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.format.DateFormat;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsTheGraphScreenWithTodaysDate() {
        MainActivity activity = Launch.mainActivity();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEyyyyMMMMd");
        TextView date = activity.findViewById(R.id.text_date);
        assertEquals(new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date()), date.getText().toString());
        assertTrue(activity.getMDB().isOpen());
    }
}
