/*
 * Lets the logged-in user change their password. onCreate binds the views through ButterKnife and
 * adds a click handler that checks the three fields in order, stopping at the first failure with a
 * toast. When every check passes, updatePwd sends the user id, the old password and the new
 * password through pddService. A reply with code 200 clears the saved token, opens the login
 * screen and closes the tracked activities. Any other code shows the server's message, and a
 * network failure shows the generic request error.
 */
package pro.pdd.com;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import pro.pdd.com.bean.UppwInfo;
import pro.pdd.com.utils.ActivityCollectorUtil;
import pro.pdd.com.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatePwActivity extends BaseActivity {
    @BindView(R.id.editoldPw)
    EditText editoldPw;
    @BindView(R.id.editNewPw)
    EditText editNewPw;
    @BindView(R.id.editNewPwSure)
    EditText editNewPwSure;
    @BindView(R.id.btn_sure)
    Button btnSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN shifts the window so the focused field stays above the soft keyboard, instead
        // of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentLayout(R.layout.up_pw_activity);
        // Must come after setContentLayout because the bound views are looked up in the inflated
        // layout; before binding, the four fields are null.
        ButterKnife.bind(this);
        setTitle("修改密码");
        setLeftImagine();

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old password only has to be non-blank after trimming; its length is not
                // checked.
                if (editoldPw.getText().toString().trim().equals("")) {
                    ToastUtil.showShortToast("请输入旧密码");
                    return;
                }
                // Length is counted after trimming, so "  12345 " (5 characters once trimmed) is
                // rejected.
                if (editNewPw.getText().toString().trim().length()<6) {
                    ToastUtil.showShortToast("新密码应不小于6位");
                    return;
                }
                // Compares the raw, untrimmed texts, so a trailing space in only one of the two
                // fields counts as a mismatch.
                if (!editNewPwSure.getText().toString().equals(editNewPw.getText().toString())) {
                    ToastUtil.showShortToast("两次密码输入不一致");
                    return;
                }
                updatePwd();
            }
        });
    }

    private void updatePwd() {
        UppwInfo.PostData postData=new UppwInfo.PostData();
        postData.id= PddApplication.USERID;
        // The values are sent exactly as typed, without the trim used in the checks.
        postData.originalPwd=editoldPw.getText().toString();
        postData.pwd=editNewPw.getText().toString();
        Call<UppwInfo> call=pddService.updatePwd(postData);
        call.enqueue(new Callback<UppwInfo>() {
            @Override
            public void onResponse(Call<UppwInfo> call, Response<UppwInfo> response) {
                // Returns without any further action when ToastUtil.testBody rejects the body.
                if (!ToastUtil.testBody(response.body())) return;
                UppwInfo lo=response.body();
                Log.d("TAGA","登录----"+new Gson().toJson(response.body()));
                if (lo!=null) {
                    // On 200, drops the stored token, opens login and then finishes every
                    // activity tracked by ActivityCollectorUtil
                    if (lo.code==200) {
                        ToastUtil.showShortToast("密码修改成功");
                        // Putting null through SharedPreferences.Editor removes the key; commit
                        // writes it synchronously, so the token is gone before the login screen
                        // starts.
                        PddApplication.sharedPreferences.edit().putString(PddApplication.PDD_TOKEN, null).commit();
                        Intent intent =new Intent();
                        intent.setClass(UpdatePwActivity.this,LoginActivity.class);
                        startActivity(intent);
                        ActivityCollectorUtil.finishAllActivity();
                    } else {
                        ToastUtil.showShortToast(lo.message);
                    }
                }

            }

            @Override
            public void onFailure(Call<UppwInfo> call, Throwable t) {
                // Covers transport failures only; an HTTP error status arrives in onResponse
                // instead.
                ToastUtil.showShortToast(getString(R.string.request_error));

            }
        });
    }
}
