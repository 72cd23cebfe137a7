/*
 * Edits an existing commodity record. The record passed in the intent under "detail" fills the
 * form and seeds the request body postData. Two fetches load the tax-rate dictionaries and the
 * root level of the tax-category tree. The confirm button sends postData with the record id
 * through updateCommodityInfo and closes the screen on code 200. The tax category is picked in a
 * bottom popup holding a breadcrumb list (traceList) and the current level (dataList);
 * getCommodityClassTree fills both, and isCanload, shared by the popup handlers and that callback,
 * blocks confirm until a fetch finds no deeper level.
 */
package pro.pdd.com.openiv;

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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pro.pdd.com.BaseActivity;
import pro.pdd.com.PddApplication;
import pro.pdd.com.R;
import pro.pdd.com.adapter.PoPuValueAdapter;
import pro.pdd.com.adapter.TraceListAdapter;
import pro.pdd.com.bean.AddProPostInfo;
import pro.pdd.com.bean.MchInfo;
import pro.pdd.com.bean.ProductInfo;
import pro.pdd.com.bean.RateListInfo;
import pro.pdd.com.bean.TypeDetailInfo;
import pro.pdd.com.utils.SingleOptionsPicker;
import pro.pdd.com.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is the OnTextSelected listener that SingleOptionsPicker calls back with the chosen
 * rate or policy value.
 */
public class UpdateMchInfoActivity extends BaseActivity implements SingleOptionsPicker.OnTextSelected {

    @BindView(R.id.txt_product_name)
    TextView txt_product_name;
    @BindView(R.id.txt_sl)
    TextView txt_sl;
    @BindView(R.id.edit_mch_name)
    EditText edit_mch_name;//商品名称
    @BindView(R.id.edit_price)
    EditText edit_price;//金额
    @BindView(R.id.edit_ggxh)
    EditText edit_ggxh;
    @BindView(R.id.txt_lsl)
    TextView txt_lsl;
    @BindView(R.id.edit_spdw)
    EditText edit_spdw;

    @BindView(R.id.btn_sure)
    Button btn_sure;

    private View contentView;
    private TextView txtCancel;
    private TextView txtSure;

    /**
     * Entries whose dictType is invoice_rate, listed by the txt_sl picker; null until the
     * getRateList response arrives.
     */
    private List<RateListInfo.ZeroRateList> rateLists;
    /**
     * Entries whose dictType is preferential_policy, listed by the txt_lsl picker; also null until
     * that response arrives.
     */
    private List<RateListInfo.ZeroRateList> zeroRateLists;

    private MchInfo mchInfo;

    private TypeDetailInfo.Records records;

    /**
     * Children of the level fetched last, shown in listValues. An empty fetch leaves it as it was,
     * so the list keeps showing the level that holds the final pick.
     */
    private List<ProductInfo.Data> dataList = new ArrayList<>();

    private ListView lvTrace;
    private ListView listValues;

    PoPuValueAdapter poPuValueAdapter;
    TraceListAdapter adapter;

    /**
     * True while the picked category may still have children. getCommodityClassTree clears it on
     * an empty result or a non-200 code, and the popup's confirm is refused while it is set.
     */
    private boolean isCanload = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentLayout(R.layout.add_mchinfo_act);

        // Required: initValue and the update call dereference records, so starting without a
        // TypeDetailInfo.Records under "detail" fails with a NullPointerException.
        records = (TypeDetailInfo.Records) getIntent().getSerializableExtra("detail");
        setTitle("编辑商品");
        setLeftImagine();

        // Must run before any of the bound views below is used.
        ButterKnife.bind(this);

        // Both fetches are asynchronous, so the pickers and the popup have data only after their
        // callbacks run. The root level uses parent "0", and the null tag makes that level's first
        // entry the initial breadcrumb.
        getRateList();
        getCommodityClassTree("0", null);
        LayoutInflater inflater = LayoutInflater.from(this);

        // Inflated once and reused by every popup that showPopu creates, so the lists and buttons
        // found below keep their state between openings.
        contentView = inflater.inflate(R.layout.popu_swj, null);
        String listMchStr = PddApplication.sharedPreferences.getString(PddApplication.PDD_MCH_INFO, null);
        mchInfo = new Gson().fromJson(listMchStr, MchInfo.class);

        txtCancel = contentView.findViewById(R.id.txtCancel);
        txtSure = contentView.findViewById(R.id.txtSure);
        lvTrace = contentView.findViewById(R.id.lvTrace);
        listValues = contentView.findViewById(R.id.listValues);

        txt_sl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the soft keyboard so it does not cover the picker; type 1 routes the
                // choice to postData.rate in selected.
                hideKeyboard();
                SingleOptionsPicker.openOptionsPickerAdd(UpdateMchInfoActivity.this, rateLists, txt_sl, 1);
            }
        });
        txt_lsl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                // Type 2 routes the choice to postData.preferentialPolicy in selected.
                SingleOptionsPicker.openOptionsPickerAdd(UpdateMchInfoActivity.this, zeroRateLists, txt_lsl, 2);
            }
        });

        txt_product_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dataList is non-empty only after the root fetch has succeeded.
                if (dataList.size() > 0) {
                    showPopu();
                } else {
                    ToastUtil.showShortToast("初始化数据失败!");
                }
            }
        });
        listValues.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dataList, the level on screen; the trail's last entry belongs
                // to that same level, so the pick replaces it. Example: trail [R2, C0] with the
                // list showing C0..C3; tapping C1 gives [R2, C1], then the fetch of C1's children
                // extends it.
                traceList.remove(traceList.size() - 1);
                traceList.add(dataList.get(position));
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                // A null tag appends the first child of the tapped item, so the trail grows one
                // level per pick until a fetch comes back empty; till then confirm is refused.
                isCanload = true;
                getCommodityClassTree(dataList.get(position).taxCategoryId, null);

            }

        });
        lvTrace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set so confirm stays refused until a pick from the reloaded level reaches a
                // leaf.
                isCanload = true;
                // Cuts the trail back to position + 1 entries. Example: trail [A, B, C], tapping B
                // (position 1) leaves [A, B] and reloads B's siblings, the children of A; the
                // non-null tag keeps the trail unchanged. Tapping the root entry reloads parent
                // "0".
                List<ProductInfo.Data> listTemp = traceList.subList(position + 1, traceList.size());
                traceList.removeAll(listTemp);
                adapter.notifyDataSetChanged();
                Log.d("TAGA", position + "_______" + traceList.size());
                if (position != 0) {
                    getCommodityClassTree(traceList.get(position - 1).taxCategoryId, traceList.get(position).taxCategoryId);
                } else {
                    getCommodityClassTree("0", traceList.get(position).taxCategoryId);
                }
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each failed check shows a toast and stops the send; price, unit and
                // specification may be left empty.
                if (txt_product_name.getText().equals("请选择")) {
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

                // Business fields come from the shared PddApplication.listBus; name, price, unit
                // and specification are sent as trimmed text, the price as typed and not
                // reformatted.
                postData.businessId = PddApplication.listBus.id;
                postData.businessLevel = PddApplication.listBus.level;
                postData.businessName = PddApplication.listBus.name;
                postData.name = edit_mch_name.getText().toString().trim();
                postData.price = edit_price.getText().toString().trim();
                postData.unit = edit_spdw.getText().toString().trim();
                postData.specification = edit_ggxh.getText().toString().trim();

                // One relation entry for PddApplication.listMch when it is set, otherwise an empty
                // list rather than null.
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
                // Sends postData for records.id. Its rate, policy and tax-category fields hold
                // either the record's values from initValue or the later picks from selected and
                // the popup.
                pddService.updateCommodityInfo(postData, records.id).enqueue(new Callback<AddProPostInfo>() {
                    @Override
                    public void onResponse(Call<AddProPostInfo> call, Response<AddProPostInfo> response) {
                        // Once testBody accepts the body, the server message is shown in every
                        // case and the screen closes only on code 200.
                        if (!ToastUtil.testBody(response.body()))
                            return;
                        Log.d("TAGA", "添加----" + new Gson().toJson(response.body()));
                        AddProPostInfo info = response.body();

                        ToastUtil.showShortToast(info.message);
                        if (info.code == 200) {
                            finish();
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
        initValue();
    }

    //初始化数据
    private void initValue() {
        // Seeds postData.rate, preferentialPolicy and the tax category from the record, so untouched
        // pickers still post the existing values.
        txt_product_name.setText(records.taxCategoryName);
        edit_mch_name.setText(records.name);
        String priceFormat = "";
        // An empty price (saved without one) shows empty; a non-numeric one throws
        // NumberFormatException and a null one NullPointerException.
        if (!records.price.isEmpty()) {
            // Example: "12.5" shows as "12.50" and "0.5" as "0.50", since ##0.00 keeps one integer
            // digit and two decimals; Locale.US fixes '.' as separator. A float holds about seven
            // significant digits, so "12345678.91" shows as "12345679.00".
            float price = Float.valueOf(records.price);
            DecimalFormat df = new DecimalFormat("##0.00", DecimalFormatSymbols.getInstance(Locale.US));
            priceFormat = df.format(price);
        }

        edit_price.setText(priceFormat);
        edit_ggxh.setText(records.specification);
        // Shows the raw policy value at first; the getRateList response replaces it with the
        // matching label from getLslName.
        txt_lsl.setText(records.preferentialPolicy);
        postData.rate = records.rate;
        postData.preferentialPolicy = records.preferentialPolicy;
        postData.taxCategoryCode = records.taxCategoryCode;
        postData.taxCategoryName = records.taxCategoryName;
        postData.taxCategoryId = records.taxCategoryId;
        postData.taxCategoryRate = records.taxCategoryRate;
        postData.taxCategoryShortName = records.taxCategoryShortName;
        postData.taxCategoryVersion = records.taxCategoryVersion;
        edit_spdw.setText(records.unit);

    }

    /**
     * Request body filled piece by piece by initValue, selected, the popup's confirm and btn_sure
     * before the send.
     */
    AddProPostInfo.PostData postData = new AddProPostInfo.PostData();

    /**
     * Breadcrumb from the root level down to the current pick; confirm applies its last entry.
     */
    List<ProductInfo.Data> traceList = new ArrayList<>();

    /**
     * Builds a new PopupWindow and trace adapter on each call around the shared contentView. The
     * cancel and confirm listeners are reassigned each time, so they dismiss the window shown now
     * and not an earlier one.
     */
    @Override
    public void showPopu() {
        //获得控件根视图
        ViewGroup rootView = findViewById(android.R.id.content);
        rootView.getChildAt(0);
        adapter = new TraceListAdapter(this, traceList);
        lvTrace.setAdapter(adapter);

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // Dims the activity while the popup shows; however it closes (cancel, confirm, back or a
        // touch outside), 1.0 comes back.
        bgAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgAlpha(1.0f);
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgAlpha(1.0f);
                popupWindow.dismiss();
            }
        });
        txtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanload) {
                    ToastUtil.showShortToast("请继续选择子商品");
                    return;
                }
                isCanload = false;
                bgAlpha(1.0f);
                // Runs only after a fetch came back empty or non-200, so the trail's last entry is
                // the pick to apply.
                txt_product_name.setText(traceList.get(traceList.size() - 1).taxCategoryName);
                // All tax-category fields come from the deepest breadcrumb entry; until a pick is
                // confirmed here, the record's own category (seeded in initValue) is sent.
                postData.taxCategoryCode = traceList.get(traceList.size() - 1).taxCategoryCode;
                postData.taxCategoryName = traceList.get(traceList.size() - 1).taxCategoryName;
                postData.taxCategoryId = traceList.get(traceList.size() - 1).taxCategoryId;
                postData.taxCategoryRate = traceList.get(traceList.size() - 1).taxCategoryRate;//税码 税率
                postData.taxCategoryShortName = traceList.get(traceList.size() - 1).taxCategoryShortName;
                postData.taxCategoryVersion = traceList.get(traceList.size() - 1).taxCategoryVersion;
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Splits the one dictionary response into the two picker lists, then shows the labels matching
     * the record's stored rate and policy. A null body or data shows a toast and leaves both lists
     * null.
     */
    private void getRateList() {
        pddService.getRateList().enqueue(new Callback<RateListInfo>() {
            @Override
            public void onResponse(Call<RateListInfo> call, Response<RateListInfo> response) {
                Log.d("TAGA", "税率----" + new Gson().toJson(response.body()));
                RateListInfo info = response.body();
                if (info == null || info.data == null) {
                    ToastUtil.showShortToast("服务异常");
                    return;
                }
                zeroRateLists = getZeroRateLists(info.data, "preferential_policy");
                rateLists = getZeroRateLists(info.data, "invoice_rate");

                txt_sl.setText(getSlName());
                txt_lsl.setText(getLslName());
            }

            @Override
            public void onFailure(Call<RateListInfo> call, Throwable t) {
                Log.d("TAGA", "税率2----" + t.getMessage());
                ToastUtil.showShortToast(getString(R.string.request_error));
                ToastUtil.dimissLoading();
            }
        });

    }

    /**
     * @param listType 区分 增值税和优惠政策 invoice_rate  preferential_policy
     */
    List<RateListInfo.ZeroRateList> getZeroRateLists(List<RateListInfo.ZeroRateList> listOld, String listType) {
        // Keeps the entries whose dictType equals listType, in response order; an entry with a
        // null dictType is skipped, and an empty listOld gives an empty list.
        List<RateListInfo.ZeroRateList> listAnew = new ArrayList<>();
        for (int i = 0; i < listOld.size(); i++) {
            if (listType.equals(listOld.get(i).dictType)) {
                listAnew.add(listOld.get(i));
            }
        }
        return listAnew;
    }

    // 隐藏软键盘方法
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 判断是否启用了输入法
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    //获取所有初始化分类数据
    private void getCommodityClassTree(String parentId, String tag) {
        // parentId picks the level to load, "0" for the root. tag only decides whether the first
        // child is appended to the trail (null) or the trail is left alone (any value).
        ProductInfo info = new ProductInfo();
        info.postInfo.parentId = parentId;

        pddService.getClassList(info.postInfo).enqueue(new Callback<ProductInfo>() {
            @Override
            public void onResponse(Call<ProductInfo> call, Response<ProductInfo> response) {
                Log.d("TAGA", "税率2222----" + new Gson().toJson(response.body()));
                ProductInfo info = response.body();
                if (!ToastUtil.testBody(info)) {
                    return;
                }
                // A non-200 code clears isCanload, so confirm then accepts the trail as it stands.
                if (info.code != 200) {
                    ToastUtil.showShortToast(info.message);
                    isCanload = false;
                    return;
                }
                // No children means the last pick is a leaf. The flag is cleared, and dataList
                // keeps the level on screen, so that pick can still be changed.
                if (info.data == null || info.data.size() == 0) {
                    isCanload = false;
                    return;
                }

                Log.d("TAGA", "税率3333----" + info.data);
                dataList = info.data;
                // Example: after the root fetch the trail is [R0]; after tapping R2 it is [R2],
                // and this step makes it [R2, C0].
                if (tag == null) {
                    traceList.add(dataList.get(0));
                }
                // adapter stays null until the popup has been opened once.
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                // Rebinds listValues to a fresh adapter over the new level.
                poPuValueAdapter = new PoPuValueAdapter(UpdateMchInfoActivity.this, dataList);
                listValues.setAdapter(poPuValueAdapter);


            }

            @Override
            public void onFailure(Call<ProductInfo> call, Throwable t) {
                ToastUtil.showShortToast(getString(R.string.request_error));
                ToastUtil.dimissLoading();
            }
        });
    }

    private String getSlName() {
        String slName = "";
        // Scans every entry without stopping, so with duplicate values the last matching label
        // wins; no match returns "" and txt_sl then shows empty text.
        for (int i = 0; i < rateLists.size(); i++) {
            if (rateLists.get(i).value.equals(records.rate)) {
                slName = rateLists.get(i).label;
            }
        }
        return slName;
    }

    private String getLslName() {
        String slName = "";
        Log.d("TAGA", "List1----" + new Gson().toJson(zeroRateLists));
        Log.d("TAGA", "List2----" + new Gson().toJson(records));

        // Same last-match rule as getSlName, checked against records.preferentialPolicy.
        for (int i = 0; i < zeroRateLists.size(); i++) {
            if (zeroRateLists.get(i).value.equals(records.preferentialPolicy)) {
                slName = zeroRateLists.get(i).label;
            }
        }
        return slName;
    }

    @Override
    public void selected(String s, String setValue, int type) {
        // type is the number given when the picker was opened: 1 from txt_sl sets the rate, while
        // any other value, here 2 from txt_lsl, sets the preferential policy. The label s is not
        // stored.
        if (type == 1) {
            postData.rate = setValue;
        } else {
            postData.preferentialPolicy = setValue;
        }
    }
}
