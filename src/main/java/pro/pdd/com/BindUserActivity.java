/*
 * Links a person to the user id passed in the intent extra "userId". The get-code button sends the
 * typed phone number to the verification-code endpoint. After an HTTP 200 reply it disables the
 * button for a 60-second countdown. The confirm button checks phone, name and code, then posts
 * them with the device id, user id and a fixed terminal type. On an HTTP 200 reply with body code
 * 0 it opens MainActivity. The countdown timer is started by setCountTime and cancelled in
 * onDestroy.
 */
package pro.pdd.com;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pro.pdd.com.bean.LoginInfo;
import pro.pdd.com.bean.SaveUserInfo;
import pro.pdd.com.utils.ToastUtil;
import pro.pdd.com.utils.Utils;
import pro.pdd.com.utils.Validator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindUserActivity extends BaseActivity {
    /**
     * Read from the launching intent; it is null when the extra is missing, and it is sent as-is
     * in saveLoginInfo.
     */
    private String userId;
    @BindView(R.id.edit_real_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText eidtPhone;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.btn_get_code)
    TextView btnCode;
    @BindView(R.id.btn_sure)
    Button btnSure;
    /**
     * Set only after a successful code request, so it stays null if no code was ever sent.
     */
    private CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.bind_user_activity);
        setTitle("绑定开票人");
        setLeftImagine();
        // Must follow setContentLayout, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        userId = getIntent().getStringExtra("userId");
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Validator.isMobile(eidtPhone.getText().toString())){
                    ToastUtil.showShortToast("请输入正确的手机号码");
                }else{
                    getVercode();
                }
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked in order phone, name, code; the first one that fails shows its toast and
                // nothing is sent.
                if(!Validator.isMobile(eidtPhone.getText().toString())){
                    ToastUtil.showShortToast("请输入正确的手机号码");
                }else if(editName.getText().toString().trim().equals("")){
                    ToastUtil.showShortToast("请输入真实姓名");
                }else if(editCode.getText().toString().trim().equals("")){
                    ToastUtil.showShortToast("请输入验证码");
                }else{
                    saveLoginInfo();
                }
            }
        });
    }
    private void setCountTime(){
        // Runs for 60 s with a tick every second; the label shows whole seconds left, e.g. 58,999
        // ms left gives 58,999/1000 = 58.
        countDownTimer = new CountDownTimer(60 * 1000,1 * 1000){
            @Override
            public void onTick(long l) {
                btnCode.setText(l/1000+"秒后重新获取");
            }

            @Override
            public void onFinish() {
                // Puts the button back in its clickable state, undoing the gray disabled state set
                // in getVercode.
                btnCode.setTextColor(getColor(R.color.colorPrimary));
                btnCode.setEnabled(true);
                btnCode.setText("获取验证码");
            }
        }.start();
    }
    private void getVercode(){
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.postCode.phoneNo = eidtPhone.getText().toString().trim();
        pddService.getVercode(loginInfo.postCode).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                ToastUtil.dimissLoading();
                Log.d("TAGA","__登录结果___"+response.code());
                // Only an exact 200 counts as sent; any other status leaves the button enabled, so
                // the user can retry.
                if(response.code() != 200){
                    ToastUtil.showShortToast("服务器异常");
                }else{
                    // The button stays disabled until the countdown's onFinish enables it again.
                    setCountTime();
                    btnCode.setTextColor(Color.GRAY);
                    btnCode.setEnabled(false);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.d("TAGA","绑定22----"+t.getMessage());
                ToastUtil.showShortToast(getString(R.string.request_error));
                ToastUtil.dimissLoading();
            }
        });
    }
    private void saveLoginInfo(){
        SaveUserInfo saveUserInfo = new SaveUserInfo();
        saveUserInfo.postInfo.name = editName.getText().toString().trim();
        saveUserInfo.postInfo.phoneNo = eidtPhone.getText().toString().trim();
        // Pairs the binding with this device's id, taken from Utils.
        saveUserInfo.postInfo.registrationId = Utils.getDeviceId(this);
        saveUserInfo.postInfo.userId = userId;
        saveUserInfo.postInfo.termType = "5";
        saveUserInfo.postInfo.vercode = editCode.getText().toString().trim();
        pddService.saveLoginInfo(saveUserInfo.postInfo).enqueue(new Callback<SaveUserInfo>() {
            @Override
            public void onResponse(Call<SaveUserInfo> call, Response<SaveUserInfo> response) {
                ToastUtil.dimissLoading();
                if(!ToastUtil.testBody(response.body()))return;
                Log.d("TAGA","绑定----"+response.code());
                if(response.code() != 200){
                    ToastUtil.showShortToast("服务器异常");
                }else{
                    // The server message is shown for every parsed reply; only body code 0 goes on
                    // to the main screen.
                    ToastUtil.showShortToast(response.body().msg);
                    if(response.body().code != 0)return;
                    // This activity is not finished, so it stays on the back stack under
                    // MainActivity.
                    startActivity(new Intent(BindUserActivity.this,MainActivity.class));
                }
            }

            @Override
            public void onFailure(Call<SaveUserInfo> call, Throwable t) {
                Log.d("TAGA","绑定2----"+t.getMessage());
                ToastUtil.showShortToast(getString(R.string.request_error));
                ToastUtil.dimissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown would otherwise keep running and write to this closed screen's button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
