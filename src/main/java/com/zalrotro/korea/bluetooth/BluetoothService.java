/*
 * Owns one Bluetooth link and the threads that drive it: start listens through an AcceptThread,
 * connect dials out through a ConnectThread, and connected swaps either for a ConnectedThread that
 * reads and writes. The state field is 0 after stop, 1 while listening, 2 while connecting and 3
 * when connected, and every change is posted to the handler as message 1. The handler also gets 2
 * for received bytes, 3 for sent bytes, 4 with the peer's name, 5 when dialing fails and 6 when a
 * link drops. The helper threads read state and clear connectThread while holding this object's
 * lock.
 */
package com.zalrotro.korea.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.UUID;

public class BluetoothService {
	
    private AcceptThread acceptThread;
    ConnectThread connectThread;
    private ConnectedThread connectedThread;
    final Handler handler;
    final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    static final UUID serviceUuid = UUID.fromString("fa87c0d0-afac-11de-8a39-0800200c9a66");
    int state = 0;
    int userStartNum = 1;
    
    public BluetoothService(Handler handler)
    {
    	this.handler = handler;
    }
    
    private synchronized void setState(int newState){
    	state = newState;
    	handler.obtainMessage(1, newState, -1).sendToTarget();
    }
    
    /**
     * Not synchronized itself; start takes the lock, so a failed dial returns the service to
     * listening.
     */
    final void connectionFailed() 
    {
    	Message msg = handler.obtainMessage(5);
        handler.sendMessage(msg);
    	
        start();
    }
    
    final synchronized void connectionLost()
    {
    	Message msg = handler.obtainMessage(6);
        handler.sendMessage(msg);
    	
        // A dropped link also goes back to listening; after stop() the service stays idle.
        if (this.state == 3)
        	start();
    }
    
    public synchronized int getState(){
    	return this.state;
    }
    
    /**
     * The listening thread is left running, so an incoming connection can still win while this
     * dial is in progress.
     */
    public synchronized void connect(BluetoothDevice device)
    {
    	if (this.state == 2 && this.connectThread != null){
    		this.connectThread.cancel();
    		this.connectThread = null;
    	}
    	if (this.connectedThread != null) {
    		this.connectedThread.cancel();
    		this.connectedThread = null;
    	}
    	this.connectThread = new ConnectThread(this, device);
    	this.connectThread.start();
    	setState(2);
    }
    
    public synchronized void connected(BluetoothSocket socket, BluetoothDevice device){
    	if (this.connectThread != null){
    		this.connectThread.cancel();
    		this.connectThread = null;
    	}
    	if (this.connectedThread != null){
    		this.connectedThread.cancel();
    		this.connectedThread = null;
    	}
    	if (this.acceptThread != null){
    		this.acceptThread.cancel();
    		this.acceptThread = null;
    	}
    	
    	this.connectedThread = new ConnectedThread(this, socket);
    	this.connectedThread.start();
    	
    	// Message 4 is queued before setState(3), so the handler learns the peer's name and
    	// user_start_num before it sees the connected state.
    	Message msg = this.handler.obtainMessage(4);
    	Bundle bundle = new Bundle();
    	bundle.putString("device_name", device.getName());
    	bundle.putInt("user_start_num", this.userStartNum);
    	msg.setData(bundle);
    	this.handler.sendMessage(msg);
    	
    	setState(3);
    }
    
    /**
     * Takes the thread reference under the lock but writes outside it, so a slow write does not
     * block other state changes; returns false unless state is 3.
     */
    public boolean write(byte[] out)
    {
    	ConnectedThread thread;
    	synchronized (this)
      {
    		if (this.state != 3)
          return false;
    		thread = this.connectedThread;
      }
    	thread.write(out);
    	return true;
    }
    
    public synchronized void start()
    {
    	if (this.connectThread != null){
    		this.connectThread.cancel();
    		this.connectThread = null;
    	}
    	if (this.connectedThread != null){
    		this.connectedThread.cancel();
    		this.connectedThread = null;
    	}
    	setState(1);
    	if (this.acceptThread == null){
    		this.acceptThread = new AcceptThread(this);
    		this.acceptThread.start();
    	}
    }
    
    public synchronized void stop(){
    	if (this.connectThread != null){
    		this.connectThread.cancel();
    		this.connectThread = null;
    	}
    	if (this.connectedThread != null){
    		this.connectedThread.cancel();
    		this.connectedThread = null;
    	}
    	if (this.acceptThread != null){
    		this.acceptThread.cancel();
    		this.acceptThread = null;
    	}
    	setState(0);
    }
}
