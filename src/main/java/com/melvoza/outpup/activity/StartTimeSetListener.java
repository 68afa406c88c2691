/*
 * Builds a millis value for the picked hour and minute on the same fixed date save() uses, then
 * shows it in the "HH:mm" pattern, so 9 and 5 read 09:05. It also sets modified.
 */
package com.melvoza.outpup.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.melvoza.outpup.util.TimeUtils;

class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final EditActivity activity;

    StartTimeSetListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        activity.modified = true;
        CharSequence time = TimeUtils.format("HH:mm", TimeUtils.toMillis(1995, 9, 21, hourOfDay, minute));
        activity.startTimeView.setText(time);
    }
}
