/*
 * Lists paired and newly discovered Bluetooth printers and connects to one that the user taps.
 * initView asks for location permission, reads the adapter state and calls initblueview, which
 * moves the switch, shows the lists and starts discovery and the paired-device scan; devices
 * arriving through foundBlue are added if their major class is IMAGING. A tap hands the device to
 * BluetoothConnectThread on a new thread, and its callbacks on this activity close the loading
 * dialog, with a successful connection routed through handler to refresh both lists. The row that
 * shows the connected label comes from PddApplication.bluetoothSocket and cutbluetoothName.
 */
package pro.pdd.com;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import pro.pdd.com.utils.BluetoothConnectCallback;
import pro.pdd.com.utils.BluetoothConnectThread;
import pro.pdd.com.utils.ToastUtil;

public class PrinterSettingActivity extends BaseActivity implements BluetoothConnectCallback {
    /**
     * Assigned only in enableBluetooth; the scan methods use it without a null check, so they rely
     * on the switch listener having run first.
     */
    BluetoothAdapter mBluetoothAdapter;
    private Switch mSwitch;
    /**
     * Mirrors whether Bluetooth is on; initblueview turns it into the switch position and list
     * visibility.
     */
    private boolean bluetoothOn;
    private LinearLayout linContent;//内容
    private ListView mlistViewPrinter;//已配打印机
    private ListView mlistView;//未配打印机
    private TextView txtNonePei;//已经配对的空数据
    private TextView txtNoneWei;//未配对的空数据
    /**
     * Adapter over deviceList, the paired printers; printerAdapter wraps deviceListNone, the
     * discovered ones.
     */
    private PrinterAdapter hasPrinterAdapter;//打印机列表
    private PrinterAdapter printerAdapter;
    private ProgressBar progressBar;//正在搜索的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.printer_setting_activity);
        setTitle("打印机设置");
        setLeftImagine();
        initView();
    }
    /**
     * Rebuilt from the bonded set on each getPairedBluetoothDevices call.
     */
    List<BluetoothDevice> deviceList = new ArrayList<>();
    /**
     * Not cleared between scans; foundBlue skips names already present, so a device seen in an
     * earlier scan is not added twice.
     */
    List<BluetoothDevice> deviceListNone = new ArrayList<>();
    /**
     * Created on the main thread as an activity field, so messages sent from the connect thread
     * are handled there, where list adapters may be touched. The message contents are ignored: any
     * message closes the loading dialog and refreshes both lists.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("TAGA","链接成功");
            ToastUtil.dimissLoading();
            if (hasPrinterAdapter != null){
                hasPrinterAdapter.notifyDataSetChanged();
            }
            if (printerAdapter != null){
                printerAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void connectSuccess(BluetoothSocket bluetoothSocket) {
        // Posts to handler instead of touching views here, because this callback can arrive from
        // the connecting thread; the socket argument is not used.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void connectFailed(String errorMsg) {
        ToastUtil.showShortToast("连接失败，请重试！");
        ToastUtil.dimissLoading();
    }

    @Override
    public void connectCancel() {
        ToastUtil.showShortToast("连接被取消");
        ToastUtil.dimissLoading();
    }

    @Override
    public void foundBlue(BluetoothDevice bluetoothDevice) {

        // Devices without a name are ignored entirely, since both the duplicate check and the list
        // rows use the name.
        if (bluetoothDevice.getName()!=null){
            Log.d("TAGA",deviceListNone.size()+"___action____"+bluetoothDevice.getName());
            int deviceClass = bluetoothDevice.getBluetoothClass().getMajorDeviceClass();
            // Duplicates are detected by name, not by address, so two devices reporting the same
            // name count as one.
            for (int i = 0; i < deviceListNone.size(); i++) {
                if (bluetoothDevice.getName().equals(deviceListNone.get(i).getName())) {
                    return;
                }
            }
            if (deviceClass == BluetoothClass.Device.Major.IMAGING) {//可用的，表示是打印机
                deviceListNone.add(bluetoothDevice);
            }

            // The refresh and the hiding of the empty label happen for every named, non-duplicate
            // device, whether or not it was added.
            printerAdapter.notifyDataSetChanged();
            txtNoneWei.setVisibility(View.GONE);
        }

    }

    @Override
    public void blueState(int state) {
        // Only the final on and off states are handled; transitional states such as turning on
        // leave the screen unchanged.
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                bluetoothOn = false;
                initblueview();
                Toast.makeText(this, "蓝牙已关闭", Toast.LENGTH_SHORT).show();
                break;
            case BluetoothAdapter.STATE_ON:
                bluetoothOn = true;
                initblueview();
                Toast.makeText(this, "蓝牙已开启", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    @Override
    public void finishedBlue() {
        Toast.makeText(PrinterSettingActivity.this, "打印机搜索完成", Toast.LENGTH_SHORT).show();
        ToastUtil.dimissLoading();
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 9 is the request code sent with ACCESS_FINE_LOCATION in initView; a scan restarts
            // only if that permission was granted and the adapter has already been obtained.
            case 9:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mBluetoothAdapter != null) {
                        startScanBluetooth();
                    }
                }
                break;
        }
    }

    private void initView() {
        if (Build.VERSION.SDK_INT >= 6.0) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 9);
        }
        progressBar = findViewById(R.id.progressBar);
        txtNonePei = findViewById(R.id.txtNonePei);
        txtNoneWei = findViewById(R.id.txtNoneWei);
        mlistViewPrinter = findViewById(R.id.listview_printer);
        mlistView = findViewById(R.id.listview_printer_none);
        mSwitch = findViewById(R.id.mswitch);
        linContent = findViewById(R.id.linContent);
        // Set this listener before initblueview runs. setChecked(true) fires it, and
        // enableBluetooth is where mBluetoothAdapter gets assigned before startDiscovery uses
        // it.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
                if (isCheck) {
                    enableBluetooth();
                } else {
                    if (mBluetoothAdapter != null) {
                        mBluetoothAdapter.disable();
                    }
                }
            }
        });
        // The starting state is read straight from the default adapter, before mBluetoothAdapter
        // is assigned.
        bluetoothOn = isBluetoothEnabled();
        initblueview();
    }
    /** True when the default adapter is enabled. */
    public static boolean isBluetoothEnabled() {
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) return true;
        return false;
    }

    public void enableBluetooth() {
        // When blueState later receives STATE_ON, it sets bluetoothOn and calls initblueview,
        // which starts the scans.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.enable();
            }
        }
    }

    private void initblueview() {
        mSwitch.setChecked(bluetoothOn);
        if (bluetoothOn) {
            // The loading dialog opened here is closed by finishedBlue or by one of the connection
            // callbacks.
            ToastUtil.showLoading(PrinterSettingActivity.this, "正在搜索蓝牙打印机...");
            linContent.setVisibility(View.VISIBLE);
            // Discovery starts before the paired list is built; both read mBluetoothAdapter.
            startDiscovery();
            getPairedBluetoothDevices();
        } else {
            linContent.setVisibility(View.INVISIBLE);
        }
    }


    public void getPairedBluetoothDevices() {

        // Clearing first keeps repeated calls, such as each time Bluetooth is switched on again,
        // from listing the same paired printer twice.
        deviceList.clear();
        //获取已经配对的设备
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        // Only bonded devices whose major class is IMAGING are kept: of a paired phone and a
        // paired printer, only the printer is listed.
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                int deviceClass = device.getBluetoothClass().getMajorDeviceClass();
                Log.d("TAGA","__getName___"+device.getName());
                if (deviceClass == BluetoothClass.Device.Major.IMAGING) {//可用的，表示是打印机
                    deviceList.add(device);
                }
            }
        }

        Log.d("TAGA",deviceList.size()+"");

        // A new adapter is built on each call over deviceList, so the click listener below indexes
        // the same list the rows show.
        hasPrinterAdapter = new PrinterAdapter(deviceList);

        if (deviceList.size()>0){
            txtNonePei.setVisibility(View.GONE);
        }

        mlistViewPrinter.setAdapter(hasPrinterAdapter);

        mlistViewPrinter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                setbluetoothConnect(deviceList.get(i));
            }
        });
    }

    //搜索蓝牙
    private void startDiscovery() {
        startScanBluetooth();
    }

    private void startScanBluetooth() {
        // If we're already discovering, stop it
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }

        // Entries kept from an earlier scan are shown at once, so the empty label is hidden when
        // any exist.
        if (deviceListNone.size()>0){
            txtNoneWei.setVisibility(View.GONE);
        }
        printerAdapter = new PrinterAdapter(deviceListNone);
        mlistView.setAdapter(printerAdapter);

        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                setbluetoothConnect(deviceListNone.get(i));
            }
        });
        // Request discover from BluetoothAdapter
        mBluetoothAdapter.startDiscovery();
    }

    private void setbluetoothConnect(final BluetoothDevice bluetoothDevice) {
        ToastUtil.showLoading(PrinterSettingActivity.this, "连接中...");
        // The connection is made off the main thread; constructing BluetoothConnectThread is all
        // that runs here, and the result comes back through this activity's
        // BluetoothConnectCallback methods.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new BluetoothConnectThread(bluetoothDevice, PrinterSettingActivity.this);
            }
        }).start();
    }

    /**
     * Shared by both lists; it reads the caller's list directly, so changes to deviceList or
     * deviceListNone appear after notifyDataSetChanged.
     */
    class PrinterAdapter extends BaseAdapter{
        List<BluetoothDevice> devices;

        public PrinterAdapter(List<BluetoothDevice> devices) {
            this.devices = devices;
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a fresh row and ignores the recycled view passed in.
            view = LayoutInflater.from(PrinterSettingActivity.this).inflate(R.layout.printer_item, null);
            TextView txtBluetooth = view.findViewById(R.id.txtbluet);
            TextView txtStatus = view.findViewById(R.id.txtstatus);

            Log.d("TAGA","链接2"+PddApplication.cutbluetoothName);

            Log.d("TAGA","链接3"+devices.get(i).getName());

            // A row gets the status label only when the global socket exists, is connected and
            // cutbluetoothName equals the row device's name; every other case hides it.
            if (PddApplication.bluetoothSocket!=null&&PddApplication.bluetoothSocket.isConnected()){
                if (PddApplication.cutbluetoothName.equals(devices.get(i).getName())){
                    Log.d("TAGA","链接");
                    txtStatus.setVisibility(View.VISIBLE);
                }else {
                    Log.d("TAGA","mei链接");
                    txtStatus.setVisibility(View.INVISIBLE);
                }
            }else {
                Log.d("TAGA","mei链接");
                txtStatus.setVisibility(View.INVISIBLE);
            }
            txtBluetooth.setText(devices.get(i).getName());
            return view;
        }
    }

}
