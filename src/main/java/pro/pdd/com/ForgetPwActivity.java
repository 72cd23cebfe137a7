/*
 * Resets a password through a phone verification code. The get-code button validates the number,
 * requests a code, and after an HTTP 200 reply disables the button for a 60-second countdown. The
 * confirm button checks phone, new-password length and code, then posts them to the
 * forgot-password endpoint. The screen closes only when the reply body's code is 0. The countdown
 * timer is started by setCountTime and cancelled in onDestroy.
 */
package pro.pdd.com;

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

import com.google.gson.Gson;

import pro.pdd.com.bean.LoginInfo;
import pro.pdd.com.bean.UppwInfo;
import pro.pdd.com.utils.ToastUtil;
import pro.pdd.com.utils.Validator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPwActivity extends BaseActivity {
    @BindView(R.id.edit_phone)
    EditText eidtPhone;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.edit_newPw)
    EditText edit_newPw;
    @BindView(R.id.btn_get_code)
    TextView btnCode;
    @BindView(R.id.btn_sure)
    Button btnSure;
    /**
     * Stays null until a code request succeeds.
     */
    private CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.forget_pw_activity);
        ButterKnife.bind(this);
        setTitle("忘记密码");
        setLeftImagine();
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
                // Checked in order phone, password, code; the first one that fails shows its toast
                // and nothing is sent.
                if(!Validator.isMobile(eidtPhone.getText().toString())){
                    ToastUtil.showShortToast("请输入正确的手机号码");
                }else if(edit_newPw.getText().toString().trim().length() < 6){
                    ToastUtil.showShortToast("新密码应不小于6位");
                }else if(editCode.getText().toString().trim().equals("")){
                    ToastUtil.showShortToast("请输入验证码");
                }else{
                    forgetPwd();
                }
            }
        });
    }
    private void setCountTime(){
        // 60 s in one-second ticks; the label shows whole seconds left through integer division.
        countDownTimer = new CountDownTimer(60 * 1000,1 * 1000){
            @Override
            public void onTick(long l) {
                btnCode.setText(l/1000+"秒后重新获取");
            }

            @Override
            public void onFinish() {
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
                // Any status other than 200 keeps the button enabled, so the user can ask again.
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
    private void forgetPwd(){
        UppwInfo.PostData postData = new UppwInfo.PostData();
        // All three fields are sent exactly as typed, without trimming.
        postData.userName = eidtPhone.getText().toString();
        postData.validCode = editCode.getText().toString();
        postData.newPwd = edit_newPw.getText().toString();
        pddService.forgetPwd(postData).enqueue(new Callback<UppwInfo>() {
            @Override
            public void onResponse(Call<UppwInfo> call, Response<UppwInfo> response) {
                if(!ToastUtil.testBody(response.body())) return;
                UppwInfo uppwInfo = response.body();
                Log.d("TAGA",response.code()+"登录----"+new Gson().toJson(response.body()));
                if(uppwInfo != null){
                    ToastUtil.showShortToast(uppwInfo.message);
                    // For a nonzero code the server message stays on screen and the user can
                    // correct the input and retry.
                    if(uppwInfo.code != 0) return;
                    finish();
                }
            }

            @Override
            public void onFailure(Call<UppwInfo> call, Throwable t) {
                ToastUtil.showShortToast(getString(R.string.request_error));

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
