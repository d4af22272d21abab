/*
 * Opens Guide_Activity from Settings only while panelOpen is false. A click made with the panel
 * open is dropped without any notice.
 */
package com.zalrotro.korea.activity;

import android.content.Intent;
import android.view.View;

class GuideClickListener implements View.OnClickListener {

    final Settings_Activity activity;

    GuideClickListener(Settings_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!this.activity.panelOpen) {
            this.activity.startActivity(new Intent(this.activity, Guide_Activity.class));
        }
    }
}
