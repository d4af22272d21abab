package com.zalrotro.korea.activity;

import android.view.View;

class SettingsShowPanelListener
implements View.OnClickListener {
    final Settings_Activity activity;

    SettingsShowPanelListener(Settings_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Turning pending on freezes the option buttons until it is cleared.
        this.activity.pending = true;
        this.activity.jmioprImg.setVisibility(0);
        this.activity.jmioprBtn.setVisibility(0);
    }
}
