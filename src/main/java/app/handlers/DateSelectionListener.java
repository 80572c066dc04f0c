/*
 * Takes the date chosen in a DatePickerDialog and writes it as text into the view it was built
 * with. The mode picks the order: 0 gives day-month-year, any other value gives year-month-day.
 */
package app.handlers;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.lannebex.sports.R;

public final class DateSelectionListener implements DatePickerDialog.OnDateSetListener {
    public final int mode;
    public final View view;

    public DateSelectionListener(View view, int mode){
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int day) {
        switch (mode){
            case 0: {
                // Sign-up form: day-month-year
                String date = day + "-" + (month + 1) + "-" + year;
                // The text is written only when the view is the etDob field; for any other view
                // the picked date is dropped.
                if (view.getId() == R.id.etDob) {
                    ((EditText) view).setText(date);
                }
                break;
            }
            // Any mode other than 0 lands here. The month is again shifted by one because the
            // picker counts months from 0, so a picked value of 2 is written as 3.
            default: {
                // Profile mission form: year-month-day
                String date = year + "-" + (month + 1) + "-" + day;
                if (view.getId() == R.id.etDob) {
                    ((EditText) view).setText(date);
                }
                break;
            }
        }
    }
}
