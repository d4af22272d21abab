/*
 * Client side of a Bluetooth link: creates an RFCOMM socket to the chosen device for the service
 * UUID and connects it on this thread. A failed connect closes the socket and reports to the
 * service, which goes back to listening. Success passes the socket to the service's connected
 * method.
 */
package com.zalrotro.korea.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

class ConnectThread extends Thread {

    final BluetoothService manager;
    private final BluetoothDevice device;
    private final BluetoothSocket socket;

    public ConnectThread(BluetoothService manager, BluetoothDevice device) {
        super();
        BluetoothSocket socket = null;
        this.manager = manager;
        this.device = device;
        try {
            socket = this.device.createRfcommSocketToServiceRecord(manager.serviceUuid);
        }
        catch (IOException e) {
        }
        this.socket = socket;
    }

    public void cancel() {
        try {
        	this.socket.close();
        }
        catch (IOException e) {
        }
    }

    public void run() {
        setName("ConnectThread Secure");
        // An ongoing device scan slows connection attempts, so it is stopped first.
        this.manager.bluetoothAdapter.cancelDiscovery();
        try
        {
          this.socket.connect();
        }
        catch (IOException e) {
          try {
        	  this.socket.close();
          }
          catch (IOException e1) {
          }
          this.manager.connectionFailed();
          return;
        }
        // Cleared first because connected cancels any remaining connectThread, which would close
        // the socket just opened here.
        synchronized (this.manager) {
        	this.manager.connectThread = null;
        }

        this.manager.connected(this.socket, this.device);
    }
}
