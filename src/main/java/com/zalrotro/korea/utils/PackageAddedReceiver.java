package com.zalrotro.korea.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrotro.korea.ZalrotroApplication;

/**
 * Sets speech up once the TTS engine that TtsHelper.isTtsInstalled looks for gets installed.
 */
public class PackageAddedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // For a package URI such as "package:com.google.android.tts", the scheme-specific part is
        // the bare package name. Other packages are ignored.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null
                && "com.google.android.tts".equals(intent.getData().getSchemeSpecificPart())) {
            ((ZalrotroApplication) context.getApplicationContext()).initTts();
        }
    }
}
