package com.zalrotro.korea.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store page of the TTS engine (the package TtsHelper.isTtsInstalled looks for) and
 * closes the prompt.
 */
class TtsInstallOkListener implements View.OnClickListener {

    final TTSInstall_Activity activity;

    TtsInstallOkListener(TTSInstall_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The package id must stay the same one that TtsHelper.isTtsInstalled and
        // PackageAddedReceiver check.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.tts"));
        this.activity.startActivity(intent);
        // Finishing here means coming back from the store returns to the screen under the prompt,
        // not to the prompt.
        this.activity.finish();
    }
}
