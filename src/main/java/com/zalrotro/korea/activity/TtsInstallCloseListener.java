/*
 * Closes TTSInstall_Activity on click by calling finish, with no result set and no transition
 * override.
 */
package com.zalrotro.korea.activity;

import android.view.View;

class TtsInstallCloseListener implements View.OnClickListener {

    final TTSInstall_Activity activity;

    TtsInstallCloseListener(TTSInstall_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
