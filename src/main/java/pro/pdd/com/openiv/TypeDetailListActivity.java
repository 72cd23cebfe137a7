/*
 * Shows a paged, searchable list of records fetched through pddService.getCommodityInfo, and opens
 * OrderDetailActivity for a tapped row. Pull-to-refresh and every change of the search text clear
 * dataList, reset page to 1 and fetch again, while load-more raises page and fetches the next one.
 * The callback of getTradeList appends rows to dataList, which the adapter shares. A page-1 reply
 * builds a new adapter and wires it in through initList, later pages only notify it, and
 * loadFailed closes the indicator and rolls back page.
 */
package pro.pdd.com.openiv;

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

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import pro.pdd.com.BaseActivity;
import pro.pdd.com.R;
import pro.pdd.com.adapter.TypeDetailAdapter;
import pro.pdd.com.bean.TypeDetailInfo;
import pro.pdd.com.ui.orderlist.OrderDetailActivity;
import pro.pdd.com.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class TypeDetailListActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.recyMch)
    RecyclerView recyMch;
    @BindView(R.id.editSearch)
    EditText editSearch;

    private List<TypeDetailInfo.Records> dataList;
    private TypeDetailAdapter typeDetailAdapter;

    /**
     * Text of editSearch as of its last change; it starts empty and is sent as it is.
     */
    private String keywords ="";
    /**
     * Sent with every request; nothing in this class assigns it after its empty start.
     */
    private String businessId = "";
    /**
     * 1-based page number, sent as a string; pageSize asks for 20 rows per page.
     */
    private int page = 1;
    private String pageSize = "20";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.type_detail_list_activity);
        setTitle("选择商品");
        setLeftImagine();

        // Must run after setContentLayout so the bound views exist, and before any listener below
        // touches them.
        ButterKnife.bind(this);
        dataList = new ArrayList<>();

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Cleared before the request so the page-1 reply's rows replace the old ones
                // instead of joining them.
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
                    page += 1;
                }
                getTradeList();
            }
        });
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke starts a new page-1 request; replies still in flight for earlier
                // text are dropped by the keyword check in the callback.
                keywords = s.toString();
                dataList.clear();
                page = 1;
                getTradeList();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getTradeList();
    }



    private void getTradeList() {
        // Page 1 follows a cleared list: the adapter is told at once, so it shows no row the list
        // no longer holds.
        if (page == 1 && typeDetailAdapter != null) {
            typeDetailAdapter.notifyDataSetChanged();
        }
        // Copy of the keyword this request was sent with. For example, typing a then ab sends two
        // requests, and when the reply for a comes back keywords is ab, so that reply is ignored.
        final String name = keywords;
        TypeDetailInfo typeDetailInfo = new TypeDetailInfo();
        typeDetailInfo.postInfo.name = keywords;
        typeDetailInfo.postInfo.businessId = businessId;
        typeDetailInfo.postInfo.pageNum = page + "";
        typeDetailInfo.postInfo.pageSize = pageSize;
        pddService.getCommodityInfo(typeDetailInfo.postInfo).enqueue(new retrofit2.Callback<TypeDetailInfo>() {
            @Override
            public void onResponse(Call<TypeDetailInfo> call, Response<TypeDetailInfo> response) {
                // A reply for an earlier keyword is dropped; only the current keyword's rows are shown.
                if (!name.equals(keywords)) {
                    return;
                }
                if (!ToastUtil.testBody(response.body())) {
                    loadFailed();
                    return;
                }
                TypeDetailInfo typeDetailInfo = response.body();
                Log.d("TAGA", response.code() + "1111");
                // Rows are appended to the very list the adapter holds, so a notify or a new
                // adapter is all the display needs.
                dataList.addAll(typeDetailInfo.data.list);
                if (page == 1) {
                    // A fresh adapter wraps the same dataList each time page 1 arrives.
                    typeDetailAdapter = new TypeDetailAdapter(TypeDetailListActivity.this, dataList);
                    refreshLayout.finishRefresh();
                    // Page 1 may also come from a load-more pulled before any row was shown.
                    refreshLayout.finishLoadMore();
                    initList();
                } else {
                    typeDetailAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(Call<TypeDetailInfo> call, Throwable t) {
                ToastUtil.showShortToast(getString(R.string.request_error));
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
        // Example: load-more moved page from 2 to 3 and failed, so page returns to 2 and the next
        // load-more asks for 3 again.
        if (page > 1) {
            page--;
            refreshLayout.finishLoadMore(false);
        } else {
            refreshLayout.finishRefresh(false);
        }
    }

    private void initList() {
        // Runs on each page-1 reply, setting a new layout manager and adapter and registering the
        // click listener again.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TypeDetailListActivity.this);
        recyMch.setLayoutManager(linearLayoutManager);
        recyMch.setAdapter(typeDetailAdapter);


        typeDetailAdapter.setOnItemClickListener(new TypeDetailAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                //带id打开详情
                Intent intent = new Intent();
                // The position indexes dataList, the same list the adapter shows, and the record's
                // id goes in the ID extra.
                intent.putExtra("ID", dataList.get(position).id);
                intent.setClass(TypeDetailListActivity.this, OrderDetailActivity.class);
                startActivity(intent);
            }
        });
    }


}
