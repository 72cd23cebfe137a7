/*
 * Shows the totals for one status row picked on the statistics screen, split by invoice category.
 * onCreate reads the status label and date range from the Intent and maps five category codes to
 * names. It then calls initViewValue, which takes its rows from the static
 * PddApplication.dataListthis set just before this screen was started. Each code gets its matching
 * rows, or a zero row when none match.
 */
package pro.pdd.com;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pro.pdd.com.bean.MchInfo;
import pro.pdd.com.bean.TodayInfo;

public class StatisticsDetailActivity extends BaseActivity {

    @BindView(R.id.txtAll)
    TextView txtAll;
    @BindView(R.id.txtCount)
    TextView txtCount;
    @BindView(R.id.txt_all_amount)
    TextView txt_all_amount;
    @BindView(R.id.listviewthis)
    ListView listView;
    private MchInfo mchInfo;
    private List<MchInfo.ListData> dataList;
    Adapter adapter;
    /**
     * Status label from the fplxName extra; if the extra is absent this is null, and the title
     * then begins with the text "null".
     */
    String Name = "";

    /**
     * Maps category codes to display names; its keys also choose which rows appear and in what
     * order.
     */
    Map<String, String> mapStatus = new HashMap<>();
    List<TodayInfo.InfoDetail2> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.statistics_detail_act);
        ButterKnife.bind(this);
        Name = getIntent().getStringExtra("fplxName");
        setLeftImagine();
        setTitle(Name+"开票详情");
        //初始化商户信息
        String mchInfoStr = PddApplication.sharedPreferences.getString(PddApplication.PDD_MCH_INFO, "");
        mchInfo = new Gson().fromJson(mchInfoStr, MchInfo.class);
        starDateStr = getIntent().getStringExtra("starDateStr");
        endDateStr = getIntent().getStringExtra("endDateStr");
        //发票类型名称
        mapStatus.put("004", "纸质专用发票");
        mapStatus.put("007", "纸质普通发票");
        mapStatus.put("026", "电子普通发票");
        mapStatus.put("028", "电子专用发票");
        mapStatus.put("025", "卷式发票");

        initViewValue();
    }
    //将所有发票类型显示到详情上，未返回的类型记为0
    private void initViewValue() {
        for (Map.Entry<String, String> entry : mapStatus.entrySet()) {
            boolean is = false;
            // dataListthis must be non-null here; the statistics screen only starts this one after
            // setting it to a non-empty list.
            for (int i = 0; i < PddApplication.dataListthis.size(); i++) {
                if (entry.getKey().equals(PddApplication.dataListthis.get(i).invoiceCategoryCode)) {
                    list.add(PddApplication.dataListthis.get(i));
                    is = true;
                }
            }
            // A code with no matching entry gets a row with count "0" and amount "0.00"; entries
            // with codes outside the five keys are not shown.
            if (!is) {
                TodayInfo.InfoDetail2 infoDetail = new TodayInfo.InfoDetail2();
                infoDetail.invoiceCategoryCode = entry.getKey();
                infoDetail.totalCount = "0";
                infoDetail.totalAmount = "0.00";
                list.add(infoDetail);
            }
            Log.d("TAGA", "-数据--" + list.size());
        }


        Log.d("TAGA", "-数据--" + new Gson().toJson(list));

        adapter = new Adapter();
        listView.setAdapter(adapter);
    }

    /**
     * Works like the summary adapter, but labels come from invoiceCategoryCode; every row carries
     * a key code, so the name lookup always succeeds.
     */
    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the index, not the row object.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            view = LayoutInflater.from(StatisticsDetailActivity.this).inflate(R.layout.stattis_itme, null);
            TextView txt_open = view.findViewById(R.id.txtOpen);
            TextView txt_count = view.findViewById(R.id.txtCountOpen);
            TextView txt_amout = view.findViewById(R.id.txt_all_amount_open);
            txt_open.setText(mapStatus.get(list.get(i).invoiceCategoryCode));
            txt_count.setText(list.get(i).totalCount);
            txt_amout.setText(list.get(i).totalAmount);
            return view;

        }


    }
}
