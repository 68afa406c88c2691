/*
 * Click listener that logs a StatService analytics event with a fixed label, then runs the
 * lock-screen alarm activity's back-press handling to leave that screen.
 */
package com.melvoza.outpup.activity;

import android.view.View;

import com.baidu.mobstat.StatService;

class ExitLockScreenListener implements View.OnClickListener {

    final LockScreenAlarmActivity activity;

    ExitLockScreenListener(LockScreenAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatService.onEvent(activity, "onClick", "退出锁屏提醒弹窗界面");
        activity.onBackPressed();
    }
}
