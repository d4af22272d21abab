/*
 * Opens Settings_Activity from the start screen with an explicit intent, with no extras and no
 * transition override.
 */
package com.zalrotro.korea.activity;

import android.content.Intent;
import android.view.View;

class SettingsLaunchListener implements View.OnClickListener {

    final Start_Activity activity;

    SettingsLaunchListener(Start_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, Settings_Activity.class));
    }
}
