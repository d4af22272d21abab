package com.zalrotro.korea.activity;

import android.view.View;

class SettingsShowPanelListener
implements View.OnClickListener {
    final Settings_Activity activity;

    SettingsShowPanelListener(Settings_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // While the panel is open the option buttons do nothing, until it is closed.
        this.activity.panelOpen = true;
        this.activity.jmioprImg.setVisibility(View.VISIBLE);
        this.activity.jmioprBtn.setVisibility(View.VISIBLE);
    }
}
