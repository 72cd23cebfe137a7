/*
 * Builds the merchant profile screen from merchant info cached as JSON in shared preferences,
 * filling the name, expiry date and day count. While doing so it writes PddApplication.diskNo and
 * PddApplication.CUTSETDAY, static fields that other screens read. It then asks the hosting
 * MainActivity's pddService for the user id and stores it in PddApplication.USERID. onResume
 * redraws the day count from CUTSETDAY. One click handler serves every row: most rows open an
 * activity, one shows a toast and one shows a contact popup.
 */
package pro.pdd.com.ui.mch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;

import pro.pdd.com.FPActivity;
import pro.pdd.com.MainActivity;
import pro.pdd.com.MchDetailActivity;
import pro.pdd.com.PayeeActivity;
import pro.pdd.com.PddApplication;
import pro.pdd.com.R;
import pro.pdd.com.SetStockActivity;
import pro.pdd.com.SettingActivity;
import pro.pdd.com.UpdatePwActivity;
import pro.pdd.com.bean.MchListInfo;
import pro.pdd.com.bean.UserInfo;
import pro.pdd.com.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MchFragment extends Fragment implements View.OnClickListener {

    /**
     * Declared but never assigned or read in this fragment.
     */
    private MchViewModel notificationsViewModel;
    private TextView txtMchName, txtDate, txtDay;
    MchListInfo mchListInfo;

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {


        // Inflated with a null parent, so layout params from a container are not applied to the
        // root. All eight rows below share this fragment as their click listener.
        View root = inflater.inflate(R.layout.mch_fragment, null);
        root.findViewById(R.id.r_mch_mag).setOnClickListener(this);
        root.findViewById(R.id.r_mch_fp).setOnClickListener(this);
        root.findViewById(R.id.r_dingzhi).setOnClickListener(this);
        root.findViewById(R.id.r_lianxiwomen).setOnClickListener(this);
        root.findViewById(R.id.r_up_pw).setOnClickListener(this);
        root.findViewById(R.id.r_setting).setOnClickListener(this);
        root.findViewById(R.id.r_yxq).setOnClickListener(this);
        root.findViewById(R.id.r_kaipiao).setOnClickListener(this);

        txtMchName = root.findViewById(R.id.txtMchName);
        txtDay = root.findViewById(R.id.txtDay);
        txtDate = root.findViewById(R.id.txtDate);

        // Expects merchant JSON to be stored already under PDD_MCH_INFO, because the lines below
        // read its fields without a null check.
        mchListInfo = new Gson().fromJson(PddApplication.sharedPreferences.getString(PddApplication.PDD_MCH_INFO, ""), MchListInfo.class);
        // Uses the first inventory item's diskNo, or an empty string when the list is empty.
        // TabFragment and TabFragment2 copy this value into their requests.
        PddApplication.diskNo = mchListInfo.data.summaryInventory.summaryInventoryItemVOs.size() > 0 ? mchListInfo.data.summaryInventory.summaryInventoryItemVOs.get(0).diskNo : "";
        // A null or empty shortName falls back to PddApplication.busName.
        txtMchName.setText(mchListInfo.data.shortName != null && !mchListInfo.data.shortName.equals("") ? mchListInfo.data.shortName : PddApplication.busName);
        txtDate.setText("到期时间：" + mchListInfo.data.endDate);
        // Unit "d" uses the number as days; any other unit counts 30 days per unit. For example, 3
        // in another unit gives "90". The result is kept as a string in CUTSETDAY.
        PddApplication.CUTSETDAY = mchListInfo.data.ticketExpirationTimeUnit.equals("d") ? mchListInfo.data.ticketExpirationTime + "" : (mchListInfo.data.ticketExpirationTime * 30) + "";
        txtDay.setText(PddApplication.CUTSETDAY + "天");

        // The cast needs the host to be MainActivity, because the request goes through its
        // pddService.
        getUserId((MainActivity) getActivity());

        return root;
    }

    @SuppressLint("MissingPermission")
    public void callPhone(String Phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + Phone);
        intent.setData(data);
        startActivity(intent);
    }

    private void getUserId(MainActivity activity) {
        activity.pddService.getUserId().enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                UserInfo userInfo = response.body();
                Log.d("TAGA", "-USER--" + new Gson().toJson(response.body()));
                // Only a non-null body with code 200 sets USERID. Any other response leaves it
                // unchanged and shows nothing.
                if (userInfo != null && userInfo.code == 200) {
                    PddApplication.USERID = userInfo.data.id;
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                // The response can arrive after the fragment is detached. getString needs an
                // attached fragment, so the error toast is skipped in that case.
                if (!isAdded()) {
                    return;
                }
                ToastUtil.showShortToast(getString(R.string.request_error));
                ToastUtil.dimissLoading();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        // CUTSETDAY is static and can change while this fragment is hidden. Rereading it on every
        // resume keeps the label current.
        txtDay.setText(PddApplication.CUTSETDAY + "天");
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Each case either starts an activity or shows UI. An unmatched id does nothing.
        switch (v.getId()) {
            case R.id.r_mch_mag:
                intent.setClass(getActivity(), MchDetailActivity.class);
                startActivity(intent);
                break;

            case R.id.r_mch_fp:
                intent.setClass(getActivity(), FPActivity.class);
                startActivity(intent);
                break;

            case R.id.r_dingzhi:
                ToastUtil.showShortToastCenter("暂无定制服务");
                break;

            case R.id.r_lianxiwomen:
                // Inflates the contact popup. Its call button dials a fixed number through
                // callPhone, and the background is dimmed to alpha 0.7 while it is shown.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.contact_popu, null);
                view.findViewById(R.id.txtCall).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callPhone("400-0000000");
                    }
                });
                CustomPopWindow mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                        .setView(view)
                        .enableBackgroundDark(true)
                        .setBgDarkAlpha(0.7f)
                        .create();
                // Shown centered with no x or y offset.
                mCustomPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                break;

            case R.id.r_up_pw:
                intent.setClass(getActivity(), UpdatePwActivity.class);
                startActivity(intent);
                break;

            case R.id.r_setting:
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.r_yxq:
                intent.setClass(getActivity(), SetStockActivity.class);
                startActivity(intent);
                break;
            case R.id.r_kaipiao:
                intent.setClass(getActivity(), PayeeActivity.class);
                startActivity(intent);
                break;
        }

    }
}
