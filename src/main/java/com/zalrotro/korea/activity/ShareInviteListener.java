/*
 * Shares an invite text and this app's store link through a send intent. The click is ignored
 * while isBusy is true, and without a network it shows network_off and stops. When the default
 * locale is Korea and a fixed package is installed, the send intent is bound to that package.
 * Otherwise a chooser lets the user pick from the apps that accept text/plain. Any exception
 * during either launch shows retry_msg instead.
 */
package com.zalrotro.korea.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.utils.WordDictionaryUtils;

import java.util.Locale;

class ShareInviteListener implements View.OnClickListener {

    /**
     * The field is held as a plain Activity, but isBusy and hasNetwork read it as
     * Settings_Activity.
     */
    final Activity activity;

    ShareInviteListener(Activity activity) {
        this.activity = activity;
    }

    /** Settings' busy flag; KakaoClickListener, on the start screen, has none. */
    boolean isBusy() {
        return ((Settings_Activity) this.activity).panelOpen;
    }

    /**
     * Delegates to Settings_Activity's network check.
     */
    boolean hasNetwork() {
        return ((Settings_Activity) this.activity).isNetworkAvailable();
    }

    public void onClick(View v) {
        if (!isBusy()) {
            if (!hasNetwork()) {
                WordDictionaryUtils.makeToast(this.activity.getResources().getString(R.string.network_off), Toast.LENGTH_SHORT).show();
                return;
            }
            boolean kakaoInstalled = false;
            try {
                // Throws NameNotFoundException when the package is absent, leaving kakaoInstalled
                // false.
                this.activity.getPackageManager().getPackageInfo("com.kakao.talk", PackageManager.GET_ACTIVITIES);
                kakaoInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
            // Both conditions are needed. For example, a Korean locale without the package falls
            // through to the general share below.
            if (Locale.getDefault().equals(Locale.KOREA) && kakaoInstalled) {
                try {
                    String message = this.activity.getResources().getString(R.string.invite_msg);
                    // The link is built from getPackageName, so it follows the installed package.
                    String link = "https://play.google.com/store/apps/details?id=" + this.activity.getPackageName();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setPackage("com.kakao.talk");
                    intent.putExtra(Intent.EXTRA_SUBJECT, message);
                    intent.putExtra(Intent.EXTRA_TEXT, link);
                    intent.setType("text/plain");
                    this.activity.startActivity(Intent.createChooser(intent, "Invite"));
                    // This return skips the general share once the targeted share has started.
                    return;
                } catch (Exception e) {
                    WordDictionaryUtils.makeToast(this.activity.getResources().getString(R.string.retry_msg), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            try {
                String message = this.activity.getResources().getString(R.string.invite_msg);
                String link = "https://play.google.com/store/apps/details?id=" + this.activity.getPackageName();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(Intent.EXTRA_SUBJECT, message);
                intent.putExtra(Intent.EXTRA_TEXT, link);
                intent.setType("text/plain");
                this.activity.startActivity(Intent.createChooser(intent, "Invite"));
            } catch (Exception e) {
                WordDictionaryUtils.makeToast(this.activity.getResources().getString(R.string.retry_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
