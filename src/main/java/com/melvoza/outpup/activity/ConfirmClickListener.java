/*
 * Dialog button listener that calls the edit activity's save method, whichever button index it
 * receives.
 */
package com.melvoza.outpup.activity;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final EditActivity activity;

    ConfirmClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.save();
    }
}
