/*
 * Lists the business's saved products page by page from pddService, filtered by the search text,
 * with pull-to-refresh and load-more. The fields page, keywords and dataList are shared by the
 * listeners and the Retrofit callbacks. Every restart clears dataList, sets page to 1 and calls
 * getTradeList, which appends each reply and builds a new adapter for page 1. A row click either
 * marks the product as the default (when started without DetailFlag) or returns it to the caller.
 * A long press opens a popup to edit the product in UpdateMchInfoActivity or delete it, after
 * which the list reloads.
 */
package pro.pdd.com.openiv;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import pro.pdd.com.BaseActivity;
import pro.pdd.com.PddApplication;
import pro.pdd.com.R;
import pro.pdd.com.adapter.TypeDetailAdapter;
import pro.pdd.com.bean.CommonlyInfo;
import pro.pdd.com.bean.DeleteInfo;
import pro.pdd.com.bean.MchInfo;
import pro.pdd.com.bean.TypeDetailInfo;
import pro.pdd.com.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter's long-click callback is the onClick(int, View) method below.
 */
public class CommonlyTypeActivity extends BaseActivity implements TypeDetailAdapter.OnItemLongClickListener {

    @BindView(R.id.editSearch)
    EditText editSearch;
    @BindView(R.id.recyMch)
    RecyclerView recyMch;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    private MchInfo mchInfo;
    private TypeDetailAdapter typeDetailAdapter;
    private List<TypeDetailInfo.Records> dataList;
    private String keywords = "";
    /**
     * One-based page number, sent as text; loadFailed moves it back when a later page fails.
     */
    private int page = 1;
    private String pageSize = "20";
    /**
     * Set to -1 when the caller passed no DetailFlag, which selects set-default mode for row
     * clicks.
     */
    private int detailFlag;
    /**
     * Created on each long press and dismissed by the edit and delete handlers.
     */
    CustomPopWindow customPopWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.commonly_type_activity);
        detailFlag = getIntent().getIntExtra("DetailFlag", -1);
        setTitle("商品信息");
        setLeftImagine();
        txtAdd();
        ButterKnife.bind(this);
        dataList = new ArrayList<>();
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 with an empty list.
                dataList.clear();
                page = 1;
                getTradeList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With no rows shown yet (page 1 did not come), load-more asks for page 1 again.
                if (!dataList.isEmpty()) {
                    page ++;
                }
                getTradeList();
            }
        });
        String mch = PddApplication.sharedPreferences.getString(PddApplication.PDD_MCH_INFO, null);
        mchInfo = new Gson().fromJson(mch, MchInfo.class);
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each change in the search text restarts from page 1.
                keywords = editSearch.getText().toString();
                dataList.clear();
                page = 1;
                getTradeList();
            }
        });
    }

    /**
     * Requests the current page for the current keyword and for the business in
     * PddApplication.busID. The reply is appended to dataList, and a page-1 reply also rebuilds
     * the adapter and the list.
     */
    private void getTradeList(){
        // Page 1 follows a cleared list: the adapter is told at once, so it shows no row the list
        // no longer holds.
        if (page == 1 && typeDetailAdapter != null) {
            typeDetailAdapter.notifyDataSetChanged();
        }
        // Keyword captured when the request is sent, compared with keywords when the reply
        // arrives.
        final String name = keywords;
        TypeDetailInfo typeDetailInfo = new TypeDetailInfo();
        typeDetailInfo.postInfo.name = keywords;
        typeDetailInfo.postInfo.businessId = PddApplication.busID;
        typeDetailInfo.postInfo.pageNum = ""+page;
        typeDetailInfo.postInfo.pageSize = pageSize;
        pddService.getCommodityInfo(typeDetailInfo.postInfo).enqueue(new Callback<TypeDetailInfo>() {
            @Override
            public void onResponse(Call<TypeDetailInfo> call, Response<TypeDetailInfo> response) {
                // A reply for an earlier keyword is dropped; only the current keyword's rows are shown.
                if (!name.equals(keywords)) {
                    return;
                }
                TypeDetailInfo typeDetailInfo = response.body();
                Log.d("TAGA", "____" + new Gson().toJson(response.body()));
                // A body that ToastUtil.testBody rejects is handled as a failed load.
                if (!ToastUtil.testBody(typeDetailInfo)) {
                    loadFailed();
                    return;
                }
                // Replies are appended. A page-1 reply follows a cleared list, so the list then
                // holds only that page.
                dataList.addAll(typeDetailInfo.data.list);
                if (page == 1) {
                    // Each page-1 reply builds a new adapter over the same dataList, and initList
                    // attaches it.
                    typeDetailAdapter = new TypeDetailAdapter(CommonlyTypeActivity.this, dataList);
                    typeDetailAdapter.setOnItemLongClickListener(CommonlyTypeActivity.this);
                    refreshLayout.finishRefresh();
                    // Page 1 may also come from a load-more pulled before any row was shown.
                    refreshLayout.finishLoadMore();
                    initList();
                } else {
                    // Later pages only notify the existing adapter, which already wraps dataList.
                    typeDetailAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                }


            }

            @Override
            public void onFailure(Call<TypeDetailInfo> call, Throwable t) {
                ToastUtil.showShortToast(getString(R.string.request_error));
                Log.e("TAGA", t.getMessage());
                ToastUtil.dimissLoading();
                loadFailed();
            }
        });
    }

    /**
     * A page that did not come: its indicator closes, and a load-more page is asked for again next
     * time instead of being skipped.
     */
    private void loadFailed() {
        // For example, if page 3 fails, page goes back to 2, and the next load-more asks for page
        // 3 again.
        if (page > 1) {
            page--;
            refreshLayout.finishLoadMore(false);
        } else {
            refreshLayout.finishRefresh(false);
        }
    }
    /**
     * Called on each page-1 reply, so the layout manager, the adapter and the click listener are
     * attached again to each new adapter.
     */
    private void initList() {
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(this);
        recyMch.setLayoutManager(recyclerViewLayoutManager);
        recyMch.setAdapter(typeDetailAdapter);
        typeDetailAdapter.setOnItemClickListener(new TypeDetailAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Set-default mode: sends the product id with the business id, and closes only
                // when the reply code is 200.
                if (detailFlag == -1) {
                    CommonlyInfo info = new CommonlyInfo();
                    info.postData.businessId = PddApplication.busID;
                    pddService.setDefaultCommodityInfo(info.postData,dataList.get(position).id).enqueue(new Callback<CommonlyInfo>() {
                        @Override
                        public void onResponse(Call<CommonlyInfo> call, Response<CommonlyInfo> response) {
                            Log.d("TAGA","默认____"+new Gson().toJson(response.body()));
                            if (!ToastUtil.testBody(response.body())) {
                                return;
                            }
                            ToastUtil.showShortToast(response.body().message);
                            if (response.body().code == 200) {
                                finish();
                            }
                        }
                        @Override
                        public void onFailure(Call<CommonlyInfo> call, Throwable t) {
                            Log.d("TAGA","默认1____"+t.getMessage());
                            ToastUtil.showShortToast(getString(R.string.request_error));
                            ToastUtil.dimissLoading();
                        }
                    });
                } else {
                    // Pick mode: the record goes back under "result" with GET_PRODUCT_FLAG as the
                    // result code, and AddProductDetailAct.onActivityResult reads it from there.
                    TypeDetailInfo.Records records = dataList.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("result",records);
                    setResult(PddApplication.GET_PRODUCT_FLAG, intent);
                    finish();
                }

            }
        });
    }
    @Override
    protected void onResume() {
        // Runs after onCreate and on return from UpdateMchInfoActivity, so edits made there are
        // reloaded, from page 1.
        dataList.clear();
        page = 1;
        getTradeList();
        super.onResume();
    }

    /**
     * Long-press handler: shows a popup below the pressed row with edit and delete actions for the
     * row at position.
     */
    @Override
    public void onClick(final int position, View view) {
        View view1 = LayoutInflater.from(this).inflate(R.layout.edit_long_view,null);
        TextView editView = view1.findViewById(R.id.tvEdit);
        TextView deleteView = view1.findViewById(R.id.tvDelete);
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes before the edit screen opens, and the row's record is sent
                // along as "detail".
                customPopWindow.dissmiss();
                Intent intent = new Intent();
                intent.setClass(CommonlyTypeActivity.this, UpdateMchInfoActivity.class);
                intent.putExtra("detail", dataList.get(position));
                startActivity(intent);
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteInfo(dataList.get(position).id);
            }
        });
        // Half the row width, so the popup is shifted right to start at the middle of the row.
        int xoff=view.getWidth() / 2;
        Log.d("TAGA","_+_____" + view.getWidth() );
        customPopWindow= new CustomPopWindow.PopupWindowBuilder(CommonlyTypeActivity.this)
                .setView(view1)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(1.f) // 控制亮度
                .create().showAsDropDown(view,xoff,0);
    }
    /**
     * Deletes one product by id. The popup is dismissed whether the request succeeds or fails. On
     * success the list is cleared and reloaded from page 1.
     */
    private void deleteInfo(String id) {
        // The business id, level and name go in the request body; the product id is passed as a
        // separate argument.
        DeleteInfo.PostInfo deleteInfo = new DeleteInfo.PostInfo();
        deleteInfo.businessId = PddApplication.busID;
        deleteInfo.businessLevel = PddApplication.level;
        deleteInfo.businessName = PddApplication.busName;
        pddService.deleteCommidityInfo(deleteInfo,id).enqueue(new Callback<DeleteInfo>() {
            @Override
            public void onResponse(Call<DeleteInfo> call, Response<DeleteInfo> response) {
                DeleteInfo deleteInfo = response.body();
                Log.d("TAGA", "--TAB1111--" + new Gson().toJson(response.body()));
                if (!ToastUtil.testBody(deleteInfo)) {
                    customPopWindow.dissmiss();
                    return;
                }
                ToastUtil.showShortToast(deleteInfo.message);
                // On success the list is cleared and restarted from page 1, so the deleted row
                // disappears.
                dataList.clear();
                customPopWindow.dissmiss();
                page = 1;
                getTradeList();
            }

            @Override
            public void onFailure(Call<DeleteInfo> call, Throwable t) {
                customPopWindow.dissmiss();
            }
        });
    }
}
