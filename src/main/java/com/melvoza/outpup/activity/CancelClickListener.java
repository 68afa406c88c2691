/*
 * Dialog button listener that closes the edit activity by calling finish, whichever button index
 * it receives.
 */
package com.melvoza.outpup.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final EditActivity activity;

    CancelClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
