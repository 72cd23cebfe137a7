package pro.pdd.com.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes scan results, the end of a scan and adapter state changes on to the callback.
 */
public class BlueBroadcastReceiver extends BroadcastReceiver {
    private BlueBroadCallback callback;

    public BlueBroadcastReceiver(BlueBroadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null) {
                callback.foundBlue(device);
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            callback.finishedBlue();
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            callback.blueState(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
        }
    }
}
