/*
 * Inflates layout/fragment_list and keeps its RecyclerView and TextView as fields; inflate can
 * attach the root to a parent on request.
 */
package com.jallevio.garakuta.stepcountersensor.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallevio.garakuta.stepcountersensor.R;

/**
 * The views of layout/fragment_list, as view binding gives them.
 */
public final class FragmentListBinding {
    private final LinearLayout rootView;
    public final RecyclerView list;
    public final TextView textviewFirst;

    private FragmentListBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.list = rootView.findViewById(R.id.list);
        this.textviewFirst = rootView.findViewById(R.id.textview_first);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated with attach false, so the parent supplies layout params but the call
        // returns the LinearLayout itself. Inflating with attach true would return the parent and
        // break the cast.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_list, parent, false);
        if (attachToParent) {
            // Attachment is done by hand, so attachToParent true requires a non-null parent.
            parent.addView(root);
        }
        return new FragmentListBinding(root);
    }
}
