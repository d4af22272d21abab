/*
 * Dialog that scans for nearby Bluetooth devices and lets the user pick one, built like PairDialog
 * but wired to SelectDeviceListAdapter, SelectDiscoveryReceiver and ScanButtonListener. The caller
 * supplies the cancel and connect handlers and the device list, which is shared with the adapter
 * and the receiver. Creating the dialog registers for device-found and discovery-finished
 * broadcasts and starts a scan; stopping it unregisters that receiver.
 */
package com.zalrotro.korea.bluetooth;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zalrotro.korea.phone.relayi.R;

import java.util.ArrayList;

public class DeviceListDialog extends Dialog {
    private Context context;
    private ListView deviceList;
    private ImageButton refreshButton;
    private ImageButton cancelButton;
    ImageButton connectButton;
    private View.OnClickListener cancelListener;
    private View.OnClickListener connectListener;
    private View.OnClickListener refreshListener = new ScanButtonListener(this);
    private final BroadcastReceiver discoveryReceiver = new SelectDiscoveryReceiver(this);
    /**
     * Next position number for a found device; ScanButtonListener resets it to 0 with the list.
     */
    int deviceCount = 0;
    SelectDeviceListAdapter adapter;
    BluetoothAdapter bluetoothAdapter;
    ArrayList devices;

    public DeviceListDialog(Context context, android.view.View.OnClickListener cancelListener, android.view.View.OnClickListener connectListener, ArrayList devices) {
        super(context, android.R.style.Theme_Translucent);
        this.context = context;
        this.cancelListener = cancelListener;
        this.connectListener = connectListener;
        this.devices = devices;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
    		// Must come before setContentView, since window features cannot be requested once
    		// content is added.
    		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A fresh LayoutParams replaces the window's attributes, here only to dim what is behind
		// the dialog by half.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.50f;
		this.getWindow().setAttributes(lp);
    	    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_dialog);

        deviceList = (ListView)findViewById(R.id.lv_bt_listview);
        refreshButton = (ImageButton)findViewById(R.id.bt_refresh);
        cancelButton = (ImageButton)findViewById(R.id.ib_cancel);
        connectButton = (ImageButton)findViewById(R.id.ib_connect);
        // Stays disabled until SelectItemClickListener enables it on a row click.
        connectButton.setEnabled(false);
        refreshButton.setOnClickListener(refreshListener);
        cancelButton.setOnClickListener(cancelListener);
        connectButton.setOnClickListener(connectListener);
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(discoveryReceiver, filter);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        
        adapter = new SelectDeviceListAdapter(this, context, devices);
        deviceList.setAdapter(adapter);
        
        // Any running scan is cancelled first so a new one starts from the beginning.
        if (bluetoothAdapter.isDiscovering()) {
        	bluetoothAdapter.cancelDiscovery();
        }
        bluetoothAdapter.startDiscovery();
        
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onCreate on the same context.
        context.unregisterReceiver(discoveryReceiver);
        super.onStop();
       
    }


}
