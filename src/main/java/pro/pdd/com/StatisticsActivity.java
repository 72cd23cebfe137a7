/*
 * Shows invoicing totals for a date range, a merchant and an invoice category. onCreate fills the
 * status label map, loads the merchant list, registers this activity as the filter callback and
 * builds the category filter, which also sends the first statistics request. getTodayIv posts the
 * current range, businessId and category code, and its reply goes to initViewValue. That method
 * builds one row per status and, on a tap, hands the row's detail list to StatisticsDetailActivity
 * through the static PddApplication.dataListthis. selected and txtfilterOnClick update the query
 * fields and send the request again.
 */
package pro.pdd.com;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pro.pdd.com.bean.MchInfo;
import pro.pdd.com.bean.RateListInfo;
import pro.pdd.com.bean.TodayInfo;
import pro.pdd.com.utils.SingleOptionsPicker;
import pro.pdd.com.utils.ToastUtil;
import pro.pdd.com.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatisticsActivity extends BaseActivity implements BaseActivity.TxtfilterCallBack, SingleOptionsPicker.OnMchSelected {
    @BindView(R.id.txt_mch_selected)
    TextView txtSelected;
    @BindView(R.id.txt_cut_date)
    TextView txtDate;
    @BindView(R.id.txtAll)
    TextView txtAll;
    @BindView(R.id.txtCount)
    TextView txtCount;
    @BindView(R.id.txtzhang)
    TextView txtzhang;
    @BindView(R.id.txt_all_amount)
    TextView txt_all_amount;
    @BindView(R.id.listViewStatis)
    ListView listViewStatis;
    private MchInfo mchInfo;
    private String all;
    /**
     * Merchant id sent with each statistics request; it is null until selected runs, so the first
     * request from getFplx goes out without one.
     */
    private String businessId;
    /**
     * Picker choices: an "全部" entry followed by the merchants from the server; it stays empty
     * until initMchInfo's reply arrives, which the click handler checks.
     */
    private List<MchInfo.ListData> dataList = new ArrayList<MchInfo.ListData>();
    /**
     * Maps status codes to row labels; its keys also decide which rows initViewValue shows, in
     * HashMap iteration order.
     */
    Map<String, String> mapStatus = new HashMap<>();
    /**
     * Category code sent as invoiceCategoryCode; empty means no category filter until the filter
     * callback sets it.
     */
    private String fplxdm = "";
    private String fplxName = "";
    MchInfo mchInfos;
    @BindView(R.id.r_AllOpen)
    RelativeLayout r_AllOpen;
    /**
     * Rows now shown in the summary list; initViewValue rebuilds it, and the item click handler
     * reads it by position.
     */
    List<TodayInfo.InfoDetail> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.statistics_act);
        ButterKnife.bind(this);
        setLeftImagine();
        setTitle("开票统计");
        //初始化商户信息
        String mchInfoStr = PddApplication.sharedPreferences.getString(PddApplication.PDD_MCH_INFO, "");
        mchInfo = new Gson().fromJson(mchInfoStr, MchInfo.class);
        txtSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The merchant list is filled asynchronously by initMchInfo, so the picker is
                // refused until at least one entry exists.
                if (dataList.isEmpty()) {
                    ToastUtil.showShortToast("企业信息正在初始化,请稍后！");
                } else {
                    SingleOptionsPicker.openOptionsPicker(StatisticsActivity.this, dataList, txtSelected);
                }
            }

        });
        // Keys are compared with InfoDetail.status in initViewValue; "all" is matched like any
        // other key, so the total row comes from the reply too.
        mapStatus.put("all", "总开票");
        mapStatus.put("10", "未开票");
        mapStatus.put("1", "已开票");
        mapStatus.put("4", "红冲发票");
        mapStatus.put("6", "作废订单");
        initMchInfo();
        // The callback must be registered before getFplx builds the filter that reports choices to
        // txtfilterOnClick.
        initCallBack(this);
        getFplx();
    }


    /**
     * Requests the merchant list with an empty PostData. A reply that passes ToastUtil.testBody
     * gets an "全部" entry put at its front, and that entry is shown as the current choice. On
     * failure the method shows a toast and hides any loading indicator.
     */
    private void initMchInfo() {
        MchInfo.PostData postData = new MchInfo.PostData();
        Call<MchInfo> call = pddService.loadMchInfo(postData);
        call.enqueue(new Callback<MchInfo>() {
            @Override
            public void onResponse(Call<MchInfo> call, Response<MchInfo> response) {
                MchInfo mchInfo = response.body();
                if (!ToastUtil.testBody(mchInfo)) return;
                //添加商户
                MchInfo.ListData listData = new MchInfo.ListData();
                listData.name = "全部";
                // The "全部" entry is added first so that index 0, shown below, is the default
                // choice.
                dataList.add(listData);
                dataList.addAll(mchInfo.data.list);
                txtSelected.setText(dataList.get(0).name);
                Log.d("TAGA", "商户----" + dataList.size());
            }

            @Override
            public void onFailure(Call<MchInfo> call, Throwable t) {
                ToastUtil.showShortToast(getString(R.string.request_error));
                ToastUtil.dimissLoading();
            }
        });
    }

    /**
     * Builds the query from the shared fields. Each date string is trimmed and given a time, 00:00
     * for the start and 23:59 for the end, so the range covers whole days.
     */
    private void getTodayIv() {
        TodayInfo todayInfo = new TodayInfo();
        todayInfo.postDta.beginCreateDate = starDateStr.trim() + " 00:00";
        todayInfo.postDta.endCreateDate = endDateStr.trim() + " 23:59";
        todayInfo.postDta.businessId = businessId;
        todayInfo.postDta.invoiceCategoryCode = fplxdm;
        todayInfo.postDta.uniformCreditCode = PddApplication.uniformCreditCode;
        Log.d("TAGA", "POST----" + new Gson().toJson(todayInfo));

        // Only the postDta part of the TodayInfo is sent; the rest of the object is not posted.
        Call<TodayInfo> call = pddService.loadTodayIv(todayInfo.postDta);
        call.enqueue(new Callback<TodayInfo>() {
            @Override
            public void onResponse(Call<TodayInfo> call, Response<TodayInfo> response) {
                // The body is checked before it is read, so a rejected reply leaves the current
                // rows as they are.
                if (!ToastUtil.testBody(response.body())) {
                    return;
                }
                TodayInfo todayInfo = response.body();
                initViewValue(todayInfo.data);
                Log.d("TAGA", new Gson().toJson(response.body()) + "____TAYDAY");
            }

            @Override
            public void onFailure(Call<TodayInfo> call, Throwable t) {
                System.out.println(t.getMessage());
                ToastUtil.showShortToast(getString(R.string.request_error));
                ToastUtil.dimissLoading();
            }
        });
    }

    @Override
    public void selected(String txt, String businessId) {
        //初始化右侧选择的数据
        if (txt == "全部") {
            all = "0";
        } else {
            all = "";
        }
        this.businessId = businessId;
        getTodayIv();
    }

    @Override
    public void txtfilterOnClick(String type, String code, String beginDate, String endDate) {
        fplxName = type == "全部" ? "" : type;
        txtDate.setText(beginDate + " 至 " + endDate);
        this.fplxdm = code;
        getTodayIv();
    }

    /**
     * Builds one row per status key. Every reply entry whose status equals the key is added, and a
     * key with no match gets a zero row. For example, with keys all, 10, 1, 4 and 6 and a reply
     * holding only statuses 1 and 4, the list gets two real rows and three zero rows. Reply
     * entries whose status is not a key are dropped.
     */
    private void initViewValue(TodayInfo.Data data) {
        list.clear();
        for (Map.Entry<String, String> entry : mapStatus.entrySet()) {
            boolean is = false;
            for (int i = 0; i < data.infoDetailVOList.size(); i++) {
                if (entry.getKey().equals(data.infoDetailVOList.get(i).status)) {
                    list.add(data.infoDetailVOList.get(i));
                    is = true;
                }
            }
            if (!is) {
                TodayInfo.InfoDetail infoDetail = new TodayInfo.InfoDetail();
                infoDetail.status = entry.getKey();
                infoDetail.totalCount = "0";
                infoDetail.totalAmount = "0.00";
                list.add(infoDetail);
            }
        }

        // A new adapter is made each time over the same list object, which was cleared and
        // refilled above.
        listViewStatis.setAdapter(new StatisAdapter(list));
        //设置数据
        txt_all_amount.setText(data.totalAmount);
        txtCount.setText(data.totalCount);
        // The listener reads list by position, which matches the adapter's order because both use
        // the same list.
        listViewStatis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("TAGA", list.get(position).status + "-haha--" + list.get(position).totalInvoiceInfoDetailInfoList);
                // Rows with no detail entries, including the zero rows made above, do not open the
                // detail screen.
                if (list.get(position).totalInvoiceInfoDetailInfoList == null || list.get(position).totalInvoiceInfoDetailInfoList.size() == 0) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(StatisticsActivity.this, StatisticsDetailActivity.class);
                intent.putExtra("starDateStr", starDateStr);
                intent.putExtra("endDateStr", endDateStr);
                // The detail screen's title uses this row's status label.
                intent.putExtra("fplxName", mapStatus.get(list.get(position).status));
                // The detail rows reach the next screen through a static field rather than the
                // Intent, so it must be set before startActivity.
                PddApplication.dataListthis = list.get(position).totalInvoiceInfoDetailInfoList;
                startActivity(intent);

            }
        });
    }

    /**
     * Shows one summary row per entry: the status label, count and amount. getItem returns the
     * position itself, not the entry.
     */
    class StatisAdapter extends BaseAdapter {
        List<TodayInfo.InfoDetail> listStatis;

        public StatisAdapter(List<TodayInfo.InfoDetail> listStatis) {
            this.listStatis = listStatis;
            Log.d("TAGA",this.listStatis+"长度");
        }

        @Override
        public int getCount() {
            return listStatis.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(StatisticsActivity.this).inflate(R.layout.stattis_itme, null);
            TextView txt_open = view.findViewById(R.id.txtOpen);
            TextView txt_count = view.findViewById(R.id.txtCountOpen);
            TextView txt_amout = view.findViewById(R.id.txt_all_amount_open);
            // Every row in the list has a status that is a key of mapStatus, because initViewValue
            // adds no others, so the label lookup always finds one.
            txt_open.setText(mapStatus.get(listStatis.get(position).status));
            txt_count.setText(listStatis.get(position).totalCount);
            txt_amout.setText(listStatis.get(position).totalAmount);
            return view;
        }
    }

    /**
     * Rebuilds the shared category list from the rate info stored in preferences. It holds an "全部"
     * entry, checked by default, followed by the invoice_category_code entries from
     * Utils.getTypeLists. The method then shows the filter control and the current range, and
     * sends the first statistics request.
     */
    private void getFplx() {
        //初始化发票类型
        PddApplication.dataList.clear();
        //初始化发票类型
        String pddTypeStr = PddApplication.sharedPreferences.getString(PddApplication.PDD_MCH_TYPE, "");
        RateListInfo rateListInfo = new Gson().fromJson(pddTypeStr, RateListInfo.class);
        List<RateListInfo.ZeroRateList> typeList = Utils.getTypeLists(rateListInfo.data, "invoice_category_code");
        //先将全部插入进集合
        RateListInfo.ZeroRateList zeroList = new RateListInfo.ZeroRateList();
        // An empty value stands for no category filter, the same as fplxdm's empty default.
        zeroList.value = "";
        zeroList.label = "全部";
        zeroList.checked = true;
        PddApplication.dataList.add(zeroList);
        //循环修改
        for (int i = 0; i < typeList.size(); i++) {
            // substring(3) removes the first three characters of any label that contains 增值税,
            // wherever the match sits; a label such as 增值税普通发票 becomes 普通发票.
            if (typeList.get(i).label.contains("增值税")) {
                typeList.get(i).label = typeList.get(i).label.substring(3, typeList.get(i).label.length());
            }
        }
        Log.d("TAGA", "发票票种--" + new Gson().toJson(typeList));
        PddApplication.dataList.addAll(typeList);
        //开启过滤框
        setRightImagine(0, 1);
        // The filter popup is built from the list just filled, with the "全部" entry first.
        setTxtfilter(LayoutInflater.from(this).inflate(R.layout.mchpopu_view, null), PddApplication.dataList, null);
        txtDate.setText(starDateStr + "至" + endDateStr);
        getTodayIv();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
