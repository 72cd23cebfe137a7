/*
 * Runs the login screen: an optional first-run privacy dialog, account and password entry, a
 * captcha popup, the login request and a follow-up merchant lookup that opens MainActivity. A
 * click on the login button goes through checkPermission, which validates both fields and opens
 * the captcha popup; the popup's confirm button calls loginNet, whose success stores the token and
 * calls initMchInfo. State is shared through fields (the latest captcha response, the reused
 * request body, the popup) and through PddApplication's static preferences and globals. A token
 * already saved in preferences skips the form and goes straight to initMchInfo.
 */
package pro.pdd.com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import pro.pdd.com.bean.DataBean;
import pro.pdd.com.bean.LoginInfo;
import pro.pdd.com.bean.MchInfo;
import pro.pdd.com.utils.APKVersionCodeUtils;
import pro.pdd.com.utils.ToastUtil;
import pro.pdd.com.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    @BindView(R.id.edit_account)
    EditText editAcc;
    @BindView(R.id.edit_pw)
    EditText editPw;
    @BindView(R.id.img_acc)
    ImageView imgAcc;
    @BindView(R.id.img_pw)
    ImageView imgPw;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.txt_forget)
    TextView txt_forget;
    @BindView(R.id.txtVersion)
    TextView txtVersion;
    @BindView(R.id.txtYinsi)
    TextView txtYinsi;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.txtUser)
    TextView txtUser;
    /**
     * Latest captcha response from getCodeImg; loginNet reads its sessionId so the server can
     * match the typed code to the image shown.
     */
    DataBean dataBean;
    MchInfo mchInfos;
    /**
     * Stays 1 from creation until the login button sets it to 2, so the checkPermission call in
     * onCreate does nothing and validation only runs after a click.
     */
    public int CUT_STATE_FLAG = 1;

    /**
     * One request body reused for every attempt; loginNet overwrites its postInfo fields each time
     * and onActivityResult fills the captcha token fields.
     */
    LoginInfo loginInfo = new LoginInfo();
    /**
     * Created by showPopupWindow and dismissed by both login callbacks and the close icon.
     */
    private PopupWindow mPopWindow;

    private ConnectivityManager mConnectivityManager = null;

    private NetworkInfo mActiveNetInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout (R.layout.login_activity);
        ButterKnife.bind(this);
        checkPermission();

        txtVersion.setText(APKVersionCodeUtils.getVerName(this));

        // Kept in a field because getIPAddress queries the active network again at login time.
        mConnectivityManager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);

        mActiveNetInfo = mConnectivityManager.getActiveNetworkInfo();


        // The flag defaults to false, so the privacy dialog appears until the agree button has
        // stored true.
        if (!PddApplication.sharedPreferences.getBoolean("isFirst",false)){
            checkBox.setChecked(false);
            initFirst();
        }else {
            checkBox.setChecked(true);
        }

        // Shows the clear icon only while the account field holds text; the password watcher below
        // does the same for its own icon.
        editAcc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0){
                    imgAcc.setVisibility(View.VISIBLE);
                }else {
                    imgAcc.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editPw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0){
                    imgPw.setVisibility(View.VISIBLE);
                }else {
                    imgPw.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtYinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this,WebViewActivity.class);
                startActivity(intent);
            }
        });

        imgAcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editAcc.setText("");
            }
        });

        imgPw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPw.setText("");
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks that the user asked to log in, which lets checkPermission validate and
                // open the captcha popup.
                CUT_STATE_FLAG = 2;
                if(!checkBox.isChecked()){
                    ToastUtil.showShortToast("请先阅读并同意隐私政策以及用户协议");
                }else {
                    checkPermission();
                }
            }
        });

        txt_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this,ForgetPwActivity.class);
                startActivity(intent);
            }
        });

        txtUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("user",1);
                intent.setClass(LoginActivity.this,WebViewActivity.class);
                startActivity(intent);
            }
        });

        // A non-empty saved token is copied into PddApplication.acc_Token before initMchInfo runs,
        // so that request can use it without a new login.
        if (!PddApplication.sharedPreferences.getString(PddApplication.PDD_TOKEN,"").equals("")){
            PddApplication.acc_Token = PddApplication.sharedPreferences.getString(PddApplication.PDD_TOKEN,"");
            initMchInfo();
        }
        editAcc.setText( PddApplication.sharedPreferences.getString(PddApplication.PDD_ACC,""));
        // loginNet removes this key, so after a login attempt this fills the empty default unless
        // the key is written again.
        editPw.setText( PddApplication.sharedPreferences.getString(PddApplication.PDD_PW,""));
    }

    /**
     * Builds the captcha popup, loads its first image, and wires refresh, close and confirm;
     * confirm sends the trimmed code to loginNet only when it is non-empty.
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupcheck, null);

        // The final true makes the popup focusable so its code field can take keyboard input.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        EditText editCode = contentView.findViewById(R.id.editCode);
        ImageView imgCode = contentView.findViewById(R.id.imgCode);
        ImageView closeImg = contentView.findViewById(R.id.imgClose);
        Button btnSure = contentView.findViewById(R.id.btnSure);

        // Loads an image on open; a tap on the image calls this again for a new image and a new
        // session id.
        getCodeImg(imgCode);

        editCode.setOnClickListener(LoginActivity.this);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        imgCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCodeImg(imgCode);
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editCode.getText().toString().trim().equals("")){
                    ToastUtil.showShortToast("请输入验证码");
                }else {
                    ToastUtil.showLoading(LoginActivity.this,"正在登录...");
                    loginNet(editCode.getText().toString().trim());
                }
            }
        });

        // The popup is anchored to a freshly inflated copy of the login layout and centred with
        // zero offsets.
        View rootView = LayoutInflater.from(this).inflate(R.layout.login_activity, null);
        //设置外部不可点击
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.showAtLocation(rootView, Gravity.CENTER,0,0);
    }

    /**
     * Fetches a captcha and shows it; the image arrives as a Base64 string in data.imgUrl and is
     * decoded to bytes, then to a Bitmap.
     */
    private void getCodeImg(ImageView imgCode) {
        pddService.captcha().enqueue(new Callback<DataBean>() {
            @Override
            public void onResponse(Call<DataBean> call, Response<DataBean> response) {
                // Stored before the check so loginNet always sees the most recent response, even
                // one the check then rejects.
                dataBean = response.body();
                // Returns early, leaving the old image in place, when ToastUtil.testBody rejects
                // the body.
                if (!ToastUtil.testBody(dataBean)) return;
                Log.d("TAGA",dataBean.data.imgUrl+"验证----"+new Gson().toJson(response.body()));
                byte[] decode = Base64.decode(dataBean.data.imgUrl,Base64.DEFAULT);

                Bitmap bmp = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                imgCode.setImageBitmap(bmp);
            }

            @Override
            public void onFailure(Call<DataBean> call, Throwable t) {
                ToastUtil.showShortToast(getString(R.string.request_error));
                ToastUtil.dimissLoading();
            }
        });
    }

    /**
     * Only acts after a login click; an empty account is reported before an empty password, and
     * only when both are filled does the captcha popup open.
     */
    private void checkPermission() {
        if (CUT_STATE_FLAG == 2) {
            if (editAcc.getText().toString().trim().equals("")){
                ToastUtil.showShortToast("请先输入账号");
            }else if (editPw.getText().toString().trim().equals("")){
                ToastUtil.showShortToast("请先输入密码");
            }else {
                showPopupWindow();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 carries captcha token, session id and signature extras, which are copied
        // into the reusable request body.
        if (requestCode==1){
            loginInfo.postInfo.ncToken=data.getStringExtra("nc_token");
            loginInfo.postInfo.ncSessionId=data.getStringExtra("sessionid");
            loginInfo.postInfo.ncSig=data.getStringExtra("sig");
            Log.d("TAGA","_---"+loginInfo.postInfo.ncToken);
            if (loginInfo.postInfo.ncToken!=null) {
                ToastUtil.showLoading(this,"正在登录...");
            }
        }
    }


    /**
     * Shows a non-cancellable privacy dialog; agreeing stores isFirst as true with a synchronous
     * commit, and declining finishes the activity.
     */
    private void initFirst(){
        View privacy = LayoutInflater.from(this).inflate(R.layout.privacy, null);
        TextView txtUserLink = privacy.findViewById(R.id.txtUser);
        TextView txtYinsiLink = privacy.findViewById(R.id.txtYinsi);
        Button btnAgree = privacy.findViewById(R.id.btn_Agre);
        TextView btnNotAgree = privacy.findViewById(R.id.btn_NotAgre);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(privacy);
        builder.setCancelable(false);
        AlertDialog dialog = builder.show();

        txtUserLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("user",1);
                intent.setClass(LoginActivity.this,WebViewActivity.class);
                startActivity(intent);
            }
        });

        txtYinsiLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this,WebViewActivity.class);
                startActivity(intent);
            }
        });

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = PddApplication.sharedPreferences.edit();
                editor.putBoolean("isFirst",true);
                editor.commit();
                dialog.dismiss();
            }
        });
        btnNotAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }

    /**
     * Shares the value 1 with the request code checked in onActivityResult.
     */
    public static final int REQUEST_READ_PHONE_STATE = 1;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // With a granted first permission, an empty captcha token leads to the same field checks
        // as checkPermission and the popup, and any other token requires the agreement box before
        // showing the loading indicator.
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (loginInfo.postInfo.ncToken.equals(""))
                if (editAcc.getText().toString().trim().equals("")){
                    ToastUtil.showShortToast("请先输入账号");
                }else if (editPw.getText().toString().trim().equals("")){
                    ToastUtil.showShortToast("请先输入密码");
                }else {
                    showPopupWindow();
                }else {
                    if(!checkBox.isChecked()){
                        ToastUtil.showShortToast("请先阅读隐私政策以及用户协议");
                    }else {
                        ToastUtil.showLoading(this,"正在登录...");
                    }
                }
            }
        }
    }
    /**
     * Returns the device id from TelephonyManager, or null on Android Q (API 29) and later, when
     * the service is missing, or when the call throws.
     */
    private static String getIMEI(Context context) {
        Log.d("TAGA","11111");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            return null;
        }
        Log.d("TAGA","222222");
        try {
            Log.d("TAGA","33333");
            TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
                if (tm == null) {
                    return null;
                }
                String mImei = tm.getDeviceId();
            Log.d("TAGA","55555:::::"+mImei);
                return mImei;

        } catch (Exception e) {
            Log.d("TAGA","44444"+e);
            return null;
        }
    }

    /**
     * Assembles the login body from the form, device data and the current captcha, then sends it;
     * on success the token is saved and initMchInfo continues the flow.
     */
    private void loginNet(final String code) {
        getIMEI(this);

        // The account is saved and any saved password removed before the request, so the password
        // never stays in preferences whatever the outcome.
        SharedPreferences.Editor editor = PddApplication.sharedPreferences.edit();
        editor.putString(PddApplication.PDD_ACC,editAcc.getText().toString());
        editor.remove(PddApplication.PDD_PW);
        editor.apply();
        loginInfo.postInfo.password=editPw.getText().toString();
        loginInfo.postInfo.loginCode=editAcc.getText().toString();
        loginInfo.postInfo.loginIp=getIPAddress();
        loginInfo.postInfo.deviceType="APP";
        loginInfo.postInfo.deviceId=getIMEI(this);
        // Null when no captcha response has arrived yet; otherwise the session id of the image
        // last loaded.
        loginInfo.postInfo.captchaSessionId=dataBean == null ? null : dataBean.data.sessionId;
        loginInfo.postInfo.captchaCode=code;

        Log.d("TAGA","login----"+loginInfo.postInfo.loginCode);

        PddApplication.registrationId = Utils.getDeviceId(this);
        pddService.login(loginInfo.postInfo).enqueue(new Callback<LoginInfo>() {
            @Override
            public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                ToastUtil.dimissLoading();
                // The popup is closed and the loading indicator hidden before any check, so each
                // outcome returns to the form.
                mPopWindow.dismiss();
                if (!ToastUtil.testBody(response.body()))
                    return;
                LoginInfo info = response.body();
                Log.d("TAGA","登录11----"+response.code());
                if (info == null) {
                    ToastUtil.showShortToast("服务器异常");
                    return;
                }
                // Any code other than 200 shows the server's message and stops.
                if (info.code != 200) {
                    ToastUtil.showShortToast(info.message);
                    return;
                }
                ToastUtil.showShortToast("登录成功");
                SharedPreferences.Editor editor = PddApplication.sharedPreferences.edit();
                editor.putString(PddApplication.PDD_ACC,editAcc.getText().toString());
                // The response's data field is the token; it is committed to preferences and
                // copied to the global used by later requests.
                editor.putString(PddApplication.PDD_TOKEN,info.data);
                editor.commit();
                PddApplication.acc_Token = info.data;
                initMchInfo();
            }

            @Override
            public void onFailure(Call<LoginInfo> call, Throwable t) {
                Log.d("TAGA","登录----"+t.getMessage());
                mPopWindow.dismiss();
                ToastUtil.showShortToast(getString(R.string.request_error));
                ToastUtil.dimissLoading();
            }
        });
    }

    /**
     * Loads the merchant list and copies its first entry into PddApplication globals, then opens
     * MainActivity and finishes this screen; an empty or null list stops with a notice.
     */
    private void initMchInfo(){
        pddService.loadMchInfo(new MchInfo.PostData()).enqueue(new Callback<MchInfo>() {
            @Override
            public void onResponse(Call<MchInfo> call, Response<MchInfo> response) {
                MchInfo info = response.body();

                String ss  = new Gson().toJson(response.body());
                Log.d("TAGA","商户----"+ss);
                Log.d("TAGA","商户----"+PddApplication.busID);
                if (!ToastUtil.testBody(info)) return;
                if (info.code != 200) {
                    ToastUtil.showShortToast(info.message);
                    return;
                }
                if (info.data.list==null||info.data.list.size()==0){
                    ToastUtil.showShortToast("企业状态未在线！");
                    return;
                }
                // The list is known to be non-empty here, so each of these reads the first entry.
                PddApplication.busID = info.data.list.size()>0?info.data.list.get(0).id:"";
                PddApplication.level = info.data.list.size()>0?info.data.list.get(0).level:"";
                PddApplication.uniformCreditCode = info.data.list.size()>0?info.data.list.get(0).uniformCreditCode:"";
                PddApplication.busName = info.data.list.size()>0?info.data.list.get(0).name:"";

                // Level "3" builds a new listMch from the first entry and takes listBus from its
                // parentSubject; any other level writes the entry's fields into the existing
                // listBus object.
                if (info.data.list.get(0).level!=null&&info.data.list.get(0).level.equals("3")){
                    PddApplication.listMch = new MchInfo.ListChild();
                    PddApplication.listMch.level = info.data.list.get(0).level;
                    PddApplication.listMch.id = info.data.list.get(0).id;
                    PddApplication.listMch.name = info.data.list.get(0).name;
                    PddApplication.listMch.shortName = info.data.list.get(0).shortName;
                    PddApplication.listMch.uniformCreditCode = info.data.list.get(0).uniformCreditCode;
                    PddApplication.listBus = info.data.list.get(0).parentSubject;
                }else {
                    PddApplication.listBus.level = info.data.list.get(0).level;
                    PddApplication.listBus.id = info.data.list.get(0).id;
                    PddApplication.listBus.name = info.data.list.get(0).name;
                    PddApplication.listBus.shortName = info.data.list.get(0).shortName;
                    PddApplication.listBus.uniformCreditCode = info.data.list.get(0).uniformCreditCode;
                }
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Call<MchInfo> call, Throwable t) {
                Log.d("TAGA","商户2----"+t.getMessage());
                ToastUtil.showShortToast(getString(R.string.request_error));
                ToastUtil.dimissLoading();
            }
        });
    }

    /**
     * Returns the first non-loopback IPv4 address across all interfaces, and only while the active
     * network is a connected mobile or Wi-Fi link; otherwise, or on a SocketException, null.
     */
    public String getIPAddress() {
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        if (info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_MOBILE || info.getType() == ConnectivityManager.TYPE_WIFI)) {
            try {
                //遍历所有的网络接口
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    // 得到每一个网络接口绑定的所有ip
                    NetworkInterface nif = en.nextElement();
                    for (Enumeration<InetAddress> inet = nif.getInetAddresses(); inet.hasMoreElements(); ) {
                        InetAddress ip = inet.nextElement();
                        if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                            return ip.getHostAddress();
                        }
                    }
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** The number of times the back button has been pressed. */
    private static int backPressCount = 0;

    /** Android physical keystroke to monitor the event */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Each back press adds one and schedules a decrement in exit; returning false here ends
        // this handling without calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            backPressCount++;
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Processing exit. */
    private void exit()
    {

        // Example: a first press makes the count 1, so a toast shows and the count returns to 0
        // after 2000 ms; a second press within that window reaches 2 and leaves the screen.
        if (backPressCount < 2)
        {
            Toast.makeText(getApplicationContext(), "再次点击退出", Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessageDelayed(0, 2000);
        } else{
            super.onBackPressed();
        }
    }

    /** Counts a back press down again once the delay has passed. */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            backPressCount--;
        }
    };

}
