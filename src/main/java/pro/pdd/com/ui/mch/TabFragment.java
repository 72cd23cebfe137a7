/*
 * Lists records for one tab of FPActivity. It builds a request from PddApplication.diskNo and
 * uniformCreditCode with status "0", shows a loading dialog, sends the request through
 * FPActivity's pddService.getWclgxx, and fills the ListView with a FenAdapter. rfValue resends the
 * same stored request. The host must be FPActivity, and onCreateView must run before rfValue.
 */
package pro.pdd.com.ui.mch;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.zyao89.view.zloading.ZLoadingDialog;

import java.util.List;

import pro.pdd.com.FPActivity;
import pro.pdd.com.PddApplication;
import pro.pdd.com.R;
import pro.pdd.com.adapter.FenAdapter;
import pro.pdd.com.bean.FenPiaoInfo;
import pro.pdd.com.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TabFragment extends Fragment {
    private String busName;
    private String nsrsbh;
    ListView listview;
    FPActivity fPActivity;
    FenAdapter fenAdapter;
    LinearLayout lNone;
    private FenPiaoInfo fenPiaoInfo;
    private List<FenPiaoInfo.Records> recordsList;
    private ZLoadingDialog zLoadingDialog;

    /**
     * Packs the two strings under the keys "name" and "nsrsbh" into the fragment arguments.
     */
    public static TabFragment newInstance(String busName, String nsrsbh) {
        Bundle args = new Bundle();
        args.putString("name", busName);
        args.putString("nsrsbh", nsrsbh);
        TabFragment fragment = new TabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fenfa, container, false);
        listview = root.findViewById(R.id.listview);
        lNone = root.findViewById(R.id.l_none);
        // The cast fails unless the host is FPActivity, whose pddService every request uses.
        fPActivity = (FPActivity) getActivity();
        // The request is built once and kept in a field so rfValue can resend it. The values are
        // copied now, so later changes to PddApplication.diskNo do not reach it.
        fenPiaoInfo = new FenPiaoInfo();
        fenPiaoInfo.postData.diskNo = PddApplication.diskNo;
        fenPiaoInfo.postData.uniformCreditCode = PddApplication.uniformCreditCode;
        fenPiaoInfo.postData.status = "0";

        // Stored in a field because the callbacks dismiss whichever dialog was shown last.
        zLoadingDialog = ToastUtil.showLoading3(getActivity(), "正在获取...");

        initValues(fenPiaoInfo);

        return root;
    }

    /**
     * Shows a fresh loading dialog and resends the same request. It needs fPActivity and
     * fenPiaoInfo, which onCreateView sets.
     */
    public void rfValue() {

        zLoadingDialog = ToastUtil.showLoading3(getActivity(), "正在获取...");

        initValues(fenPiaoInfo);

    }

    private void initValues(FenPiaoInfo fenPiaoInfo) {
        Log.d("TAGA", "_PddApplication.busID___" + PddApplication.busID);
        fPActivity.pddService.getWclgxx(fenPiaoInfo.postData).enqueue(new Callback<FenPiaoInfo>() {
            @Override
            public void onResponse(Call<FenPiaoInfo> call, Response<FenPiaoInfo> response) {
                // Dismissed before the body is checked, so the dialog closes even when there is no
                // data.
                zLoadingDialog.dismiss();
                FenPiaoInfo fenPiaoInfo = response.body();
                Log.d("TAGA", "--TAB1111--" + new Gson().toJson(response.body()));
                if (fenPiaoInfo != null && fenPiaoInfo.data != null) {
                    recordsList = fenPiaoInfo.data;
                    // Visibility only ever switches toward the list. An empty result leaves the
                    // current visibility as it is.
                    if (recordsList.size() > 0) {
                        lNone.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                    }
                    // Each response replaces the adapter with a new one over the new list.
                    fenAdapter = new FenAdapter(getActivity(), recordsList);
                    listview.setAdapter(fenAdapter);
                }
            }

            @Override
            public void onFailure(Call<FenPiaoInfo> call, Throwable t) {
                // A failure only logs the error, and the list keeps whatever it showed before.
                zLoadingDialog.dismiss();

                Log.e("TAGA", "--TAB1111--", t);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
