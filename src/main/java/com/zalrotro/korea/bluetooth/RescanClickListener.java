/*
 * Refresh button for PairDialog: empties the list and restarts numbering at 0, redraws so old rows
 * vanish, then cancels and restarts discovery.
 */
package com.zalrotro.korea.bluetooth;

import android.view.View;

class RescanClickListener implements View.OnClickListener {

        final PairDialog dialog;

        RescanClickListener(PairDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
        	dialog.deviceCount = 0;
        	dialog.devices.clear();
            dialog.adapter.notifyDataSetChanged();
            dialog.bluetoothAdapter.cancelDiscovery();
            dialog.bluetoothAdapter.startDiscovery();
        }
    }
