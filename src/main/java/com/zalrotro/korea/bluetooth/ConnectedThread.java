/*
 * Carries data over an open Bluetooth socket: run reads into a 1024-byte buffer in a loop and
 * posts each chunk as handler message 2, while write sends bytes and posts them back as message 3.
 * Any read failure, including one caused by cancel closing the socket, reports a lost connection
 * to the service and ends the thread.
 */
package com.zalrotro.korea.bluetooth;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class ConnectedThread extends Thread {

    final BluetoothService manager;
    private final InputStream inputStream;
    private final OutputStream outputStream;
    private final BluetoothSocket socket;

    public ConnectedThread(BluetoothService manager, BluetoothSocket socket) {
        super();
        InputStream input = null;
        OutputStream output = null;
        this.manager = manager;
        this.socket = socket;
        try {
            input = socket.getInputStream();
            output = socket.getOutputStream();
        }
        catch (IOException e) {
        }
        // A stream that could not be obtained stays null.
        this.inputStream = input;
        this.outputStream = output;
    }

    public void cancel() {
        try {
        	this.socket.close();
        }
        catch (IOException e) {
        }
    }

    public void write(byte[] buffer) {
        try {
        	this.outputStream.write(buffer);
            // The posted message holds the caller's own array, so callers should not change it
            // after writing.
            this.manager.handler.obtainMessage(3, -1, -1, buffer).sendToTarget();
        }
        catch (IOException e) {
        }
    }

    public void run() {
        byte[] buffer = new byte[1024];
        while (true)
            try {
                // Blocks until data arrives. The byte count is passed as arg1 and a copy of the
                // buffer as obj, as the next read refills the buffer.
                int count = this.inputStream.read(buffer);
                this.manager.handler.obtainMessage(2, count, -1, buffer.clone()).sendToTarget();
            }
            catch (IOException e) {
            	this.manager.connectionLost();
            	return;
            }
    }
}
