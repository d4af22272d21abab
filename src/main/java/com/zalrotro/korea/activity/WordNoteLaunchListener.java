/*
 * Opens WordNote_Activity with version and a slide transition when Start_Activity's unlocked flag
 * is set. Otherwise it only shows the short unlimited toast.
 */
package com.zalrotro.korea.activity;

import android.content.Intent;
import android.view.View;

import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.utils.WordDictionaryUtils;

class WordNoteLaunchListener implements View.OnClickListener {

    final Start_Activity activity;

    WordNoteLaunchListener(Start_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (this.activity.unlocked) {
            Intent intent = new Intent(this.activity, WordNote_Activity.class);
            intent.putExtra("version", this.activity.sdkVersion);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.translate_left, R.anim.normal_activity);
            // This return keeps the toast from appearing after a launch.
            return;
        }
        WordDictionaryUtils.makeToast(this.activity.getString(R.string.unlimited), 0).show();
    }
}
