/*
 * Turns Bluetooth scan broadcasts into rows of a DeviceListDialog. A found device is appended,
 * unselected and numbered from deviceCount, only if its name and address are non-blank and no
 * listed item has that address. A finished scan with nothing listed adds a No Devices row. Every
 * broadcast ends with a redraw.
 */
package com.zalrotro.korea.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SelectDiscoveryReceiver extends BroadcastReceiver {

      final DeviceListDialog dialog;

      SelectDiscoveryReceiver(DeviceListDialog dialog) {
          super();
          this.dialog = dialog;
      }

      @Override
      public void onReceive(Context context, Intent intent) {
          String action = intent.getAction();
          if (BluetoothDevice.ACTION_FOUND.equals(action)) {
              BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
              // Unnamed devices are skipped even if their address is valid.
              if ((device != null) && (device.getName() != null) && (device.getAddress() != null) &&
              		(!"".equals(device.getName().trim())) && (!"".equals(device.getAddress().trim())))
              {
              	if (dialog.devices.size() != 0){
              		// add the device only if its address is not listed yet
              		boolean known = false;
              		for (int i=0; i<dialog.devices.size(); i++) {
              			if (device.getAddress().equals(((OptionItem)dialog.devices.get(i)).getAddress())) {
              				known = true;
              				break;
              			}
              		}
              		if (!known) {
              			// Example: with deviceCount at 3 the new item gets position 3 and the
              			// count becomes 4.
              			dialog.devices.add(new OptionItem(device.getName(), device.getAddress(), false, dialog.deviceCount));
              			dialog.deviceCount++;
              		}
              	}
              	else {
              		dialog.devices.add(new OptionItem(device.getName(), device.getAddress(), false, dialog.deviceCount));
              		dialog.deviceCount++;
              	}
              }
          }
          else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
              if (dialog.adapter.getCount() == 0) {
              	// Added through the adapter, which wraps the dialog's list, so the placeholder is
              	// also a clickable entry in devices.
              	dialog.adapter.add(new OptionItem("No Devices", "", false, dialog.deviceCount));
              	dialog.deviceCount++;
              }
          }
          dialog.adapter.notifyDataSetChanged();
          
      }
  }
