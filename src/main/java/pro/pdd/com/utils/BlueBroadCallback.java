package pro.pdd.com.utils;

import android.bluetooth.BluetoothDevice;

/**
 * Receives what BlueBroadcastReceiver hears about Bluetooth scans and the adapter state.
 */
public interface BlueBroadCallback {
    void foundBlue(BluetoothDevice device);//搜索到设备

    void blueState(int state);//蓝牙状态，BluetoothAdapter.STATE_*

    void finishedBlue();//搜索结束
}
