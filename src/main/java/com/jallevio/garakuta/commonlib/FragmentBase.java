package com.jallevio.garakuta.commonlib;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class FragmentBase extends Fragment {
}
