/*
 * Server side of a Bluetooth link: opens an RFCOMM listening socket under the owning
 * BluetoothService's UUID and blocks in accept until a peer connects. Accepted sockets are handed
 * to the service while it is listening or connecting, and dropped otherwise. The loop ends once
 * the service state is 3, or when cancel closes the listening socket.
 */
package com.zalrotro.korea.bluetooth;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

class AcceptThread extends Thread {

    final BluetoothService manager;
    private final BluetoothServerSocket serverSocket;

    public AcceptThread(BluetoothService manager) {
        super();
        BluetoothServerSocket socket = null;
        this.manager = manager;
        try {
            socket = this.manager.bluetoothAdapter.listenUsingRfcommWithServiceRecord("BluetoothChatSecure", this.manager.serviceUuid);
        }
        catch (IOException e) {
        }
        this.serverSocket = socket;
    }

    /**
     * Closing the listening socket makes a blocked accept throw, which ends the loop in run.
     */
    public void cancel() {
        try {
        	if (serverSocket != null)
        		serverSocket.close();
        }
        catch (IOException e) {
        }
    }

    public void run() {
        BluetoothSocket socket = null;
        setName("AcceptThread Secure");
        // Listening could not be opened, e.g. with the adapter off.
        if (serverSocket == null)
        	return;
        while (manager.state != 3)
        {
          try
          {
        	  socket = this.serverSocket.accept();
          }
          catch (IOException e)
          {
            break;
          }
          if (socket != null)
          {
            // Locks the same monitor as the service's synchronized methods, so the state cannot
            // change while this decision is made.
            synchronized (manager)
            {
              switch (manager.state)
              {
              case 0:
              case 3:
                // not listening or already connected: drop the incoming socket
                try
                {
                  socket.close();
                }
                catch (IOException e)
                {
                }
                break;
              case 1:
              case 2:
                // Marks this side as the one that accepted; connected sends the value to the
                // handler under user_start_num.
                manager.userStartNum = 2;
                manager.connected(socket, socket.getRemoteDevice());
                break;
              }
            }
          }
        }
      }
    }
