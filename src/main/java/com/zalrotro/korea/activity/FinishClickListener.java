/*
 * Closes the Settings screen on click, even while panelOpen is true.
 */
package com.zalrotro.korea.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final Settings_Activity activity;

    FinishClickListener(Settings_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
