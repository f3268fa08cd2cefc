/*
 * Builds a titled dialog with a message and a NumberPicker from public fields that the caller
 * fills in before showing it. OK hands the click to mOkClickListener, which reads the chosen
 * number from m_NumberPicker. Cancel only closes the dialog. The settings tests pick values
 * through this dialog, such as a stride length between 30 and 100.
 */
package com.jallevio.garakuta.stepcountersensor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A number picker from m_Min to m_Max, starting at m_Current. The caller sets the fields before
 * showing it, and reads m_NumberPicker's value in mOkClickListener.
 */
public class DialogNumberPicker extends DialogFragment {
    public String m_Title;
    public String m_Message;
    public int m_Min;
    public int m_Max;
    public int m_Current;
    /**
     * Assigned only in onCreateDialog, so it stays null until the dialog has been created; a
     * listener reads getValue() from it.
     */
    public NumberPicker m_NumberPicker;
    public DialogInterface.OnClickListener mOkClickListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated with no parent because setView on the builder places the view inside the
        // dialog.
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_number_picker, null);
        TextView message = view.findViewById(R.id.textview_message);
        message.setText(m_Message);
        m_NumberPicker = view.findViewById(R.id.numberPicker);
        // The range is set before the value, so m_Current is applied against m_Min to m_Max rather
        // than against the picker's defaults.
        m_NumberPicker.setMinValue(m_Min);
        m_NumberPicker.setMaxValue(m_Max);
        m_NumberPicker.setValue(m_Current);

        return new AlertDialog.Builder(requireContext())
                .setTitle(m_Title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, mOkClickListener)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
