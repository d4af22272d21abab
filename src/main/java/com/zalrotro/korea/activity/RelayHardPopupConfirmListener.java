package com.zalrotro.korea.activity;

import android.view.View;

import com.zalrotro.korea.bluetooth.OptionItem;

//	Listener: 팝업창에서 목록의 항목으로 연결하고 팝업을 닫는다
class RelayHardPopupConfirmListener implements View.OnClickListener {
	final RelayHard_Activity activity;
	RelayHardPopupConfirmListener(RelayHard_Activity ctxt){
		activity = ctxt;
	}
	/**
	 * Sets rematchRequested, connects to the device at index sourceType in deviceList, then closes
	 * the popup.
	 */
	public void onClick(View v) {
		activity.rematchRequested = true;
		activity.connectBluetoothDevice(((OptionItem)activity.rowItemsList.get(activity.sourceType)).getAddress());
		activity.deviceDialog.dismiss();
	}
}
