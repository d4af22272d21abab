/*
 * Caches one row's name, check box and position views so a recycled row skips findViewById.
 */
package com.zalrotro.korea.bluetooth;

import android.widget.CheckBox;
import android.widget.TextView;

class SelectViewHolder {

    final SelectDeviceListAdapter adapter;
    TextView nameView;
    CheckBox checkBox;
    TextView positionView;

    SelectViewHolder(SelectDeviceListAdapter adapter) {
        this.adapter = adapter;
    }
}
