/*
 * Builds the home dashboard: it inflates the layout, links two "more" views to other activities,
 * sets up a banner and a vertical marquee, then starts Retrofit requests through the host
 * MainActivity's pddService. The business info reply is saved to shared preferences and then
 * triggers the rate list request, whose reply is saved too. The remaining and warning numbers fill
 * the list view through NumAdapter. Today's statistics are merged into listTj, with zero entries
 * added for any status the reply lacks, then shown as text counts and a ring chart. Every request
 * casts getActivity() to MainActivity, so the fragment must be hosted by that activity.
 */
package pro.pdd.com.ui.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pro.pdd.com.MainActivity;
import pro.pdd.com.NoticeActivity;
import pro.pdd.com.PddApplication;
import pro.pdd.com.R;
import pro.pdd.com.StatisticsActivity;
import pro.pdd.com.adapter.ImageAdapter;
import pro.pdd.com.adapter.NumAdapter;
import pro.pdd.com.bean.DataBean;
import pro.pdd.com.bean.ETradeInfo;
import pro.pdd.com.bean.MchListInfo;
import pro.pdd.com.bean.NumInfo;
import pro.pdd.com.bean.RateListInfo;
import pro.pdd.com.bean.TodayInfo;
import pro.pdd.com.cusview.MyListView;
import pro.pdd.com.cusview.VerticalMarqueeView;
import pro.pdd.com.utils.DateUtils;
import pro.pdd.com.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {


    private HomeViewModel homeViewModel;
    private PieChart picChart;
    private MyListView myListView;
    private TextView txtAllAmount;  //总数
    private TextView txtOpen;
    private TextView txtnoOpen;
    private TextView txtRed;
    private TextView txtNull;
    private List<ETradeInfo.Records> recordsAmount; //发票金额
    private List<ETradeInfo.Records> recordsCount; //发票数量
    private final String COUNTS = "counts";
    private final String AMOUNT = "hjje";
    /**
     * Status codes from the statistics reply; only the keys are read, and HashMap order only sets
     * the order entries are appended to listTj, which getCount does not depend on because it
     * searches by status.
     */
    Map<String, String> mapStatus = new HashMap<>();  //状态
    /**
     * Holds one or more details per status once initViewValue has run; it is never cleared, so a
     * second run appends after the old entries and getCount, which keeps the last match, then
     * reads the newer values.
     */
    List<TodayInfo.InfoDetail> listTj = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        homeViewModel =
                ViewModelProviders.of(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        picChart = root.findViewById(R.id.pic_chart);
        myListView = root.findViewById(R.id.myListView);
        txtAllAmount = root.findViewById(R.id.textView2);
        txtOpen = root.findViewById(R.id.txtOpen);
        txtnoOpen = root.findViewById(R.id.txtnoOpen);
        txtRed = root.findViewById(R.id.txtRed);
        txtNull = root.findViewById(R.id.txtNull);
        // initView starts the business info and today statistics requests, so the views looked up
        // above must already be assigned before any callback can reach initChart.
        initView(root);
        // Third request, started after initView; the cast fails if the fragment is hosted by any
        // other activity.
        getRemainAndWarningNum((MainActivity) getActivity());
        // The "more" link opens StatisticsActivity from the host activity.
        root.findViewById(R.id.txt_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HomeFragment.this.getActivity(), StatisticsActivity.class);
                HomeFragment.this.getActivity().startActivity(intent);
            }
        });
        return root;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Replaces the adapter on each call with a new NumAdapter over the reply's data list.
     */
    private void initList(List<NumInfo.Data> lists) {
        myListView.setAdapter(new NumAdapter(lists,getActivity()));

    }

    private Banner banner;

    public void initView(View root) {
        root.findViewById(R.id.noc_txt_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeFragment.this.startActivity(new Intent(HomeFragment.this.getActivity(), NoticeActivity.class));
            }
        });
        banner = root.findViewById(R.id.banner);
        List<DataBean> urlImg = new ArrayList<>();
        DataBean dataBean = new DataBean();
        dataBean.imageRes = "";
        urlImg.add(dataBean);
        // Registers this fragment with the banner as its lifecycle owner, then attaches a one-item
        // adapter and a circle indicator before starting it.
        banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                .setAdapter(new ImageAdapter(urlImg, getActivity()))
                .setIndicator(new CircleIndicator(getActivity()))
                .start();

        verticalMarqueeView = root.findViewById(R.id.verticalMarqueeView);
        ArrayList<String> marquees = new ArrayList<>();
        verticalMarqueeView.startWithList(marquees);
        verticalMarqueeView.setOnItemClickListener(new VerticalMarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
            }
        });
        // Business info is requested here; its success handler chains the rate list request.
        getBizInfo((MainActivity) getActivity());

        //统计
        getTodayIv((MainActivity) getActivity());
    }

    /**
     * For each status key, copies every matching detail of the reply into listTj; when none
     * matches, appends a zero entry. Example: a reply with status "1" count 5 and "10" count 2
     * yields those two entries plus zero entries for "all", "4" and "6". With null data all five
     * entries are zeros.
     */
    private void initViewValue(TodayInfo.Data data) {

        mapStatus.put("all", "总开票");
        mapStatus.put("10", "未开票");
        mapStatus.put("1", "已开票");
        mapStatus.put("4", "红冲发票");
        mapStatus.put("6", "作废订单");
        for (Map.Entry<String, String> entry : mapStatus.entrySet()) {
            Log.d("TAGA", "_data___" + data);
            // Set to true as soon as any reply detail matches the current key; false means a zero
            // entry is needed.
            boolean isEmpty = false;
            if (data != null) {
                for (int i = 0; i < data.infoDetailVOList.size(); i++) {
                    if (entry.getKey().equals(data.infoDetailVOList.get(i).status)) {
                        listTj.add(data.infoDetailVOList.get(i));
                        isEmpty = true;
                    }
                }
            }
            //沒有该状态
            if (!isEmpty) {
                TodayInfo.InfoDetail infoDetail = new TodayInfo.InfoDetail();
                infoDetail.status = entry.getKey();
                infoDetail.totalCount = "0";
                infoDetail.totalAmount = "0.00";
                listTj.add(infoDetail);
            }
        }
        // Runs only after listTj holds an entry for every status, so each getCount below finds a
        // value.
        initChart();

    }

    /**
     * Scans the whole list and keeps the count of the last entry with that status, returning 0 if
     * none exists; Integer.parseInt throws NumberFormatException when totalCount is not a whole
     * number. Example: entries "1"→"3" then "1"→"5" give 5.
     */
    private int getCount(String txt) {
        int count = 0;
        for (int i = 0; i < listTj.size(); i++) {
            if (txt.equals(listTj.get(i).status)) {
                count = Integer.parseInt(listTj.get(i).totalCount);
            }
        }
        return count;
    }

    private void initChart() {
        //初始统计
        txtAllAmount.setText(getCount("all") + ""); //总数
        txtOpen.setText(getCount("1") + "");  //开票
        txtnoOpen.setText(getCount("10") + "");  //未开
        txtRed.setText(getCount("4") + "");  //红冲
        txtNull.setText(getCount("6") + "");  //作废

        List<PieEntry> pieEntries = new ArrayList<>();
        // When all four slice counts are zero, each slice gets weight 1 so the ring draws four
        // equal quarters instead of an empty chart. With counts 5, 2, 0, 0 only the first two
        // slices are visible, at 5/7 and 2/7 of the ring.
        if (getCount("1") == 0 && getCount("10") == 0 && getCount("4") == 0 && getCount("6") == 0) {
            pieEntries.add(new PieEntry(1, "已开票数"));
            pieEntries.add(new PieEntry(1, "未开票数"));
            pieEntries.add(new PieEntry(1, "红冲票数"));
            pieEntries.add(new PieEntry(1, "作废发票"));
        } else {
            pieEntries.add(new PieEntry(getCount("1"), "已开票数"));
            pieEntries.add(new PieEntry(getCount("10"), "未开票数"));
            pieEntries.add(new PieEntry(getCount("4"), "红冲票数"));
            pieEntries.add(new PieEntry(getCount("6"), "作废发票"));
        }
        // 2. 设置分配的数据
        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        // Fragment.getResources needs an attached context and throws IllegalStateException
        // otherwise, and a network callback can arrive after the fragment is detached.
        if (!isAdded()) {
            return;
        }
        // Color order matches the entry order above: opened, not opened, red-flushed, voided.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.piechartgreen));
        colors.add(getResources().getColor(R.color.piechartblue));
        colors.add(getResources().getColor(R.color.piechartred));
        colors.add(getResources().getColor(R.color.piechartzi));
        pieDataSet.setColors(colors);
        // 3. 将 DataSet 转换为 Data
        PieData pieData = new PieData(pieDataSet);

        //不绘制数值
        pieData.setDrawValues(false);
        // 4. 设置给 PieChart
        picChart.setCenterText("总张数");
        // Center label styling; the text is offset downward so it sits below the ring center.
        picChart.setCenterTextSize(15f);
        picChart.setCenterTextOffset(0, 20);
        picChart.setCenterTextColor(Color.GRAY);

        //设置描述
        picChart.getDescription().setEnabled(false);
        //是否可以旋转
        picChart.setRotationEnabled(false);
        //设置实体标签
        picChart.setDrawEntryLabels(false);
        //设置空心半径
        picChart.setHoleRadius(70f);

        //设置图列
        Legend legend = picChart.getLegend();
        //是否开启图列
        legend.setEnabled(false);
        // The legend is disabled above, so this form and the placement settings that follow only
        // take effect if it is enabled again.
        legend.setForm(Legend.LegendForm.SQUARE);
        //设置位置
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        //设置图列间隙
        legend.setYEntrySpace(10);
        legend.setYOffset(0f);
        legend.setTextColor(Color.DKGRAY);
        picChart.setExtraOffsets(5, 5, 5, 5);
        // Setting the data and then invalidating forces the chart to redraw with the new slices.
        picChart.setData(pieData);

        picChart.invalidate();

    }

    private VerticalMarqueeView verticalMarqueeView;

    //获取今日统计
    private void getTodayIv(MainActivity mainActivity) {
        // Request window is the whole current day, built from the date string of
        // DateUtils.StringData() with fixed start and end times.
        TodayInfo todayInfo = new TodayInfo();
        todayInfo.postDta.beginCreateDate = DateUtils.StringData() + " 00:00:00";
        todayInfo.postDta.endCreateDate = DateUtils.StringData() + " 23:59:59";
        // Business id and credit code are read from PddApplication static fields at call time.
        todayInfo.postDta.businessId = PddApplication.busID;
        todayInfo.postDta.uniformCreditCode = PddApplication.uniformCreditCode;
        Log.d("TAGA","-统计1--"+new Gson().toJson(todayInfo.postDta));
        mainActivity.pddService.loadTodayIv(todayInfo.postDta).enqueue(new Callback<TodayInfo>() {
            @Override
            public void onResponse(Call<TodayInfo> call, Response<TodayInfo> response) {
                String json = new Gson().toJson(response.body());
                // Retrofit returns a null body for a non-2xx HTTP reply, so nothing is shown in
                // that case.
                TodayInfo todayInfo = response.body();
                if(todayInfo==null){
                    return;
                }
                Log.d("TAGA","-统计--"+json);
                // Any other code leaves the counts and chart as laid out in the XML.
                if (todayInfo.code == 200) {
                    initViewValue(todayInfo.data);
                }
            }

            @Override
            public void onFailure(Call<TodayInfo> call, Throwable t) {
                // getString needs an attached fragment, so the toast is skipped after detach.
                if (!isAdded()) {
                    return;
                }
                ToastUtil.showShortToast(getString(R.string.request_error));
                ToastUtil.dimissLoading();
            }
        });

    }

    /**
     * 获取插入商户信息
     */
    private void getBizInfo(MainActivity mainActivity) {
        // Returns early when ToastUtil.testBody rejects the body, which also stops the rate list
        // request.
        mainActivity.pddService.getBizInfo(PddApplication.busID).enqueue(new Callback<MchListInfo>() {
            @Override
            public void onResponse(Call<MchListInfo> call, Response<MchListInfo> response) {
                if (!ToastUtil.testBody(response.body())) {
                    return;
                }
                String json = new Gson().toJson(response.body());
                Log.d("TAGA", "商户信息" + json);
                // The JSON of any body is stored whatever the response code is. commit() writes
                // synchronously before the rate list is requested.
                SharedPreferences.Editor edit = PddApplication.sharedPreferences.edit();
                edit.putString(PddApplication.PDD_MCH_INFO, json);
                edit.commit();
                // The rate list is requested only after the business info has been written, so the
                // two preference keys are filled in that order.
                getTypeList(mainActivity);

            }

            @Override
            public void onFailure(Call<MchListInfo> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ToastUtil.showShortToast(getString(R.string.request_error));
            }
        });

    }

    /**
     * 获取插入税率
     */
    private void getTypeList(MainActivity mainActivity) {
        // Unlike business info, the rate list JSON is stored only for a non-null body with code
        // 200.
        mainActivity.pddService.getRateList().enqueue(new Callback<RateListInfo>() {
            @Override
            public void onResponse(Call<RateListInfo> call, Response<RateListInfo> response) {
                String json = new Gson().toJson(response.body());
                Log.d("TAGA", "税率----" + json);
                if (response.body() != null && response.body().code == 200) {
                    SharedPreferences.Editor edit = PddApplication.sharedPreferences.edit();
                    edit.putString(PddApplication.PDD_MCH_TYPE, json);
                    edit.commit();

                }

            }

            @Override
            public void onFailure(Call<RateListInfo> call, Throwable t) {
                // The failure message is logged before the attach check, so it is recorded even
                // after the fragment is detached.
                Log.d("TAGA", "税率2----" + t.getMessage());
                if (!isAdded()) {
                    return;
                }
                ToastUtil.showShortToast(getString(R.string.request_error));
                ToastUtil.dimissLoading();
            }
        });

    }

    //获取剩余
    private void getRemainAndWarningNum(MainActivity mainActivity) {
        // Same business id and credit code as the statistics request.
        NumInfo.PostInfo postInfo = new NumInfo.PostInfo();
        postInfo.businessId = PddApplication.busID;
        postInfo.uniformCreditCode = PddApplication.uniformCreditCode;
        mainActivity.pddService.getRemainAndWarningNum(postInfo).enqueue(new Callback<NumInfo>() {
            @Override
            public void onResponse(Call<NumInfo> call, Response<NumInfo> response) {

                // Prints the HTTP status code, which is available even when the body is null.
                System.out.println(response.code());
                Log.d("TAGA", PddApplication.uniformCreditCode + "预警---" + new Gson().toJson(response.body()));

                NumInfo numInfo = response.body();
                // The list is filled only for a non-null body with code 200; otherwise the list
                // view keeps its previous adapter.
                if (numInfo != null && numInfo.code == 200) {
                    initList(numInfo.data);
                }
            }

            @Override
            public void onFailure(Call<NumInfo> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ToastUtil.showShortToast(getString(R.string.request_error));
                ToastUtil.dimissLoading();
            }
        });

    }
}
