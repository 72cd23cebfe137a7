package pro.pdd.com.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

import pro.pdd.com.PddApplication;

/**
 * Connects to a printer over RFCOMM (serial port profile). The caller builds it on a worker
 * thread: the constructor connects at once, blocking, and reports through the callback.
 */
public class BluetoothConnectThread {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public BluetoothConnectThread(BluetoothDevice device, BluetoothConnectCallback callback) {
        BluetoothSocket socket = null;
        try {
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            // Discovery slows a connection down, so it is stopped first.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                adapter.cancelDiscovery();
            }
            socket.connect();
            // Only one printer is used at a time: the earlier connection is closed.
            if (PddApplication.bluetoothSocket != null && PddApplication.bluetoothSocket != socket) {
                closeQuietly(PddApplication.bluetoothSocket);
            }
            PddApplication.bluetoothSocket = socket;
            PddApplication.cutbluetoothName = device.getName();
            callback.connectSuccess(socket);
        } catch (IOException | SecurityException e) {
            // SecurityException: Bluetooth permission missing (Android 12 and later).
            e.printStackTrace();
            closeQuietly(socket);
            callback.connectFailed(e.getMessage());
        }
    }

    private static void closeQuietly(BluetoothSocket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
