/*
 * Lets the user set how many days a ticket stays valid for the current business. The field starts
 * from PddApplication.CUTSETDAY, and Save sends the trimmed text with the unit "d" to
 * pddService.updateTicketAeadTime. When the server replies with code 200, the new value is stored
 * back into CUTSETDAY before the screen closes.
 */
package pro.pdd.com;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import pro.pdd.com.bean.MchInfo;
import pro.pdd.com.bean.SetStockInfo;
import pro.pdd.com.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetStockActivity extends BaseActivity {
    @BindView(R.id.editDay)
    EditText editDay;

    @BindView(R.id.btn_Save)
    Button btn_Save;

    private MchInfo mchInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.set_stock_act);
        setTitle("设置有效期");
        setLeftImagine();
        ButterKnife.bind(this);
        mchInfo = new Gson().fromJson(PddApplication.sharedPreferences.getString(PddApplication.PDD_MCH_INFO,""),MchInfo.class);
        editDay.setText(PddApplication.CUTSETDAY);


        btn_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked; the text is sent after trimming, so an entry like "
                // 30 " goes out as "30".
                if(editDay.getText().toString().trim().equals("")){
                    ToastUtil.showShortToast("请输入有效期");
                    return;
                }
                updateTicketAeadTime(editDay.getText().toString().trim());
            }
        });



    }

    /**
     * conetnt is final so the response callback can store the same string into CUTSETDAY.
     */
    private void updateTicketAeadTime(final String conetnt){
        SetStockInfo.PostInfo postInfo = new SetStockInfo.PostInfo();
        postInfo.id = PddApplication.busID;
        postInfo.ticketExpirationTime = conetnt;
        // The unit is fixed at days; only the number comes from the field.
        postInfo.ticketExpirationTimeUnit = "d";

        pddService.updateTicketAeadTime(postInfo).enqueue(new Callback<SetStockInfo>() {
            @Override
            public void onResponse(Call<SetStockInfo> call, Response<SetStockInfo> response) {
                if(!ToastUtil.testBody(response.body())){
                    return;
                }

                SetStockInfo stockInfo = response.body();
                Log.d("TAGA",new Gson().toJson(response.body()));
                ToastUtil.showShortToast(stockInfo.message);
                if(stockInfo.code == 200){
                    // CUTSETDAY changes only after the server accepts the value, so a rejected or
                    // failed save leaves the previous value for the next visit.
                    PddApplication.CUTSETDAY = conetnt;
                    finish();
                }
            }

            @Override
            public void onFailure(Call<SetStockInfo> call, Throwable t) {
                Log.e("TAGA",""+t.getMessage());
                ToastUtil.showShortToast(getString(R.string.request_error));
            }
        });
    }
}
