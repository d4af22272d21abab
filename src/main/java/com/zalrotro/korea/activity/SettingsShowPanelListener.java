package com.zalrotro.korea.activity;

import android.view.View;

class SettingsShowPanelListener
implements View.OnClickListener {
    final Settings_Activity activity;

    SettingsShowPanelListener(Settings_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Turning editMode on freezes the option buttons until it is cleared.
        this.activity.editMode = true;
        this.activity.editPanel.setVisibility(0);
        this.activity.editOverlay.setVisibility(0);
    }
}
