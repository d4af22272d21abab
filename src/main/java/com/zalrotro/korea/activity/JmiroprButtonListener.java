package com.zalrotro.korea.activity;

import android.view.View;

/**
 * Closes the panel that SettingsShowPanelListener opens and lets the option rows work again.
 */
class JmiroprButtonListener implements View.OnClickListener {

    final Settings_Activity activity;

    JmiroprButtonListener(Settings_Activity activity) {
        this.activity = activity;
    }

    /**
     * Hides both the panel image and its close button, and clears panelOpen so the option rows
     * take clicks again.
     */
    public void onClick(View v) {
        this.activity.jmioprImg.setVisibility(View.GONE);
        this.activity.jmioprBtn.setVisibility(View.GONE);
        this.activity.panelOpen = false;
    }
}
