package com.zalrotro.korea.activity;

import android.view.View;

import com.zalrotro.korea.bluetooth.OptionItem;

/**
 * Applies the option at turnOrder and closes the dialog after marking the round done.
 */
class RelayOptionSelectListener implements View.OnClickListener {

    final Relay_Activity activity;

	RelayOptionSelectListener(Relay_Activity relay_Activity) {
		this.activity = relay_Activity;
	}

	@Override
	public void onClick(View v) {

		activity.roundDone = true;
		OptionItem selected = (OptionItem) activity.btDevices.get(activity.turnOrder);
		activity.connectDevice(selected.getAddress());
		activity.pairDialog.dismiss();

	}
}
