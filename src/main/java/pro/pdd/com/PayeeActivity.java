/*
 * Lets the user edit the payee, checker and drawer names stored for the current business. The
 * screen fills its three fields from the merchant JSON cached in SharedPreferences, and Save sends
 * the trimmed values to the server through pddService.updateBusiness. When the server answers with
 * code 200, initMchInfo fetches the merchant record again, writes it back to the same preference
 * key and only then closes the screen, so later readers of that key see the new names.
 */
package pro.pdd.com;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import pro.pdd.com.bean.MchListInfo;
import pro.pdd.com.bean.PayeeInfo;
import pro.pdd.com.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayeeActivity extends BaseActivity {
    @BindView(R.id.editpayee)
    EditText editpayee;
    @BindView(R.id.editchecker)
    EditText editchecker;
    @BindView(R.id.editdrawer)
    EditText editdrawer;
    @BindView(R.id.btn_Save)
    Button btn_Save;
    private MchListInfo mchInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode shifts the window so the focused field stays visible above the keyboard instead
        // of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentLayout(R.layout.payee_activity);
        // Binding searches the window's views, so it has to come after setContentLayout has put
        // the layout in place.
        ButterKnife.bind(this);
        setTitle("开票人设置");
        setLeftImagine();



        // Requires PDD_MCH_INFO to hold merchant JSON with a data object, since the three fields
        // below read from mchInfo.data directly.
        mchInfo = new Gson().fromJson(PddApplication.sharedPreferences.getString(PddApplication.PDD_MCH_INFO,""),MchListInfo.class);

        editchecker.setText(mchInfo.data.checker);
        editpayee.setText(mchInfo.data.payee);
        editdrawer.setText(mchInfo.data.drawer);


        btn_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the drawer is required: a value of only spaces trims to an empty string and
                // is rejected, while payee and checker may be left blank.
                if(editdrawer.getText().toString().trim().equals("")){
                    ToastUtil.showShortToast("请输入开票人");
                    return;
                }
                updateBusiness();

            }
        });

    }
    /**
     * Holds the latest merchant record fetched by initMchInfo.
     */
    MchListInfo mchInfos;
    private void updateBusiness(){
        PayeeInfo.PostInfo postInfo = new PayeeInfo.PostInfo();
        postInfo.payee= editpayee.getText().toString().trim();
        postInfo.checker= editchecker.getText().toString().trim();
        postInfo.drawer  = editdrawer.getText().toString().trim();
        // The record to update is chosen by the business id kept in PddApplication.busID.
        postInfo.id = PddApplication.busID;

        pddService.updateBusiness(postInfo).enqueue(new Callback<PayeeInfo>() {
            @Override
            public void onResponse(Call<PayeeInfo> call, Response<PayeeInfo> response) {
                // Any body rejected by ToastUtil.testBody ends the callback before the server
                // message is shown.
                if(!ToastUtil.testBody(response.body())){
                    return;
                }

                PayeeInfo payeeInfo = response.body();
                if(payeeInfo == null){
                    return;
                }
                ToastUtil.showShortToast(payeeInfo.message);
                // Only code 200 triggers the refetch; on other codes the server message is shown
                // and the screen stays open for another try.
                if(payeeInfo.code == 200){
                    initMchInfo();
                }
            }
            @Override
            public void onFailure(Call<PayeeInfo> call, Throwable t) {
                ToastUtil.showShortToast(getString(R.string.request_error));

            }
        });
    }

    private void initMchInfo(){
        pddService.getBizInfo(PddApplication.busID).enqueue(new Callback<MchListInfo>() {
            @Override
            public void onResponse(Call<MchListInfo> call, Response<MchListInfo> response) {
                if(!ToastUtil.testBody(response.body())){
                    return;
                }
                mchInfos =  response.body();
                if(mchInfos == null){
                    return;
                }
                String json = new Gson().toJson(response.body());
                Log.d("TAGA",json+"商户信息");
                Log.d("TAGA",response.code()+"222");

                // commit writes synchronously, so the refreshed JSON is stored before finish
                // returns to the previous screen.
                SharedPreferences.Editor edit = PddApplication.sharedPreferences.edit();
                edit.putString(PddApplication.PDD_MCH_INFO,json);
                edit.commit();
                finish();


            }
            @Override
            public void onFailure(Call<MchListInfo> call, Throwable t) {
                ToastUtil.showShortToast(getString(R.string.request_error));
                ToastUtil.dimissLoading();
            }
        });
    }

}
