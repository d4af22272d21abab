/*
 * Row click handler for DeviceListDialog: enables Connect, reports the row's position to
 * RelayHard_Activity.setSelectedDevice, then marks only the matching item selected and redraws.
 */
package com.zalrotro.korea.bluetooth;

import android.view.View;
import android.widget.TextView;

import com.zalrotro.korea.activity.RelayHard_Activity;
import com.zalrotro.korea.phone.relayi.R;

class SelectItemClickListener implements View.OnClickListener {

        final SelectDeviceListAdapter adapter;

        SelectItemClickListener(SelectDeviceListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
        	
        	adapter.dialog.connectButton.setEnabled(true);
        	
        	// This is the number written by SelectDeviceListAdapter; Integer.valueOf throws if the
        	// text is not numeric.
        	int pos = Integer.valueOf(((TextView)v.findViewById(R.id.list_position)).getText().toString());
        	((RelayHard_Activity)RelayHard_Activity.getCurrentActivity()).setSelectedDevice(pos);
        	// Every item is rewritten, so a previous choice is cleared: clicking 1 after 0 leaves
        	// only item 1 checked.
        	for (int i=0; i<adapter.devices.size(); i++) {
        		if (i != pos){
                    ((OptionItem)adapter.devices.get(i)).setSelected(false);
                }
                else {
                    ((OptionItem)adapter.devices.get(i)).setSelected(true);
                }
        	}
            adapter.notifyDataSetChanged();
        }
    }
