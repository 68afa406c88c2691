/*
 * Finishes the guide. It sets "first_install" to true so later launches skip the guide, then
 * starts the daemon and opens MainActivity. Finally it finishes LauncherActivity so Back does not
 * return to the guide.
 */
package com.melvoza.outpup;

import android.content.Intent;
import android.view.View;

import com.melvoza.outpup.service.AlarmService;
import com.melvoza.outpup.util.PrefsUtils;

class StartButtonListener implements View.OnClickListener {

    final LauncherActivity launcher;

    StartButtonListener(LauncherActivity activity) {
        super();
        this.launcher = activity;
    }

    @Override
    public void onClick(View view) {
        PrefsUtils.putBoolean(launcher, "first_install", true);
        AlarmService.startDaemon(launcher);
        launcher.startActivity(new Intent(launcher, MainActivity.class));
        launcher.finish();
    }

}
