/*
 * Shows a paged, searchable list of orders for the stored merchant, with pull-to-refresh and
 * load-more from a SmartRefreshLayout. Resume, pull-to-refresh, a search and a filter choice each
 * reset page to 1, clear recordsList and call getTradeList. getTradeList builds the request from
 * this fragment's keyword, status and page, plus date fields read from MainActivity, and enqueues
 * it through the activity's pddService. A page-1 response creates a new adapter and rebuilds the
 * list view in initList, while later pages append and notify the existing adapter. MainActivity
 * reports filter choices back through txtfilterOnClick once onCreateView has registered this
 * fragment.
 */
package pro.pdd.com.ui.orderlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import pro.pdd.com.BaseActivity;
import pro.pdd.com.MainActivity;
import pro.pdd.com.PddApplication;
import pro.pdd.com.R;
import pro.pdd.com.adapter.OrderListAdapter;
import pro.pdd.com.bean.MchInfo;
import pro.pdd.com.bean.OrderListInfo;
import pro.pdd.com.bean.RateListInfo;
import pro.pdd.com.utils.ToastUtil;
import pro.pdd.com.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements TxtfilterCallBack so MainActivity can pass a chosen status filter and its label into
 * this list.
 */
public class OrderListFragment extends Fragment implements BaseActivity.TxtfilterCallBack{

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.recyMch)
    RecyclerView recyMch;
    @BindView(R.id.txtCount)
    TextView txtCount;
    @BindView(R.id.txt_cut_date)
    TextView txt_cut_date;
    @BindView(R.id.txtAmount)
    TextView txtAmount;
    @BindView(R.id.editSearch)
    EditText editSearch;
    @BindView(R.id.l_null)
    LinearLayout l_null;
    @BindView(R.id.l_list)
    LinearLayout l_list;
    @BindView(R.id.txtDecCount)
    TextView txtDecCount;
    @BindView(R.id.txtDecAmount)
    TextView txtDecAmount;
    private MchInfo mchInfo;
    private RateListInfo rateListInfo;
    /**
     * Status entries taken from the stored rate list; only those whose value is 10, 1 or 4 are
     * copied into the filter list.
     */
    private List<RateListInfo.ZeroRateList> zeroRateLists;
    private OrderListAdapter orderListAdapter;
    /**
     * Holds the loaded rows and is passed to each new OrderListAdapter; later pages add to it and
     * then call notifyDataSetChanged.
     */
    private  List<OrderListInfo.Records> recordsList = new ArrayList<>();
    /**
     * Search text sent as paramName; it is updated only when the search key is pressed.
     */
    private String keywords = "";
    /**
     * Status filter sent with every request; it stays empty until txtfilterOnClick sets it.
     */
    private String status = "";
    /**
     * 1-based page number: load-more raises it, reloads reset it to 1, and loadFailed lowers it
     * again.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Set partway through onCreateView; the date click listener and the filter setup use it, while
     * the request paths cast getActivity() again.
     */
    MainActivity mainActivity;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.orderlist_fragment, null);

        ButterKnife.bind(this, view);
        ((MainActivity) getActivity()).initCallBack(this);
        // Merchant info and the rate list are stored as JSON strings in shared preferences and
        // parsed here with Gson.
        mchInfo = new Gson().fromJson(PddApplication.sharedPreferences.getString(PddApplication.PDD_MCH_INFO, ""), MchInfo.class);
        rateListInfo = new Gson().fromJson(PddApplication.sharedPreferences.getString(PddApplication.PDD_MCH_TYPE, ""), RateListInfo.class);
        zeroRateLists = Utils.getTypeLists(rateListInfo.data, "trade_mst_status");

        txtDecCount.setText("全部数量");
        txtDecAmount.setText("全部金额");

        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clear before resetting the page; the page-1 response fills recordsList again.
                recordsList.clear();
                page = 1;
                getTradeList((MainActivity) getActivity());
            }
        });
        // Asks for the next page; if it fails, loadFailed steps page back so the same page is
        // requested again.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getTradeList((MainActivity) getActivity());
            }
        });


        mainActivity = (MainActivity) getActivity();

       // Tapping the date label opens the activity's popup, where the range and status are chosen.
       txt_cut_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.showPopu();
            }
        });

        Log.d("TAGA", "onCreateView: "+PddApplication.dataList.size());
        initDateList();
        // The status list is held on PddApplication and is built only while it is empty, so a
        // recreated view reuses it and does not call setTxtfilter again.
        if (PddApplication.dataList.size()==0){
            PddApplication.dataList.clear();

            RateListInfo.ZeroRateList zeroRateList = new RateListInfo.ZeroRateList();
            zeroRateList.value = "";
            zeroRateList.label = "全部";
            zeroRateList.checked = true;
            PddApplication.dataList.add(zeroRateList) ;
            for (int i = 0; i < zeroRateLists.size(); i++) {
                if (zeroRateLists.get(i).value.equals("10") || zeroRateLists.get(i).value.equals("1") || zeroRateLists.get(i).value.equals("4")){
                    PddApplication.dataList.add(zeroRateLists.get(i)) ;
                }
            }
            // Hands the inflated popup layout, the status list and the date-range list to
            // MainActivity, on the same pass that built the status list.
            mainActivity.setTxtfilter(LayoutInflater.from(mainActivity).inflate(R.layout.mchpopu_view,null), PddApplication.dataList,listDate);
        }

            getStatus();


        /*-----------------------------------------------搜索---------------------*/
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query and returns true to consume it;
                // other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 先隐藏键盘
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    keywords = editSearch.getText().toString();
                    // The flag set here is cleared again in onResponse once a response passes the
                    // body check.
                    PddApplication.CAN_REFRESH_LIST = true;
                    page = 1;
                    recordsList.clear();
                    getTradeList((MainActivity) getActivity());
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * 获取订单列表
     */
    private void getTradeList(MainActivity activity) {

        // The date label is refreshed from the activity's current range name on every request.
        txt_cut_date.setText(activity.dateName);
            OrderListInfo orderListInfo = new OrderListInfo();
        // An activity type of 1 filters by creation date; any other type filters by invoice date.
        // Both bounds get a seconds suffix, :00 on the start and :59 on the end, so the whole
        // final minute is included.
        if (activity.type==1){
            orderListInfo.postData.beginCreateDate = activity.starDateStr + ":00";
            orderListInfo.postData.endCreateDate = activity.endDateStr + ":59";

        }else{
            orderListInfo.postData.beginInvoiceDate = activity.starDateStr + ":00";
            orderListInfo.postData.endInvoiceDate =  activity.endDateStr + ":59";
        }
            orderListInfo.postData.paramName = keywords;
            orderListInfo.postData.businessId = PddApplication.busID;
            orderListInfo.postData.uniformCreditCode = PddApplication.uniformCreditCode;
            orderListInfo.postData.status = activity.ivTypeCode;
            orderListInfo.postData.pageNum = page;
            orderListInfo.postData.pageSize = pageSize;
            // This later assignment decides the status that is sent, so the filter chosen through
            // txtfilterOnClick replaces the activity's ivTypeCode.
            orderListInfo.postData.status = status;

        Log.d("TAGA", "infoStr----" + new Gson().toJson(orderListInfo.postData));
        activity.pddService.getTradeList(orderListInfo.postData).enqueue(new Callback<OrderListInfo>() {
            @Override
            public void onResponse(Call<OrderListInfo> call, Response<OrderListInfo> response) {
                OrderListInfo orderListInfo = response.body();
                ToastUtil.dimissLoading();
                // Responses that arrive after the fragment is detached are dropped after the
                // loading dialog is closed, so no views or resources are touched.
                if (!isAdded()) {
                    return;
                }
                // When ToastUtil.testBody rejects the body, the refresh and load-more indicators
                // stop through loadFailed and the list is left unchanged.
                if (!ToastUtil.testBody(orderListInfo)) {
                    loadFailed();
                    return;
                }
                PddApplication.CAN_REFRESH_LIST = false;
                Log.d("TAGA", new Gson().toJson(response.body()));
                // A page-1 response replaces the list, so two page-1 requests under way at once
                // do not both append; later pages append.
                if (page == 1) {
                    recordsList.clear();
                }
                recordsList.addAll(orderListInfo.data.infos);
                // Totals come from the response itself, not from the rows loaded so far.
                txtAmount.setText("" + orderListInfo.data.totalAmount);
                txtCount.setText("" + orderListInfo.data.totalCount);


                // Page 1 gets a fresh adapter and a full initList rebind, which also toggles the
                // empty view; later pages rely on the adapter created by an earlier page-1
                // response.
                if (page == 1 && getActivity() != null) {
                    orderListAdapter = new OrderListAdapter(getActivity(), recordsList);
                    refreshLayout.finishRefresh();
                    initList();
                } else {
                    orderListAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                }
            }
            @Override
            public void onFailure(Call<OrderListInfo> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ToastUtil.showShortToast(getString(R.string.request_error));
                ToastUtil.dimissLoading();
                loadFailed();
            }
        });
    }

    /**
     * After a failed request the refresh header or load-more footer stops, and the page that
     * failed is asked for again by the next load-more.
     */
    private void loadFailed() {
        // Example: page 3 fails, page drops to 2, and the next load-more asks for page 3 again;
        // page 1 never drops below 1.
        if (page > 1) {
            page--;
        }
        // Both indicators are finished with false because a failure can come from either a refresh
        // or a load-more.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    private void initList() {


        // With no rows, the empty layout replaces the list layout.
        if (recordsList.size() > 0) {
            l_list.setVisibility(View.VISIBLE);
            l_null.setVisibility(View.GONE);
        } else {
            Log.d("TAGA", "___MMM__"+recordsList.size());
            l_list.setVisibility(View.GONE);
            l_null.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyMch.setLayoutManager(linearLayoutManager);
        recyMch.setAdapter(orderListAdapter);
        orderListAdapter.setOnItemClickListener(new OrderListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Guards against a tap arriving while the list has been cleared for a reload.
                if (recordsList.size()==0){
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("ID",recordsList.get(position).id);
                intent.putExtra("fplxdm",recordsList.get(position).invoiceCategoryCode);
                // A missing redFlag is sent as "-1", so the detail screen always receives a value
                // for that extra.
                intent.putExtra("redFlag",recordsList.get(position).redFlag !=null ? recordsList.get(position).redFlag  : "-1");
                intent.setClass(getActivity(),OrderDetailActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Date-range choices passed to MainActivity in setTxtfilter; initDateList fills it.
     */
    List<RateListInfo.ZeroRateList> listDate = new ArrayList<>();
    private void getStatus(){
    }

    private void initDateList(){
        // Builds five entries with values "0" to "4" in order, and only the first starts checked.
        for (int i=0;i<5;i++){
            RateListInfo.ZeroRateList zeroRateList = new RateListInfo.ZeroRateList();
            zeroRateList.value = i +"";
            zeroRateList.checked = false;
            if (i==0){
                zeroRateList.label = "当天";
                zeroRateList.checked = true;
            }
            if (i==1){
                zeroRateList.label = "本月";
            }
            if (i==2){
                zeroRateList.label = "本季度";
            }
            if (i==3){
                zeroRateList.label = "本年";
            }
            if (i==4){
                zeroRateList.label = "自定义";
            }
            listDate.add(zeroRateList);
        }
    }

    @Override
    public void txtfilterOnClick(String typeName, String ivTypeCode, String starDate,String endDate) {

        // The dates for the request come from the activity's fields read in getTradeList, not from
        // the starDate and endDate arguments.
        status = ivTypeCode;
        page = 1;
        recordsList.clear();
        // The total labels take the chosen type's name as a prefix.
        txtDecAmount.setText(typeName+"金额");
        txtDecCount.setText(typeName+"数量");

        getTradeList((MainActivity) getActivity());

    }



    @Override
    public void onResume() {
        // Every resume, including the first one after onCreateView, reloads from page 1, so
        // returning from the detail screen refreshes the list.
        page = 1;
        recordsList.clear();
        getTradeList((MainActivity) getActivity());
        super.onResume();
    }
}
