package com.zalrotro.korea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrotro.korea.AppRun;
import com.zalrotro.korea.phone.relayi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RelayBluetoothTest {
    Start_Activity start;
    BluetoothDevice peer;

    /** Opens the two-player relay from the start screen's Bluetooth button and answers the discoverable request. */
    Relay_Activity open(int granted) {
        start.findViewById(R.id.bluetooth).performClick();
        Relay_Activity a = AppRun.follow(start, Relay_Activity.class).get();
        IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, asked.intent.getAction());
        shadowOf(a).receiveResult(asked.intent, granted, null);
        AppRun.idle(200);
        return a;
    }

    void startApp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        start = AppRun.startApp();
        peer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(peer).setName("Peer");
    }

    static ListView devices() {
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_bt_listview);
    }

    static String rowName(int i) {
        View row = devices().getAdapter().getView(i, null, devices());
        return ((TextView) row.findViewById(R.id.bt_name)).getText().toString();
    }

    @Test
    public void pairDialogListsDevicesAndCancelCloses() {
        startApp();
        assertTrue(open(Activity.RESULT_CANCELED).isFinishing()); // not discoverable: no game
        Relay_Activity a = open(3600);
        a.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, peer));
        a.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, peer));
        a.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        AppRun.idle(100);
        assertEquals(1, devices().getAdapter().getCount());
        assertEquals("Peer", rowName(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_refresh).performClick();
        a.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        AppRun.idle(100);
        assertEquals(1, devices().getAdapter().getCount());
        assertEquals("No Devices", rowName(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.ib_cancel).performClick();
        assertTrue(a.isFinishing());
    }
}
