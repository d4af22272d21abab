package com.zalrotro.korea.activity;

import android.view.View;

import com.zalrotro.korea.bluetooth.OptionItem;

/**
 * Connects to the device picked in the pairing dialog and closes it; this side then moves first.
 */
class RelayOptionSelectListener implements View.OnClickListener {

    final Relay_Activity activity;

	RelayOptionSelectListener(Relay_Activity relay_Activity) {
		this.activity = relay_Activity;
	}

	@Override
	public void onClick(View v) {

		activity.myTurnFirst = true;
		OptionItem selected = (OptionItem) activity.btDevices.get(activity.selectedDevice);
		activity.connectDevice(selected.getAddress());
		activity.pairDialog.dismiss();

	}
}
