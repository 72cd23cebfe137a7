package pro.pdd.com.utils;

import android.bluetooth.BluetoothSocket;

/**
 * Outcome of a BluetoothConnectThread. The methods are called on the connecting thread.
 */
public interface BluetoothConnectCallback {
    void connectSuccess(BluetoothSocket socket);

    void connectFailed(String errorMsg);

    void connectCancel();
}
