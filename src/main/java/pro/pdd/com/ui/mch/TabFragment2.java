/*
 * Has the same layout and request as TabFragment, but calls pddService.getFenPiaoInfo and renders
 * rows with FenFaAdapter. The request is built once in onCreateView with status "0" and values
 * copied from PddApplication. It is sent from onCreateView and again on every onResume, including
 * the first. Only onCreateView shows a loading dialog. Both callbacks dismiss the dialog held in
 * the field, and the host must be FPActivity.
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
import pro.pdd.com.adapter.FenFaAdapter;
import pro.pdd.com.bean.FenPiaoInfo;
import pro.pdd.com.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TabFragment2 extends Fragment {
    private String busName;
    private String nsrsbh;
    ListView listview;
    FPActivity fPActivity;
    FenFaAdapter fenFaAdapter;
    LinearLayout lNone;
    private FenPiaoInfo fenPiaoInfo;
    private List<FenPiaoInfo.Records> recordsList;
    private ZLoadingDialog zLoadingDialog;

    /**
     * Stores the two strings under "name" and "nsrsbh" in the fragment arguments.
     */
    public static TabFragment2 newInstance(String busName, String nsrsbh) {
        Bundle args = new Bundle();
        args.putString("name", busName);
        args.putString("nsrsbh", nsrsbh);
        TabFragment2 fragment = new TabFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fenfa, container, false);
        listview = root.findViewById(R.id.listview);
        lNone = root.findViewById(R.id.l_none);
        // The cast requires FPActivity as host, because initValues calls its pddService.
        fPActivity = (FPActivity) getActivity();
        // Kept in a field so onResume can resend the same request. The PddApplication values are
        // copied at this point.
        fenPiaoInfo = new FenPiaoInfo();
        fenPiaoInfo.postData.diskNo = PddApplication.diskNo;
        fenPiaoInfo.postData.uniformCreditCode = PddApplication.uniformCreditCode;
        fenPiaoInfo.postData.status = "0";

        // Only this first request shows a loading dialog. Requests from onResume reuse the same
        // field when dismissing.
        zLoadingDialog = ToastUtil.showLoading3(getActivity(), "正在获取...");

        initValues(fenPiaoInfo);

        return root;
    }

    private void initValues(FenPiaoInfo fenPiaoInfo) {

        // Logs the outgoing request body as JSON.
        Log.d("TAGA", "--T--" + new Gson().toJson(fenPiaoInfo.postData));
        fPActivity.pddService.getFenPiaoInfo(fenPiaoInfo.postData).enqueue(new Callback<FenPiaoInfo>() {
            @Override
            public void onResponse(Call<FenPiaoInfo> call, Response<FenPiaoInfo> response) {
                zLoadingDialog.dismiss();
                // Returns early when ToastUtil.testBody rejects the body. The null checks below
                // still guard the body and its data.
                if (!ToastUtil.testBody(response.body())) return;
                FenPiaoInfo fenPiaoInfo = response.body();
                Log.d("TAGA", "--TAB2222--" + new Gson().toJson(response.body()));
                if (fenPiaoInfo != null && fenPiaoInfo.data != null) {
                    recordsList = fenPiaoInfo.data;
                    // Hides the empty view only when records exist. An empty result keeps the
                    // current visibility.
                    if (recordsList.size() > 0) {
                        lNone.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                    }
                    // A new adapter replaces the old one on each response.
                    fenFaAdapter = new FenFaAdapter(getActivity(), recordsList);
                    listview.setAdapter(fenFaAdapter);
                }
            }

            @Override
            public void onFailure(Call<FenPiaoInfo> call, Throwable t) {
                // A failure only dismisses the dialog, with no log or toast, and the list keeps
                // its previous content.
                zLoadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.d("TAGA", "hahah2");
        // Resends the request on each resume so the list reflects changes made while another
        // screen was on top. It relies on fenPiaoInfo set in onCreateView.
        initValues(fenPiaoInfo);
        super.onResume();
    }
}
