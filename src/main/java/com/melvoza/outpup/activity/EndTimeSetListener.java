/*
 * Writes the picked end time into EditActivity's end view as unpadded hour:minute, so 9 and 5 give
 * "9:5", and sets modified.
 */
package com.melvoza.outpup.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final EditActivity activity;

    EndTimeSetListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        activity.modified = true;
        activity.endTimeView.setText(String.format("%s:%s", hourOfDay, minute));
    }
}
