/*
 * Handles the action of MainActivity's snackbar: it stores true under
 * "install_one_dialog_message", so MainActivity stops showing the snackbar on later starts.
 */
package com.melvoza.outpup;

import android.view.View;

import com.melvoza.outpup.util.PrefsUtils;

class SnackbarActionListener implements View.OnClickListener {

    final MainActivity mainActivity;

    SnackbarActionListener(MainActivity activity) {
        super();
        this.mainActivity = activity;
    }

    @Override
    public void onClick(View view) {
        PrefsUtils.putBoolean(mainActivity.getBaseContext(), "install_one_dialog_message", true);
    }

}
