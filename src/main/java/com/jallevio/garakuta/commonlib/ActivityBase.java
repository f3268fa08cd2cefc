package com.jallevio.garakuta.commonlib;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities.
 */
public class ActivityBase extends AppCompatActivity {
    /**
     * Shows or hides the action bar's up button; nothing happens without a support action bar.
     */
    public void setHomeButtonEnabled(boolean enable) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(enable);
        }
    }
}
