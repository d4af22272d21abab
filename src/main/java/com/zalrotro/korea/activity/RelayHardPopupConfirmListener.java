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
	 * Sets movesFirst, connects to the device at index selectedDevice in deviceList, then closes
	 * the popup.
	 */
	public void onClick(View v) {
		activity.movesFirst = true;
		activity.connectBluetoothDevice(((OptionItem)activity.deviceList.get(activity.selectedDevice)).getAddress());
		activity.deviceDialog.dismiss();
	}
}
