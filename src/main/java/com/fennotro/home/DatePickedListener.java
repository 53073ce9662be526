/*
 * Writes the date chosen in a DatePickerDialog into an EditText as dd/MM/yyyy text, the same
 * format ServiceClickListener parses when it reopens the picker on that field.
 */
package com.fennotro.home;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    public final EditText dateField;

    public DatePickedListener(EditText editText) {
        this.dateField = editText;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Date date;
        try {
            // Month from the picker is zero-based
            date = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        // Formatting the parsed Date again pads single-digit days and months to two digits; on a
        // parse failure the field gets today's date.
        this.dateField.setText(new SimpleDateFormat("dd/MM/yyyy").format(date));
    }
}
