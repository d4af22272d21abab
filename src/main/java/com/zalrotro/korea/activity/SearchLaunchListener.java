/*
 * Opens Search_Activity and passes sdkVersion as version.
 */
package com.zalrotro.korea.activity;

import android.content.Intent;
import android.view.View;

import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.RelayPrefs;
import com.zalrotro.korea.utils.WordDictionaryUtils;

class SearchLaunchListener implements View.OnClickListener {

    final Start_Activity activity;

    SearchLaunchListener(Start_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Non-premium users need at least 20 points. For example, 19 points shows the long
        // pointlack toast and stops, while premium users pass with any count.
        if (!RelayPrefs.isPremiumUser() && this.activity.pointCount < 20) {
            WordDictionaryUtils.makeToast(this.activity.getResources().getString(R.string.pointlack), 1).show();
            return;
        }
        // No points are deducted here; the launch only checks the balance.
        Intent intent = new Intent(this.activity, Search_Activity.class);
        intent.putExtra("version", this.activity.sdkVersion);
        this.activity.startActivity(intent);
    }
}
