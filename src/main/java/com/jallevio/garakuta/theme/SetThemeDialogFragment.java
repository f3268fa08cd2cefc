/*
 * newInstance stores the current theme's style id in the fragment arguments. onCreateDialog builds
 * the row names from MaterialTheme.getThemeList() and looks that id up again to choose the checked
 * row. The caller sets mSingleChoiceOnClickListener before the dialog is shown, and the listener
 * receives the picked row's index.
 */
package com.jallevio.garakuta.theme;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.List;

/**
 * Lists the themes in MaterialTheme.getThemeList() order with the current one checked. A pick
 * calls mSingleChoiceOnClickListener with its index and closes the dialog.
 */
public class SetThemeDialogFragment extends DialogFragment {
    private static final String ARG_CURRENT_THEME = "current_theme";

    /**
     * A plain field set by the caller; unlike the current theme, it is not kept in the arguments.
     */
    public DialogInterface.OnClickListener mSingleChoiceOnClickListener;

    public static SetThemeDialogFragment newInstance(MaterialTheme current) {
        SetThemeDialogFragment fragment = new SetThemeDialogFragment();
        Bundle args = new Bundle();
        // A null theme is stored as 0, which Find matches to no theme, so no row is checked.
        args.putInt(ARG_CURRENT_THEME, current == null ? 0 : current.getThemeResId());
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        List<MaterialTheme> themes = MaterialTheme.getThemeList();
        String[] names = new String[themes.size()];
        for (int i = 0; i < names.length; ++i) {
            names[i] = themes.get(i).getName();
        }
        // Find returns null for an unknown id, and indexOf(null) then gives -1, leaving every row
        // unchecked. Blue gives 0 and green gives 1.
        int checked = themes.indexOf(MaterialTheme.Find(requireArguments().getInt(ARG_CURRENT_THEME)));

        return new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    mSingleChoiceOnClickListener.onClick(dialog, which);
                    // Dismissed by hand because a single-choice click does not close an
                    // AlertDialog by itself; the listener runs first.
                    dismiss();
                })
                .create();
    }
}
