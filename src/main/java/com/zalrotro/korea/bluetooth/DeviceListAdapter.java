/*
 * Renders a PairDialog's devices list, one row per OptionItem: its name, a check box mirroring its
 * selection, and its position number as text. Rows share one ItemClickListener, which tells them
 * apart by reading that position text back. The list is the same object the dialog's
 * DiscoveryReceiver appends to, so the receiver calls notifyDataSetChanged after each change.
 */
package com.zalrotro.korea.bluetooth;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalrotro.korea.phone.relayi.R;

import java.util.ArrayList;

class DeviceListAdapter extends ArrayAdapter {

    final PairDialog dialog;
    private Context context;
    ArrayList devices;

    View.OnClickListener itemClickListener = new ItemClickListener(this);

    public DeviceListAdapter(PairDialog dialog, Context context, ArrayList devices) {
        super(context, R.layout.bt_device_name, devices);
        this.dialog = dialog;
        this.context = context;
        this.devices = devices;
    }
    
    @Override
    public int getCount() {
    	return devices.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is built each call but replaced by the cached one when a row view is
        // recycled.
        ViewHolder holder = new ViewHolder(this);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.bt_device_name, parent, false);
            holder.nameView = (TextView)convertView.findViewById(R.id.bt_name);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.bt_check);
            holder.positionView = (TextView)convertView.findViewById(R.id.list_position);
            convertView.setOnClickListener(itemClickListener);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.nameView.setText(((OptionItem) devices.get(position)).getName());
        holder.checkBox.setChecked(((OptionItem) devices.get(position)).isSelected());
        // The click listener parses this text as an index into devices, which holds while
        // positions are numbered from 0 in append order.
        holder.positionView.setText(String.valueOf(((OptionItem) devices.get(position)).getPosition()));
        
        // Selected rows show their name in black, others in grey.
        if (((OptionItem) devices.get(position)).isSelected())
        	holder.nameView.setTextColor(Color.parseColor("#000000"));
        else
        	holder.nameView.setTextColor(Color.parseColor("#808285"));
        return convertView;
    }
}
