/*
 * Reuses the toast held by an AboutActivity: each run sets that toast's text and shows it again.
 */
package com.melvoza.outpup.activity;

class TextShowRunnable implements Runnable {
    final AboutActivity activity;
    final String text;

    TextShowRunnable(AboutActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        activity.toast.setText(text);
        activity.toast.show();
    }
}
