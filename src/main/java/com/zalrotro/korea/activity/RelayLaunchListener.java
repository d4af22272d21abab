/*
 * Starts the relay game for a result, choosing the activity by playStyle.
 */
package com.zalrotro.korea.activity;

import android.content.Intent;
import android.view.View;

import com.zalrotro.korea.phone.relayi.R;

class RelayLaunchListener implements View.OnClickListener {

    final Start_Activity activity;

    RelayLaunchListener(Start_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // playStyle 2 opens RelayHard_Activity with brutus and version. Any other value opens
        // Relay_Activity and also passes playStyle as istyle.
        if (this.activity.playStyle == 2) {
            Intent intent = new Intent(this.activity, RelayHard_Activity.class);
            intent.putExtra("brutus", 1);
            intent.putExtra("version", this.activity.sdkVersion);
            // Both paths use request code 1024, so either game returns under the same code.
            this.activity.startActivityForResult(intent, 1024);
        } else {
            Intent intent = new Intent(this.activity, Relay_Activity.class);
            intent.putExtra("brutus", 1);
            intent.putExtra("version", this.activity.sdkVersion);
            intent.putExtra("istyle", this.activity.playStyle);
            this.activity.startActivityForResult(intent, 1024);
        }
        // The slide transition is applied after either launch.
        this.activity.overridePendingTransition(R.anim.translate_right, R.anim.normal_activity);
    }
}
