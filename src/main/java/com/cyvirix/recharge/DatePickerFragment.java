/*
 * Shows a date picker that opens on today and cannot go past today, and writes the picked date as
 * month/day/year into the EditText whose id is held in viewId.
 */
package com.cyvirix.recharge;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    /**
     * Set before the dialog is shown; because it is static, whichever picker is open uses the last
     * value set.
     */
    public static int viewId;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog picker = new DatePickerDialog(getActivity(), this, year, month, day);

        calendar.add(Calendar.DATE, 1);
        calendar.getTime();

        // Caps selection at the current moment, so future days cannot be chosen.
        picker.getDatePicker().setMaxDate(System.currentTimeMillis());

        return picker;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        EditText edit1 = (EditText) getActivity().findViewById(viewId);

        // getMonth is zero-based, so 1 is added and the first month shows as 1; day and month are
        // not zero-padded.
        String dobDate = view.getMonth()+1 + "/" + view.getDayOfMonth() + "/"
                + view.getYear();
        edit1.setText(dobDate);
    }
}
