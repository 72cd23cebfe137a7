/*
 * Screen for adding a commodity: the user picks a tax category from a server-side tree, a tax
 * rate, a preferential policy and a custom name, then the form is posted with pddService.save. The
 * rate and policy lists come from JSON kept in shared preferences. The category tree is browsed in
 * a bottom popup that pairs two lists: lvTrace shows the path chosen so far (traceList) and
 * listValues shows the items at the current level (dataList). Each tap calls
 * getCommodityClassTree, whose callback rewrites dataList, may append to traceList and sets
 * isCanload. Confirming the popup fixes checkData, which the save button reads.
 */
package pro.pdd.com.openiv;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import pro.pdd.com.BaseActivity;
import pro.pdd.com.PddApplication;
import pro.pdd.com.R;
import pro.pdd.com.adapter.PoPuValueAdapter;
import pro.pdd.com.adapter.TraceListAdapter;
import pro.pdd.com.bean.AddProPostInfo;
import pro.pdd.com.bean.MchInfo;
import pro.pdd.com.bean.ProductInfo;
import pro.pdd.com.bean.RateListInfo;
import pro.pdd.com.utils.SingleOptionsPicker;
import pro.pdd.com.utils.ToastUtil;
import pro.pdd.com.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements SingleOptionsPicker.OnTextSelected so the two option pickers report each choice back
 * through selected.
 */
public class AddMchInfoActivity extends BaseActivity implements SingleOptionsPicker.OnTextSelected {
    @BindView(R.id.txt_product_name)
    TextView txt_product_name;
    @BindView(R.id.txt_sl)
    TextView txt_sl;
    @BindView(R.id.edit_mch_name)
    EditText edit_mch_name;//自定义名称
    @BindView(R.id.edit_price)
    EditText edit_price;
    @BindView(R.id.edit_ggxh)
    EditText edit_ggxh;//规格型号
    @BindView(R.id.txt_lsl)
    TextView txt_lsl;//优惠税率
    @BindView(R.id.edit_spdw)
    EditText edit_spdw;
    @BindView(R.id.btn_sure)
    Button btn_sure;

    PoPuValueAdapter poPuValueAdapter;
    TraceListAdapter adapter;
    RateListInfo rateListInfo;
    /**
     * rateLists feeds the tax-rate picker (type 1) and zeroRateLists feeds the preferential-policy
     * picker (type 2).
     */
    private List<RateListInfo.ZeroRateList> rateLists, zeroRateLists = new ArrayList<>();//零税率
    /**
     * Items of the level currently shown in listValues; listValues positions index into this list,
     * so it is replaced only together with a new PoPuValueAdapter.
     */
    private List<ProductInfo.Data> dataList = new ArrayList<>();
    /**
     * True while the last trace entry may still have children; both the popup confirm and the save
     * button refuse to proceed while it is true.
     */
    private boolean isCanload = true;//是否有商品继续选择
    /**
     * Request body built in two stages: rate and preferentialPolicy are set by selected as the
     * user picks, and the rest is filled in by the save button.
     */
    AddProPostInfo.PostData postData = new AddProPostInfo.PostData();
    /**
     * Path from the root to the current category. The last entry is the current choice in the
     * popup; confirming it makes it checkData.
     */
    List<ProductInfo.Data> traceList = new ArrayList<>();
    /**
     * The category last confirmed in the popup, shown in txt_product_name; it is what gets saved.
     */
    private ProductInfo.Data checkData;
    private MchInfo mchInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentLayout(R.layout.add_mchinfo_act);
        setTitle("新增商品");
        setLeftImagine();
        ButterKnife.bind(this);
        // Rebuilds the rate configuration from the JSON stored under PDD_MCH_TYPE.
        rateListInfo = new Gson().fromJson(PddApplication.sharedPreferences.getString(PddApplication.PDD_MCH_TYPE, ""), RateListInfo.class);
        // The "none" entry (value "0") is added first, so the list is never empty and the default
        // policy is "0".
        RateListInfo.ZeroRateList zeroRateList = new RateListInfo.ZeroRateList();
        zeroRateList.value = "0";
        zeroRateList.label = "无";
        zeroRateLists.add(zeroRateList);
        // Entries stored under the key "preferential_policy" follow the "none" entry, and those
        // under "invoice_rate" make up the rate list.
        zeroRateLists.addAll(Utils.getTypeLists(rateListInfo.data, "preferential_policy"));
        rateLists = Utils.getTypeLists(rateListInfo.data, "invoice_rate");
        postData.preferentialPolicy = zeroRateLists.size() > 0 ? zeroRateLists.get(0).value : "";
        txt_lsl.setText(zeroRateLists.size() > 0 ? zeroRateLists.get(0).label : "");
        //商品节点默认请求
        getCommodityClassTree("0", null);
        // Inflated once, so the popup's child views are looked up only once below and every popup
        // reuses them with the same state.
        contentView = LayoutInflater.from(this).inflate(R.layout.popu_swj, null);

        String mchInfoStr = PddApplication.sharedPreferences.getString(PddApplication.PDD_MCH_INFO, null);
        mchInfo = new Gson().fromJson(mchInfoStr, MchInfo.class);

        txtCancel = contentView.findViewById(R.id.txtCancel);
        txtSure = contentView.findViewById(R.id.txtSure);
        lvTrace = contentView.findViewById(R.id.lvTrace);
        listValues = contentView.findViewById(R.id.listValues);
        txt_sl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the soft keyboard first so it does not cover the picker.
                hideKeyboard();
                // The last argument is the picker type that comes back to selected: 1 stores
                // postData.rate.
                SingleOptionsPicker.openOptionsPickerAdd(AddMchInfoActivity.this, rateLists, txt_sl, 1);
            }
        });
        txt_lsl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Type 2 stores postData.preferentialPolicy.
                SingleOptionsPicker.openOptionsPickerAdd(AddMchInfoActivity.this, zeroRateLists, txt_lsl, 2);
            }
        });
        txt_product_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择纳税节点
                if (dataList.size() > 0) {
                    showPopu();
                } else {
                    ToastUtil.showShortToast("初始化数据失败!");
                }
            }
        });
        //listValues 事件
        listValues.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Swaps the provisional last entry for the tapped item. Example: trace [A] at
                // root, tap B, giving [B]; if B has children B1 and B2, the reply makes it [B, B1]
                // and listValues shows B1 and B2; tapping leaf B2 gives [B, B2], its empty reply
                // sets isCanload false and leaves dataList as B's children.
                traceList.remove(traceList.size() - 1);
                traceList.add(dataList.get(position));
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The null pId appends the first child as the next provisional entry. If there are
                // no children, isCanload turns false and the clicked item stays last. Until then the
                // clicked item counts as one that may have children.
                isCanload = true;
                getCommodityClassTree(dataList.get(position).taxCategoryId, null);
            }
        });
        //列表点击 事件
        lvTrace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isCanload = true;
                // Tapping a path entry trims everything after it. Example: [B, B2, X], tap
                // position 1, giving [B, B2].
                List<ProductInfo.Data> subList = traceList.subList(position + 1, traceList.size());
                traceList.removeAll(subList);
                adapter.notifyDataSetChanged();
                Log.d("TAGA", position + "_______" + traceList.size());
                // Reloads the siblings of the tapped entry from its parent's id, or from the root
                // id "0" at position 0; the non-null pId stops the reply from appending to the
                // trace.
                if (position != 0) {
                    getCommodityClassTree(traceList.get(position - 1).taxCategoryId, traceList.get(position).taxCategoryId);
                } else {
                    getCommodityClassTree("0", traceList.get(position).taxCategoryId);
                }
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存商品
                if (isCanload || txt_product_name.getText().equals("请选择")) {
                    ToastUtil.showShortToast("请选择商品名称（税务局）");
                    return;
                }
                if (txt_sl.getText().toString().contains("请选择")) {
                    ToastUtil.showShortToast("请选择商品税率");
                    return;
                }
                if (edit_mch_name.getText().toString().equals("")) {
                    ToastUtil.showShortToast("请自定义商品名称");
                    return;
                }
                //业务主体信息
                postData.businessId = PddApplication.listBus.id;
                postData.businessLevel = PddApplication.listBus.level;
                postData.businessName = PddApplication.listBus.name;
                //商品信息
                postData.taxCategoryCode = checkData.taxCategoryCode;
                postData.taxCategoryName = checkData.taxCategoryName;
                postData.taxCategoryId = checkData.taxCategoryId;
                postData.taxCategoryRate = checkData.taxCategoryRate;
                postData.taxCategoryShortName = checkData.taxCategoryShortName;
                postData.taxCategoryVersion = checkData.taxCategoryVersion;
                //商品详情
                postData.name = edit_mch_name.getText().toString().trim();
                postData.price = edit_price.getText().toString().trim(); //商品价格
                postData.unit = edit_spdw.getText().toString().trim(); //商品单位
                postData.specification = edit_ggxh.getText().toString().trim();
                // Links the commodity to PddApplication.listMch when that is set; otherwise the
                // relation list is sent empty.
                if (PddApplication.listMch != null) {
                    AddProPostInfo.PostChild postChild = new AddProPostInfo.PostChild();
                    postChild.businessId = PddApplication.listMch.id;
                    postChild.businessLevel = PddApplication.listMch.level;
                    postChild.businessName = PddApplication.listMch.name;
                    postData.businessCommodityRel = new ArrayList<>();
                    postData.businessCommodityRel.add(postChild);
                } else {
                    postData.businessCommodityRel = new ArrayList<>();
                }
                Log.d("TAGA", "请求添加----" + new Gson().toJson(postData));
                pddService.save(postData)
                        .enqueue(new Callback<AddProPostInfo>() {
                            @Override
                            public void onResponse(Call<AddProPostInfo> call, Response<AddProPostInfo> response) {
                                // ToastUtil.testBody decides whether the body can be used; when it
                                // fails, nothing else happens here.
                                if (!ToastUtil.testBody(response.body())) {
                                    return;
                                } else {
                                    Log.d("TAGA", "添加----" + new Gson().toJson(response.body()));
                                    AddProPostInfo info = response.body();
                                    ToastUtil.showShortToast(info.message);
                                    // Any server message is shown; only code 200 closes the
                                    // screen, so on other codes the form stays for another try.
                                    if (info.code == 200) {
                                        finish();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<AddProPostInfo> call, Throwable t) {
                                ToastUtil.showShortToast(getString(R.string.request_error));
                                ToastUtil.dimissLoading();
                            }
                        });
            }
        });
    }

    private TextView txtCancel, txtSure;
    private ListView lvTrace, listValues;
    private View contentView;

    @Override
    public void showPopu() {
        //弹出框
        View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // A new adapter is bound to the shared traceList each time the popup opens, so it shows
        // the path as it is now.
        adapter = new TraceListAdapter(this, traceList);
        lvTrace.setAdapter(adapter);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // Dims the page behind the popup. However it closes (cancel, confirm, back or a touch
        // outside), full opacity comes back.
        bgAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgAlpha(1f);
            }
        });
        // The cancel and confirm listeners are set again on every show, so they dismiss the popup
        // created by this call and not an earlier one.
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgAlpha(1f);
                popupWindow.dismiss();
            }
        });
        txtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A confirm is refused while the last trace entry may still have children, so only
                // a leaf category can be chosen.
                if (isCanload) {
                    ToastUtil.showShortToast("请继续选择子商品");
                    return;
                }
                bgAlpha(1f);
                // The last trace entry is the selected leaf.
                checkData = traceList.get(traceList.size() - 1);
                txt_product_name.setText(checkData.taxCategoryName);
                popupWindow.dismiss();
            }
        });
    }

    private void hideKeyboard() {
        // Hides the keyboard only when the input method is active and some view holds focus with a
        // window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 验证是否已开启
        if (imm.isActive() && getCurrentFocus() != null) {
            // 隐藏软键盘
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    /**
     * Requests the children of parentId and applies them in the callback. pId only acts as a flag:
     * null means append the first child to traceList as the next provisional entry, used for the
     * first load and for taps in listValues; non-null means leave the trace alone, used when
     * returning to a path entry. An empty reply marks the current entry as a leaf by setting
     * isCanload false.
     */
    private void getCommodityClassTree(String parentId, String pId) {
        ProductInfo productInfo = new ProductInfo();
        productInfo.postInfo.parentId = parentId;
        pddService.getClassList(productInfo.postInfo)
                .enqueue(new Callback<ProductInfo>() {
                    @Override
                    public void onResponse(Call<ProductInfo> call, Response<ProductInfo> response) {
                        Log.d("TAGA", "税率2222----" + new Gson().toJson(response.body()));
                        ProductInfo info = response.body();
                        if (!ToastUtil.testBody(info)) {
                            return;
                        }
                        // A non-200 code also clears isCanload, so the current entry is treated as
                        // final.
                        if (info.code != 200) {
                            ToastUtil.showShortToast(info.message);
                            isCanload = false;
                            return;
                        }
                        if (info.data == null || info.data.size() == 0) {
                            isCanload = false;
                        } else {
                            Log.d("TAGA", "税率3333----" + info.data);
                            // The new level replaces dataList only when it has items, so after a
                            // leaf the siblings stay tappable.
                            dataList = info.data;
                            //默认初始化后传递数据
                            if (pId == null) {
                                traceList.add(dataList.get(0));
                            }
                            // The trace adapter exists only once the popup has been shown, hence
                            // the null check.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            poPuValueAdapter = new PoPuValueAdapter(AddMchInfoActivity.this, dataList);
                            listValues.setAdapter(poPuValueAdapter);
                        }
                    }

                    @Override
                    public void onFailure(Call<ProductInfo> call, Throwable t) {
                        // A failed request leaves isCanload, dataList and the trace unchanged.
                        ToastUtil.showShortToast(getString(R.string.request_error));
                        ToastUtil.dimissLoading();
                    }
                });
    }

    @Override
    public void selected(String text, String res, int type) {
        if (type == 1) {
            postData.rate = res;
        } else {
            postData.preferentialPolicy = res;
        }
    }
}
