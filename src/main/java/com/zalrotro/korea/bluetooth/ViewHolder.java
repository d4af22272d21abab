/*
 * Keeps a row's three views so DeviceListAdapter can reuse them without searching again.
 */
package com.zalrotro.korea.bluetooth;

import android.widget.CheckBox;
import android.widget.TextView;

class ViewHolder {

    final DeviceListAdapter adapter;
    TextView nameView;
    CheckBox checkBox;
    TextView positionView;

    ViewHolder(DeviceListAdapter adapter) {
        this.adapter = adapter;
    }
}
