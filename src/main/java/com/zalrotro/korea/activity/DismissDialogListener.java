/*
 * Dismisses the points dialog only; unlike DismissAndRetryListener, it opens no buy dialog.
 */
package com.zalrotro.korea.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final Start_Activity activity;

    DismissDialogListener(Start_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.pointDialog.dismiss();
    }
}
