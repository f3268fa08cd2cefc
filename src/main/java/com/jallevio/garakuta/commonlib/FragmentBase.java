package com.jallevio.garakuta.commonlib;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's fragments.
 */
public class FragmentBase extends Fragment {
    /**
     * The activity this fragment is attached to, or null while it is detached.
     */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }
}
