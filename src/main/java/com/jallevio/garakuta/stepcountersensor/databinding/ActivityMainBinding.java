/*
 * Inflates layout/activity_main and looks up its wallpaper image and toolbar once, so callers
 * reach them through fields instead of repeated lookups. getRoot returns the inflated
 * CoordinatorLayout.
 */
package com.jallevio.garakuta.stepcountersensor.databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.jallevio.garakuta.stepcountersensor.R;

/**
 * The views of layout/activity_main, as view binding gives them.
 */
public final class ActivityMainBinding {
    private final CoordinatorLayout rootView;
    public final ImageView imageWallpaper;
    public final Toolbar toolbar;

    private ActivityMainBinding(CoordinatorLayout rootView) {
        this.rootView = rootView;
        // findViewById gives null if an id is missing from the layout.
        this.imageWallpaper = rootView.findViewById(R.id.image_wallpaper);
        this.toolbar = rootView.findViewById(R.id.toolbar);
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached. The cast requires the layout's root to be a
        // CoordinatorLayout, otherwise it throws ClassCastException.
        return new ActivityMainBinding((CoordinatorLayout) inflater.inflate(R.layout.activity_main, null, false));
    }
}
