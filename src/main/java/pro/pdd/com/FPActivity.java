/*
 * Two-tab screen for handing out invoices. The first tab is a TabFragment and the second a
 * TabFragment2, both built from the business name and tax number in the intent. At start it
 * fetches the disk list for the shared uniform credit code and keeps the first disk's id. When the
 * adapter calls ffCallBack, a popup prefilled with the remaining quantity asks how many invoices
 * to hand out. On confirm it computes the last invoice number, posts the range with the disk id,
 * and refreshes the first tab. diskId stays "" until the disk reply arrives, so a post sent before
 * then carries an empty configId.
 */
package pro.pdd.com;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.example.zhouwei.library.CustomPopWindow;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import pro.pdd.com.adapter.FenAdapter;
import pro.pdd.com.bean.DiskInfo;
import pro.pdd.com.bean.FenPiaoInfo;
import pro.pdd.com.bean.FenPostInfo;
import pro.pdd.com.ui.mch.TabFragment;
import pro.pdd.com.ui.mch.TabFragment2;
import pro.pdd.com.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FPActivity extends BaseActivity implements FenAdapter.Fenfainterface{
    /**
     * Tab titles, matched by index with tabFragmentList; the adapter's getPageTitle reads them.
     */
    private String[] tabs = {"发票分发","分发记录"};//tab名称
    private List<Fragment> tabFragmentList = new ArrayList<>();
    /**
     * The first tab, kept so it can be refreshed after a distribution succeeds.
     */
    private TabFragment tabFragment;
    private String busName,nsrsbh;
    /**
     * Digit count of the record's end invoice number, used as the zero-pad width for the computed
     * end number.
     */
    private int endSize;
    private String diskId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fp_activity);
        ButterKnife.bind(this);
        setTitle("网上分票");
        setLeftImagine();
        // Asynchronous; the reply only fills diskId and does not block building the tabs.
        getDisk();
        busName = getIntent().getStringExtra("businessName");
        nsrsbh = getIntent().getStringExtra("businessNsrsbh");
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        //添加tab选项卡
        tabLayout.addTab(tabLayout.newTab().setText(tabs[0]));
        tabFragmentList.add(TabFragment.newInstance(busName,nsrsbh));

        tabLayout.addTab(tabLayout.newTab().setText(tabs[1]));
        tabFragmentList.add(TabFragment2.newInstance(busName,nsrsbh));

        // The cast holds because index 0 was filled with a TabFragment just above.
        tabFragment = (TabFragment) tabFragmentList.get(0);
        //给ViewPager设置适配器
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return tabFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return tabFragmentList.size();
            }

            //此方法用来显示tab上的名字
            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position];
            }
        });
        //将TabLayout和ViewPager关联起来。
        tabLayout.setupWithViewPager(viewPager,false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    private void getDisk(){
        pddService.taxDeviceDiskNo(PddApplication.uniformCreditCode).enqueue(new Callback<DiskInfo>() {
            @Override
            public void onResponse(Call<DiskInfo> call, Response<DiskInfo> response) {
                DiskInfo diskInfo = response.body();
                Log.d("TAGA","盘数据----"+new Gson().toJson(response.body()));
                // A null body or null data leaves diskId at its previous value.
                if (diskInfo == null || diskInfo.data == null) return;
                // An empty disk list gives "", not an index error.
                diskId = diskInfo.data.size() > 0 ? diskInfo.data.get(0).id : "";
            }

            @Override
            public void onFailure(Call<DiskInfo> call, Throwable t) {
                ToastUtil.showShortToast(getString(R.string.request_error));

            }
        });
    }
    //回调实现分发
    @Override
    public void ffCallBack(FenPiaoInfo.Records fenInfo) {
        // Width of the invoice-number field, e.g. "00001020" gives 8.
        endSize = fenInfo.endInvoiceNo.length();
        View contentView = LayoutInflater.from(this).inflate(R.layout.fepiaoalter, null);
        final EditText editText = contentView.findViewById(R.id.editNum);
        TextView txtCancel = contentView.findViewById(R.id.txtCancel);
        TextView txtSure = contentView.findViewById(R.id.txtSure);
        ImageView txtClose = contentView.findViewById(R.id.txtClosed);
        // Prefills the popup with the record's remaining quantity as the suggested count.
        editText.setText(fenInfo.remainQuantity);
        CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .create().showAtLocation(contentView, Gravity.CENTER , 0, 0);
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customPopWindow.dissmiss();
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customPopWindow.dissmiss();
            }
        });
        txtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // parseInt runs only on one to nine digits; empty or other text is rejected before
                // parsing.
                if(!editText.getText().toString().matches("\\d{1,9}") || Integer.parseInt(editText.getText().toString()) <= 0){
                    ToastUtil.showShortToast("请输入正确数量");
                }else{
                    Log.d("TAGA","--qishi1--"+Integer.parseInt(editText.getText().toString()));
                    Log.d("TAGA","--qishi2--"+Integer.parseInt(fenInfo.quantity));
                    // The count may not exceed the record's quantity, e.g. quantity "50" accepts
                    // 50 and rejects 51.
                    if(Integer.parseInt(editText.getText().toString()) > Integer.parseInt(fenInfo.quantity)){
                        ToastUtil.showShortToast("请输入正确数量");
                    }else{
                        customPopWindow.dissmiss();
                        // The range is inclusive, hence the -1, e.g. start "00001001" with count 5
                        // gives 1001 + 5 - 1 = 1005.
                        int end = Integer.parseInt(fenInfo.startInvoiceNo)+Integer.parseInt(editText.getText().toString())-1;
                        // Zero-pads to the width of the record's end number, e.g. width 8 turns
                        // 1005 into "00001005".
                        String endNo = String.format("%0"+endSize+"d",end);
                        Log.d("TAGA","--qishi--"+fenInfo.startInvoiceNo);
                        Log.d("TAGA","--end--"+endNo);
                        Log.d("TAGA","--TAB1111--"+editText.getText().toString());
                        FenPostInfo.PostData postData = new FenPostInfo.PostData();
                        postData.configId = diskId;
                        postData.invoiceCode = fenInfo.invoiceCode;
                        // The count is sent as the typed text, which matched one to nine digits
                        // above.
                        postData.distributionQty = editText.getText().toString();
                        postData.uniformCreditCode = PddApplication.uniformCreditCode;
                        postData.invoiceCategoryCode = fenInfo.invoiceCategoryCode;
                        postData.startInvoiceNo = fenInfo.startInvoiceNo;
                        postData.endInvoiceNo = endNo;
                        Log.d("TAGA","--end--"+endNo);
                        ToastUtil.showLoading2(FPActivity.this,"正在分发...");
                        pddService.wslglr(postData).enqueue(new Callback<FenPostInfo>() {
                            @Override
                            public void onResponse(Call<FenPostInfo> call, Response<FenPostInfo> response) {
                                ToastUtil.dimissLoading();
                                if (!ToastUtil.testBody(response.body())) return;
                                FenPostInfo fenPostInfo = response.body();
                                ToastUtil.showLongToast(fenPostInfo.message);
                                // Refreshes the first tab after any reply body that passes
                                // testBody, whatever its message says.
                                tabFragment.rfValue();
                            }

                            @Override
                            public void onFailure(Call<FenPostInfo> call, Throwable t) {
                                ToastUtil.dimissLoading();
                                ToastUtil.showShortToast(getString(R.string.request_error));
                            }
                        });
                    }
                }
            }
        });
    }
}
