/*
 * Holds process-wide state as static fields that the activities read and write directly, such as
 * the preference store, the current business id, the ticket validity days and the active Bluetooth
 * printer socket. onCreate runs before any activity is created, which is what makes
 * sharedPreferences and instance usable from activity code; it also registers the app with the
 * WeChat SDK.
 */
package pro.pdd.com;

import android.bluetooth.BluetoothSocket;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import pro.pdd.com.bean.MchInfo;
import pro.pdd.com.bean.RateListInfo;
import pro.pdd.com.bean.TodayInfo;
import pro.pdd.com.bean.TypeDetailInfo;

public class PddApplication extends MultiDexApplication {
    /**
     * Null until onCreate assigns it; getInstance returns this field.
     */
    public static PddApplication instance;
    /**
     * Backed by the private preference file named "data"; PayeeActivity stores the merchant JSON
     * in it under PDD_MCH_INFO.
     */
    public static SharedPreferences sharedPreferences;
    public static List<TodayInfo.InfoDetail2> dataListthis;
    /**
     * Starts as an empty list, unlike dataListthis, which stays null until something assigns it.
     */
    public static List<RateListInfo.ZeroRateList> dataList = new ArrayList<>();

    public static String PDD_IV_SETTING_KEY = "iv_set_key";
    public static String PDD_IV_TYPE_KEY = "iv_type_key";//设置普票还是专票

    public static String PDD_IV_SHOW_KEY = "iv_show_key";//初始进来设置也票还是专票

    public static String PDD_TOKEN = "pdd_token";//token

    public static String PHONE = "";//手机号

    public static String PDD_TOKEN_TYPE = "pdd_token_type";//记住登录
    public static String PDD_ACC = "pdd_acc";//记录账号
    public static String PDD_PW = "pdd_pw";//记录密码

    public static String PDD_MCH_INFO = "pdd_mch_info";//存储商家信息

    public static String PDD_MCH_TYPE = "pdd_mch_type";//商家状态


    public static boolean IV_PP_STATUS = false;
    public static boolean IV_ZP_STATUS = false;
    public static String USERID = "";//用户的userId;

    public static String busID = "";//公司businessId

    public static String level = "";//vip等级

    public static String uniformCreditCode = "";//统一社会代码

    public static String busName = "";

    /**
     * Kept as text because SetStockActivity shows it in an edit field and stores the entered
     * string back here after a successful save.
     */
    public static String CUTSETDAY = "0";//当前设置的有效期

    public static  String diskNo= "";//税盘编号
    public static String invoiceConfigId = "";

    public static String acc_Token = "";//登陆时token

    public static String registrationId = "";


    /**
     * PrinterSettingActivity's list rows mark a device as connected only when this socket is
     * connected and cutbluetoothName equals the device's name.
     */
    public static BluetoothSocket bluetoothSocket;//当前的蓝牙连接

    public static String cutbluetoothName ;//当前连接的蓝牙名字

    public static int GET_PRODUCT_FLAG = 136;//进货标识
    public static int RETURN_PRODUCT_FLAG = 137;//退货标识

    public static TypeDetailInfo.Records records;//二维码信息的对象

    public static Bitmap shareBitmap;//分享二维码的对象


    public static boolean CAN_REFRESH_LIST = true;//是否可以刷新首页数据 默认可以

    public static IWXAPI api;

    public static MchInfo.ListChild listMch;//记录商店信息

    /**
     * listBus starts as an empty object, while listMch starts null.
     */
    public static  MchInfo.ListChild listBus = new MchInfo.ListChild();

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static PddApplication getInstance(){
        return  instance;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreferences=getSharedPreferences("data",MODE_PRIVATE);
        instance = this;

        // Application.onCreate runs once per process, so WeChat registration happens once before
        // any screen opens.
        regToWx();

    }
    /**
     * 注册微信
     */
    private void regToWx() {
        Log.d("TAGA", "微信");
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, null);

        //将应用的appId注册到微信
        api.registerApp(APP_ID);
    }
}
