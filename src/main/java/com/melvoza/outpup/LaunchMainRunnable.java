/*
 * LauncherActivity posts this runnable with a one-second delay; when it runs it calls
 * navigateToMain to open the main screen.
 */
package com.melvoza.outpup;

class LaunchMainRunnable implements Runnable {

    final LauncherActivity launcher;

    LaunchMainRunnable(LauncherActivity activity) {
        super();
        this.launcher = activity;
    }

    @Override
    public void run() {
        launcher.navigateToMain();
    }

}
