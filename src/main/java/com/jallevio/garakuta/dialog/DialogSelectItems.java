package com.jallevio.garakuta.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A list of mItems; a pick calls mOkClickListener with its index and closes the dialog.
 */
public class DialogSelectItems extends DialogFragment {
    public String[] mItems;
    public DialogInterface.OnClickListener mOkClickListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setItems(mItems, mOkClickListener)
                .create();
    }
}
