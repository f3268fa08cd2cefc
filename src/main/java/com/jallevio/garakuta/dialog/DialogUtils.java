/*
 * Shows a dialog fragment tagged with its simple class name, so callers can find it again with
 * findFragmentByTag.
 */
package com.jallevio.garakuta.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class DialogUtils {
    /**
     * Shows dialog, tagged with its class name.
     */
    public static void showDialogFragment(FragmentManager fragmentManager, DialogFragment dialog) {
        dialog.show(fragmentManager, dialog.getClass().getSimpleName());
    }
}
