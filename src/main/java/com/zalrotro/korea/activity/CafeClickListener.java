/*
 * Opens the community page with a view intent, but only when the Settings screen's panel is closed
 * and a network is available.
 */
package com.zalrotro.korea.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zalrotro.korea.utils.WordDictionaryUtils;

class CafeClickListener implements View.OnClickListener {

    final Settings_Activity activity;

    CafeClickListener(Settings_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Clicks are ignored while panelOpen is true.
        if (!this.activity.panelOpen) {
            // Without a network, a short notice toast replaces the launch.
            if (!this.activity.isNetworkAvailable()) {
                WordDictionaryUtils.makeToast("네트워크가 연결되어 있지 않습니다...", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://cafe.example/wordgame"));
            this.activity.startActivity(intent);
        }
    }
}
