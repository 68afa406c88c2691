/*
 * Dialog button listener that copies a typed Wi-Fi name into the edit screen's name field and
 * marks the screen modified.
 */
package com.melvoza.outpup.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.melvoza.outpup.R;

class WifiNameInputListener implements DialogInterface.OnClickListener {

    final EditActivity activity;
    final EditText input;

    WifiNameInputListener(EditActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = input.getText().toString();
        if (!TextUtils.isEmpty(name)) {
            activity.modified = true;
            activity.nameEdit.setText(name);
        } else {
            // An empty entry leaves the screen untouched and only sets an error on the dialog's
            // input.
            input.setError(activity.getString(R.string.please_input_wifi_name));
        }
    }
}
