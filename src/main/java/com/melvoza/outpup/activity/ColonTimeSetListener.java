package com.melvoza.outpup.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class ColonTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final EditActivity activity;

    ColonTimeSetListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        activity.modified = true;
        activity.durationView.setText(String.format("%s:%s", hourOfDay, minute));
    }
}
