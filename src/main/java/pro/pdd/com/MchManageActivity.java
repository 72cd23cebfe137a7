/*
 * Lists the business record fetched for PddApplication.busID and opens MchDetailActivity when it
 * is tapped. Each reply rebuilds the adapter over recordsList, which holds at most one entry.
 * Typing in the search box fetches again and keeps the record only if its name contains the typed
 * text.
 */
package pro.pdd.com;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import pro.pdd.com.adapter.MchListAdapter;
import pro.pdd.com.bean.MchInfo;
import pro.pdd.com.bean.MchListInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MchManageActivity extends BaseActivity implements BaseActivity.TxtfilterCallBack {
    @BindView(R.id.recyMch)
    RecyclerView recyclerView;
    @BindView(R.id.editSearch)
    EditText editSearch;

    /**
     * Backing list shared with the adapter; it is cleared on each text change and again when each
     * reply arrives.
     */
    private List<MchListInfo.Data> recordsList = new ArrayList<>();
    MchListAdapter mchListAdapter;
    private MchInfo mchInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mch_manage_activity);
        ButterKnife.bind(this);
        setTitle("企业管理");
        setLeftImagine();
        // Every text change clears the list and requests the record again, filtering by the text
        // at that moment.
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                recordsList.clear();
                getBizInfo(editSearch.getText().toString(), "");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mchInfo = new Gson().fromJson(PddApplication.sharedPreferences.getString(PddApplication.PDD_MCH_INFO, ""), MchInfo.class);
        Log.d("TAGA", "商户---" + PddApplication.sharedPreferences.getString(PddApplication.PDD_MCH_INFO, ""));

        // Registers this activity as BaseActivity's filter callback; txtfilterOnClick below
        // ignores the filter values.
        initCallBack(this);
        getBizInfo("", "");

    }

    /**
     * Called after every reply, so each fetch builds a fresh adapter and click listener over the
     * same recordsList.
     */
    private void init() {

        mchListAdapter = new MchListAdapter(MchManageActivity.this, recordsList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mchListAdapter);
        mchListAdapter.setOnItemClickListener(new MchListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                Intent intent = new Intent();
                // Passes the tapped record's id as the "businessId" extra, while MchDetailActivity
                // loads its data from the record cached in shared preferences.
                intent.putExtra("businessId", recordsList.get(pos).id);
                intent.setClass(MchManageActivity.this, MchDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The request sends only busID, and bizName filters the reply on the device. Example: with the
     * name "ABC Trading", typing "ABC" keeps the record and typing "XYZ" empties the list. Empty
     * text keeps it, because every string contains the empty string.
     */
    private void getBizInfo(String bizName, String firstL) {
        pddService.getBizInfo(PddApplication.busID).enqueue(new Callback<MchListInfo>() {
            @Override
            public void onResponse(Call<MchListInfo> call, Response<MchListInfo> response) {
                MchListInfo info = response.body();
                recordsList.clear();
                if (info != null && info.data != null && info.data.name != null && info.data.name.contains(bizName)) {
                    recordsList.add(info.data);
                }
                init();
            }

            @Override
            public void onFailure(Call<MchListInfo> call, Throwable t) {
            }
        });
    }




    @Override
    public void txtfilterOnClick(String typeName, String ivTypeCode, String starDate, String endDate) {
    }
}
