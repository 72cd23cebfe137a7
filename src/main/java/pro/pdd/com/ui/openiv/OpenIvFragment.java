/*
 * Runs the invoice-issuing screen: it gathers an amount, either one chosen category or a list of
 * product rows, optional buyer details and an output choice, then sends them through
 * mainActivity.pddService. onResume reloads the stored merchant record, which picks
 * single-category or row-list mode, and appends any row waiting in PddApplication.records; onPause
 * clears that slot. The radio-group callback sets the flags isOpenIv, singerFlag and fplxdm, which
 * both the checks in onClick and postOrder read. Typing a buyer name of three or more characters
 * looks up matching companies and fills the tax, address and bank fields from the one picked.
 * Bluetooth state changes and the shared socket drive the printer status labels through a handler.
 */
package pro.pdd.com.ui.openiv;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pro.pdd.com.MainActivity;
import pro.pdd.com.PddApplication;
import pro.pdd.com.PrinterSettingActivity;
import pro.pdd.com.R;
import pro.pdd.com.adapter.ProListAdapter;
import pro.pdd.com.bean.GmfInfo;
import pro.pdd.com.bean.MchListInfo;
import pro.pdd.com.bean.OpenIvInfo;
import pro.pdd.com.bean.TypeDetailInfo;
import pro.pdd.com.openiv.AddProductDetailAct;
import pro.pdd.com.openiv.CommonlyTypeActivity;
import pro.pdd.com.utils.BlueBroadCallback;
import pro.pdd.com.utils.BlueBroadcastReceiver;
import pro.pdd.com.utils.ToastUtil;
import pro.pdd.com.utils.Validator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click, radio-change, Bluetooth and row-delete listener, so each callback below
 * handles every view or group it was registered on.
 */
public class OpenIvFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, BlueBroadCallback, ProListAdapter.DeleteClickListener {
    MainActivity mainActivity;

    @BindView(R.id.l_qy)
    LinearLayout l_qy;
    @BindView(R.id.l_qyInfo)
    LinearLayout l_qyInfo;
    @BindView(R.id.l_grInfo)
    LinearLayout l_grInfo;

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.radioGroup1)
    RadioGroup radioGroup1;
    @BindView(R.id.radioType)
    RadioGroup radioType;
    @BindView(R.id.radioIvType)
    RadioGroup radioIvType;

    @BindView(R.id.btn_0)
    RadioButton radioButton0;
    @BindView(R.id.btn_1)
    RadioButton radioButton1;
    @BindView(R.id.radioTypeiv)
    RadioButton radioTypeiv;
    @BindView(R.id.radioTypezhi)
    RadioButton radioTypezhi;
    @BindView(R.id.radioTypeIvpt)
    RadioButton radioTypeIvpt;
    @BindView(R.id.radioTypeIvzy)
    RadioButton radioTypeIvzy;

    @BindView(R.id.txt_mch_type)
    TextView txtMch_type;

    @BindView(R.id.txt_mch_name)
    TextView txt_mch_name;
    @BindView(R.id.txt_mch_amount)
    EditText editAmount;
    @BindView(R.id.btnPrinter)
    Button btnPrinter;
    @BindView(R.id.txt_mch_remark)
    EditText txt_mch_remark;
    @BindView(R.id.editSh)
    EditText editSh;
    @BindView(R.id.editAdr)
    EditText editAdr;
    @BindView(R.id.editbaneInfo)
    EditText editbaneInfo;
    @BindView(R.id.editgeren)
    EditText editgeren;
    @BindView(R.id.editEmilQy)
    EditText editEmilQy;

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.img_mch_detail)
    ImageView img_mch_detail;

    @BindView(R.id.txt_printer_status)
    TextView txt_printer_status;
    @BindView(R.id.txt_blueStatus)
    TextView txt_blueStatus;
    @BindView(R.id.editTaiTou)
    AutoCompleteTextView editTaiTou;
    @BindView(R.id.txtZhan)
    TextView txtZhan;
    @BindView(R.id.r_iv_printer)
    RelativeLayout r_iv_printer;

    @BindView(R.id.txtaddb)
    TextView txtadd;
    @BindView(R.id.txtbankb)
    TextView txtbank;

    @BindView(R.id.r_qorg)
    RelativeLayout r_qorg;
    @BindView(R.id.editEmil)
    EditText editEmil;
    /**
     * Category used in single-category mode; initIvType sets it to the first pinned entry, and a
     * submit outside detail mode needs it, with a rate, to be present.
     */
    TypeDetailInfo.Records records;
    @BindView(R.id.r_iv_type)
    RelativeLayout r_Type;
    @BindView(R.id.r_iv_detail)
    RelativeLayout r_Detail;
    @BindView(R.id.r_detail_RecyclerView)
    RecyclerView recyclerView;

    /**
     * Parsed again from shared preferences on every resume.
     */
    private MchListInfo mchInfos;
    /**
     * True when the merchant's invoiceType is "2"; the amount then comes from product rows and the
     * category picker is hidden.
     */
    private boolean isDetail = false;
    /**
     * Set by the btn_1 and btn_0 radios; when true, buyer fields are checked and sent, and
     * openInvoice is called instead of preAdd.
     */
    private boolean isOpenIv = false;
    /**
     * 0 selects the l_qyInfo buyer form with tax ID checks; 1 selects the l_grInfo form, which
     * only needs a name.
     */
    private int singerFlag = 0;

    /**
     * Shared editor used to save the output choice; it is created once, when the fragment is
     * built.
     */
    SharedPreferences.Editor editor = PddApplication.sharedPreferences.edit();
    /**
     * Sent as invoiceCategoryCode. The default matches radioTypeIvpt, which onCreateView checks,
     * and "028" adds the address and bank checks on submit.
     */
    private String fplxdm = "026";
    ProListAdapter proListAdapter;
    /**
     * Backing list of the adapter. It is refilled in place from recordsAll or records3 and never
     * reassigned, so the adapter keeps seeing the same object.
     */
    List<TypeDetailInfo.Records> recordsList = new ArrayList<>();
    /**
     * Every added row in the order it was added; the total and postDataList are built from it.
     */
    List<TypeDetailInfo.Records> recordsAll = new ArrayList<>();
    /**
     * Holds at most three rows, for the collapsed view.
     */
    List<TypeDetailInfo.Records> records3 = new ArrayList<>();
    /**
     * Line items sent as selectInvoiceInfoResultMainDetails; setAmount rebuilds it in detail mode
     * and onClick rebuilds it in single-category mode.
     */
    List<OpenIvInfo.InvoiceInfoData> postDataList = new ArrayList<>();

    /**
     * Result of the last company lookup; the dropdown's item click searches it by name.
     */
    private List<GmfInfo.DataList> dataListGMF;
    /**
     * Created and registered on the first resume, and unregistered in onDestroy.
     */
    private BlueBroadcastReceiver receiver;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Fills every @BindView field from the inflated layout; the listener setup below needs
        // them to be non-null.
        ButterKnife.bind(this, root);

        txtMch_type.setOnClickListener(this);
        img_mch_detail.setOnClickListener(this);
        txt_printer_status.setOnClickListener(this);

        radioGroup.setOnCheckedChangeListener(this);

        radioType.setOnCheckedChangeListener(this);
        radioGroup1.setOnCheckedChangeListener(this);
        radioTypeIvpt.setChecked(true);
        radioIvType.setOnCheckedChangeListener(this);

        r_Type.setOnClickListener(this);
        txtZhan.setOnClickListener(this);

        btnPrinter.setOnClickListener(this);

        mainActivity = (MainActivity) getActivity();

        // Each invoice-type button is made visible only when its application flag is set; with
        // neither flag set, both keep the visibility the layout gives them.
        if (PddApplication.IV_PP_STATUS) {
            radioTypeIvpt.setVisibility(View.VISIBLE);
        }

        if (PddApplication.IV_ZP_STATUS) {
            radioTypeIvzy.setVisibility(View.VISIBLE);
        }

        if (PddApplication.IV_PP_STATUS && PddApplication.IV_ZP_STATUS) {
            radioTypeIvpt.setVisibility(View.VISIBLE);
            radioTypeIvzy.setVisibility(View.VISIBLE);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        mchInfos = new Gson().fromJson(PddApplication.sharedPreferences.getString(PddApplication.PDD_MCH_INFO, ""), MchListInfo.class);
        // The display name falls back to PddApplication.busName when shortName is null or empty.
        txt_mch_name.setText((mchInfos.data.shortName != null && !mchInfos.data.shortName.equals("")) ? mchInfos.data.shortName : PddApplication.busName);
        Log.d("TAGA", "businessInfo---" + PddApplication.sharedPreferences.getString(PddApplication.PDD_MCH_INFO, ""));
        // An invoiceType of "2" selects detail mode; any other value uses a single category.
        isDetail = mchInfos.data.invoiceType.equals("2");
        Log.d("TAGA", "isDetail---" + isDetail);
        // setBlueStatus only queues a message, so the labels change after this call returns.
        setBlueStatus();
        initView();

        // With no pending row, the default category is fetched; a pending row is appended to the
        // list instead.
        if (PddApplication.records == null) {
            initIvType();
        } else {
            if (PddApplication.records.allAmount == null) {
                // A pending row without allAmount ends onResume here, before the name-field
                // listeners below are attached.
                return;
            }
            // onPause clears PddApplication.records, so a row is appended on one resume and not
            // again after the next pause.
            recordsAll.add(PddApplication.records);
            // records3 takes a row only while it holds fewer than three, so it keeps the first
            // three rows added.
            if (records3.size() < 3) {
                records3.add(PddApplication.records);
            }
            recordsList.clear();
            recordsList.addAll(recordsAll);
            // The toggle appears once there are four or more rows; for example, the fourth append
            // shows it.
            if (recordsAll.size() > 3) {
                txtZhan.setVisibility(View.VISIBLE);
            }

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            // Each such resume builds a new adapter over the same recordsList, with this fragment
            // as its delete listener.
            proListAdapter = new ProListAdapter(getActivity(), recordsList);
            proListAdapter.setDeleteClickListener(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(proListAdapter);
            setAmount();
        }

        editTaiTou.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Three or more characters start a company lookup; shorter text, for example "ab",
                // clears the tax, address and bank fields.
                if (editTaiTou.getText().toString().length() > 2) {
                    setAutoText(editTaiTou.getText().toString());
                } else {
                    editSh.setText("");
                    editAdr.setText("");
                    editbaneInfo.setText("");
                }
            }
        });
        editTaiTou.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("TAGA","__position_______" + position);
                // The adapter shows only the names its filter kept, so the position can differ
                // from dataListGMF's order; the entry is found by the picked name instead.
                for (GmfInfo.DataList gmf : dataListGMF) {
                    if (gmf.buyerName.equals(parent.getItemAtPosition(position))) {
                        editSh.setText(gmf.buyerUniformCreditCode);
                        editAdr.setText(gmf.buyerAddressTell);
                        editbaneInfo.setText(gmf.buyerBankAccount);
                        // Stops at the first company whose buyerName equals the picked text.
                        break;
                    }
                }
            }
        });
    }

    /**
     * Sums allAmount over every added row, collapsed or not, exactly in decimal and writes the sum
     * back with at least two decimals. For example, "12.50" and "7.50" give "20.00", and no rows
     * give "0.00". It also rebuilds postDataList with one entry per row, which is what a
     * detail-mode submit sends. A row without allAmount ends the loop early, so the field stays
     * editable and no total is written.
     */
    private void setAmount() {
        editAmount.setEnabled(true);
        BigDecimal amount = new BigDecimal("0.00");
        postDataList.clear();

        for (TypeDetailInfo.Records records : recordsAll) {
            if (records.allAmount == null) {
                return;
            }
            // Amounts are parsed from strings, so a non-numeric allAmount throws
            // NumberFormatException here.
            amount = amount.add(new BigDecimal(records.allAmount));
            Log.d("TAGA", "数量---" + records.specification);
            OpenIvInfo.InvoiceInfoData data = new OpenIvInfo.InvoiceInfoData();
            data.commodityTaxRate = records.rate;
            // Each row sends its own unit price.
            data.commodityPrice = records.price;
            // The pre-tax unit price is sent equal to the unit price.
            data.commodityUntaxPrice = records.price;
            data.commodityName = records.name;
            data.commodityAmount = records.allAmount;
            data.taxCategoryCode = records.taxCategoryCode;
            data.taxCategoryShortName = records.taxCategoryShortName;
            data.specification = records.specification != null ? records.specification : "";
            data.unit = records.unit != null ? records.unit : "";
            data.commodityQuantity = records.count;
            postDataList.add(data);
        }
        editAmount.setText(amount.toPlainString());
        // Disabled after a full pass, so the computed total can't be edited by hand.
        editAmount.setEnabled(false);
    }

    @Override
    public void onPause() {
        // Drops the pending row so that coming back to this screen does not append it a second
        // time.
        PddApplication.records = null;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            // Unregistered only if initView registered it, because unregistering an unknown
            // receiver throws IllegalArgumentException.
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // One Intent is reused; each navigation case only sets its target class.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.img_mch_detail:
                intent.setClass(getActivity(), AddProductDetailAct.class);
                startActivity(intent);
                break;
            // The category row and its label both open the same category picker.
            case R.id.r_iv_type:
                intent.setClass(getActivity(), CommonlyTypeActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_printer_status:
                intent.setClass(getActivity(), PrinterSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_mch_type:
                intent.setClass(getActivity(), CommonlyTypeActivity.class);
                startActivity(intent);
                break;

            // The label text decides the direction: "展开" switches to every row and changes the
            // label to "收起"; any other text switches back to records3 and changes it to "展开". With
            // five rows, successive taps alternate between five and three rows shown.
            case R.id.txtZhan: {
                Resources resources = getResources();
                Drawable drawable;
                if (txtZhan.getText().toString().equals("展开")) {
                    txtZhan.setText("收起");
                    recordsList.clear();
                    recordsList.addAll(recordsAll);
                    drawable = resources.getDrawable(R.mipmap.jiantou);
                } else {
                    txtZhan.setText("展开");
                    recordsList.clear();
                    recordsList.addAll(records3);
                    drawable = resources.getDrawable(R.mipmap.pddqy_zhankai);
                }
                setRightImg(drawable);

                // recordsList is refilled in place, so notifying the adapter is enough to redraw
                // it.
                proListAdapter.notifyDataSetChanged();
            }
            break;

            // Checks run in order, and each failure shows a toast and returns before any request:
            // the amount, the printer for paper output, the buyer fields when issuing, then a
            // category or rows.
            case R.id.btnPrinter:
                final OpenIvInfo.PostData postData = new OpenIvInfo.PostData();
                String amount = editAmount.getText().toString().trim();

                if (amount.equals("")) {
                    ToastUtil.showShortToast("请输入金额");
                    return;
                }
                // Paper output needs mainActivity.postPrinterTest to report success before
                // anything is sent.
                if (radioTypezhi.isChecked()) {
                    if (!mainActivity.postPrinterTest()) {
                        ToastUtil.showShortToast("请先检查打印机状态");
                        return;
                    }
                }

                Map<String, String> formMap = new HashMap<>();
                long timeStamp = System.currentTimeMillis();
                if (isOpenIv) {
                    // singerFlag 0 needs a name and a tax ID that passes
                    // Validator.isuniformCreditCode, plus address and bank for "028"; singerFlag 1
                    // needs only editgeren.
                    if (singerFlag == 0) {
                        if (editTaiTou.getText().toString().trim().equals("")) {
                            ToastUtil.showShortToast("请填写购买方名称");
                            return;
                        }
                        if (editSh.getText().toString().trim().equals("")) {
                            ToastUtil.showShortToast("请填写购买方税号");
                            return;
                        }
                        if (!Validator.isuniformCreditCode(editSh.getText().toString())) {
                            ToastUtil.showShortToast("购买方税号格式不正确");
                            return;
                        }
                        // "028" also requires the address-phone field and the bank field.
                        if (fplxdm.equals("028")) {
                            if (editAdr.getText().toString().trim().equals("")) {
                                ToastUtil.showShortToast("请填写购买方地址、电话");
                                return;
                            }
                            if (editbaneInfo.getText().toString().trim().equals("")) {
                                ToastUtil.showShortToast("请填写购买方银行信息");
                                return;
                            }
                        }
                        postData.buyerName = editTaiTou.getText().toString().trim();
                        postData.buyerUniformCreditCode = editSh.getText().toString().trim();
                        postData.buyerBankAccount = editbaneInfo.getText().toString().trim();
                        postData.buyerAddressTell = editAdr.getText().toString().trim();
                        postData.buyerEmail = editEmilQy.getText().toString().trim();
                    } else {
                        if (editgeren.getText().toString().trim().equals("")) {
                            ToastUtil.showShortToast("请填写购买方名称");
                            return;
                        }
                        // postOrder replaces this name with editgeren's text and the email with
                        // editEmil's text, so those are the values sent.
                        postData.buyerName = editTaiTou.getText().toString().trim();
                        postData.buyerEmail = editEmilQy.getText().toString().trim();
                    }
                }

                // Single-category mode sends one line built from the chosen category, with the
                // entered amount as both unit price and line amount and a quantity of "1"; for
                // example, an amount of "88.00" becomes one line of 1 × 88.00.
                if (!isDetail) {
                    if (records == null || records.rate == null) {
                        ToastUtil.showShortToast("请选择发票类目");
                        return;
                    }
                    // Clearing first keeps rows left over from setAmount out of this request.
                    postDataList.clear();
                    OpenIvInfo.InvoiceInfoData data = new OpenIvInfo.InvoiceInfoData();
                    data.commodityTaxRate = records.rate;
                    data.commodityPrice = editAmount.getText().toString().trim();
                    data.commodityName = records.name;
                    data.taxCategoryCode = records.taxCategoryCode;
                    data.commodityAmount = editAmount.getText().toString().trim();
                    data.specification = records.specification != null ? records.specification : "";
                    data.unit = records.unit != null ? records.unit : "";

                    data.commodityQuantity = "1";
                    postDataList.add(data);
                } else {
                    // Detail mode sends the postDataList that setAmount built from recordsAll.
                    if (recordsList == null || recordsList.size() == 0) {
                        ToastUtil.showShortToast("请添加商品明细");
                        return;
                    }
                }

                // The loading dialog is dismissed in both request callbacks.
                ToastUtil.showLoading2(getActivity(), "加载中...");
                postData.selectInvoiceInfoResultMainDetails = postDataList;
                postData.remarks = txt_mch_remark.getText().toString().trim();
                postData.invoiceCategoryCode = fplxdm;
                // Set for every request; postOrder then replaces it when isOpenIv is set, using
                // editEmil's text for singerFlag 1.
                postData.buyerEmail = editEmilQy.getText().toString().trim();
                postData.businessId = PddApplication.busID;
                // totalAmount is the field text, which in detail mode is the summed row total.
                postData.totalAmount = editAmount.getText().toString().trim();
                postOrder(postData);
                break;
        }
    }

    private void setRightImg(Drawable drawable) {
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        txtZhan.setCompoundDrawables(null, null, drawable, null);
    }

    void postOrder(OpenIvInfo.PostData postData) {
        // source is set to "3" on every request postOrder sends.
        postData.source = "3";
        if (isOpenIv) {
            // Buyer fields are rewritten from the current inputs just before sending, so the
            // request matches what the form shows at submit time.
            if (singerFlag == 0) {
                postData.buyerName = editTaiTou.getText().toString().trim();
                postData.buyerUniformCreditCode = editSh.getText().toString().trim();
                postData.buyerAddressTell = editAdr.getText().toString().trim();
                postData.buyerBankAccount = editbaneInfo.getText().toString().trim();
                postData.buyerEmail = editEmilQy.getText().toString().trim();
            } else {
                postData.buyerEmail = editEmil.getText().toString().trim();
                postData.buyerName = editgeren.getText().toString().trim();
            }
        }
        String jss = new Gson().toJson(postData);
        Log.d("TAGA", "明细请求----" + jss);
        Log.d("TAGA", "添加请求---" + jss);
        Call<OpenIvInfo> call;
        // Issuing calls openInvoice; otherwise the same payload goes to preAdd.
        if (isOpenIv) {
            call = mainActivity.pddService.openInvoice(postData);
        } else {
            call = mainActivity.pddService.preAdd(postData);
        }
        call.enqueue(new Callback<OpenIvInfo>() {
            @Override
            public void onResponse(Call<OpenIvInfo> call, Response<OpenIvInfo> response) {
                Log.d("TAGA", "添加返回-" + new Gson().toJson(response.body()));
                // The list-refresh flag is raised on any response, before the body is checked.
                PddApplication.CAN_REFRESH_LIST = true;
                OpenIvInfo data = response.body();
                // Loading is dismissed before the body check, so a rejected body does not leave
                // the dialog showing.
                ToastUtil.dimissLoading();
                // When testBody rejects the body, nothing further runs.
                if (!ToastUtil.testBody(data)) {
                    return;
                }
                // On code 200 the amount, postDataList and all row lists are cleared. The result is
                // printed when paper output is chosen, or opened in OpenIvDetailActivity when the
                // other output is chosen. A refusal keeps the rows, so a retry sends them again.
                if (data.code == 200) {
                    postDataList.clear();
                    editAmount.setText("");
                    recordsList.clear();
                    recordsAll.clear();
                    records3.clear();
                    if (proListAdapter != null) {
                        proListAdapter.notifyDataSetChanged();
                    }
                    if (radioTypezhi.isChecked()) {
                        mainActivity.postPrinter(data.data);
                    } else {
                        ToastUtil.dimissLoading();
                    }

                    // The extras carry the result under "records", plus the name, tax ID and
                    // remarks taken from the payload that was sent rather than from the form.
                    if (radioTypeiv.isChecked()) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("records", data.data);
                        intent.putExtras(bundle);
                        intent.putExtra("isOpenIv", isOpenIv);
                        intent.putExtra("fptt", postData.buyerName);
                        intent.putExtra("fpsh", postData.buyerUniformCreditCode);
                        intent.putExtra("bz", postData.remarks);
                        intent.setClass(getActivity(), OpenIvDetailActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // A code other than 200 shows the server's message.
                    ToastUtil.showShortToast(data.message);
                }
            }

            @Override
            public void onFailure(Call<OpenIvInfo> call, Throwable t) {
                Log.d("TAGA", "添加---" + t.getMessage());
                // getString needs an attached fragment, so a failure that arrives after detach is
                // dropped.
                if (!isAdded()) {
                    return;
                }
                ToastUtil.showShortToast(getString(R.string.request_error));
                ToastUtil.dimissLoading();
            }
        });
    }

    void initIvType() {
        // Asks for the first page of up to 1000 entries, with an empty name filter.
        TypeDetailInfo postData = new TypeDetailInfo();
        postData.postInfo.name = "";
        postData.postInfo.businessId = PddApplication.busID;
        postData.postInfo.pageNum = "1";
        postData.postInfo.pageSize = "1000";
        mainActivity.pddService.getCommodityInfo(postData.postInfo).enqueue(new Callback<TypeDetailInfo>() {
            @Override
            public void onResponse(Call<TypeDetailInfo> call, Response<TypeDetailInfo> response) {
                if (!ToastUtil.testBody(response.body())) {
                    return;
                }
                Log.d("TAGA", "-默认类型--" + new Gson().toJson(response.body()));
                TypeDetailInfo data = response.body();
                // A body without a list leaves records and the label unchanged.
                if (data.data == null || data.data.list == null) {
                    return;
                }
                // Default to the first entry flagged as pinned
                for (int i = 0; i < data.data.list.size(); i++) {
                    if (data.data.list.get(i).topFlag.equals("1")) {
                        records = data.data.list.get(i);
                        break;
                    }
                }
                // With no pinned entry, records keeps its previous value; on a first load that is
                // null, and the label reads "请选择".
                txtMch_type.setText(records != null ? records.name : "请选择");
            }

            @Override
            public void onFailure(Call<TypeDetailInfo> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                ToastUtil.showShortToast(getString(R.string.request_error));
                ToastUtil.dimissLoading();
            }
        });
    }

    /**
     * Detail mode shows the rows' total, "0.00" without rows, and swaps the category row for the
     * product-row list. The Bluetooth receiver is registered on the first resume only, and
     * unregistered in onDestroy.
     */
    void initView() {
        if (receiver == null) {
            receiver = new BlueBroadcastReceiver(this);
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            getActivity().registerReceiver(receiver, filter);
        }

        if (isDetail) {
            setAmount();
            editAmount.setEnabled(false);
            r_Detail.setVisibility(View.VISIBLE);
            r_Type.setVisibility(View.GONE);
        } else {
            r_Detail.setVisibility(View.GONE);
            r_Type.setVisibility(View.VISIBLE);
        }

        // Restores the saved output choice; any saved value other than 0 selects paper.
        if (PddApplication.sharedPreferences.getInt(PddApplication.PDD_IV_SHOW_KEY, 0) == 0) {
            radioTypeiv.setChecked(true);
        } else {
            radioTypezhi.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int i) {
        // Dispatch uses the group's checked id rather than the argument, and the ids from all four
        // groups share one switch; an id that matches no case changes nothing.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.btn_0:
                // Not issuing: both buyer sections are hidden, and postOrder will call preAdd.
                isOpenIv = false;
                radioButton0.setTextColor(Color.parseColor("#FFFFFF"));
                radioButton1.setTextColor(Color.parseColor("#C1C3C9"));
                l_qy.setVisibility(View.GONE);
                l_qyInfo.setVisibility(View.GONE);
                break;
            case R.id.btn_1:
                isOpenIv = true;
                l_qy.setVisibility(View.VISIBLE);
                l_qyInfo.setVisibility(View.VISIBLE);
                radioButton0.setTextColor(Color.parseColor("#C1C3C9"));
                radioButton1.setTextColor(Color.parseColor("#FFFFFF"));

                break;
            case R.id.radio0:
                // singerFlag decides which buyer form is shown and which fields onClick checks.
                singerFlag = 0;
                l_qyInfo.setVisibility(View.VISIBLE);
                l_grInfo.setVisibility(View.GONE);
                break;
            case R.id.radio1:
                singerFlag = 1;
                l_qyInfo.setVisibility(View.GONE);
                l_grInfo.setVisibility(View.VISIBLE);
                break;

            case R.id.radioTypeIvpt:
                fplxdm = "026";
                // The other type button is unchecked explicitly.
                radioTypeIvzy.setChecked(false);
                txtadd.setVisibility(View.INVISIBLE);
                txtbank.setVisibility(View.INVISIBLE);
                r_qorg.setVisibility(View.VISIBLE);
                // Restores the form that matches singerFlag, after "028" forced the l_qyInfo form.
                if (singerFlag == 0) {
                    l_qyInfo.setVisibility(View.VISIBLE);
                    l_grInfo.setVisibility(View.GONE);
                } if (singerFlag == 1) {
                    l_qyInfo.setVisibility(View.GONE);
                    l_grInfo.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.radioTypeIvzy:
                fplxdm = "028";
                radioTypeIvpt.setChecked(false);
                txtadd.setVisibility(View.VISIBLE);
                txtbank.setVisibility(View.VISIBLE);
                // "028" hides r_qorg and shows the l_qyInfo form; singerFlag is left as it was.
                r_qorg.setVisibility(View.GONE);
                l_qyInfo.setVisibility(View.VISIBLE);
                l_grInfo.setVisibility(View.GONE);
                break;

            case R.id.radioTypeiv:
                // The choice is saved with commit, which writes synchronously, and initView
                // restores it on resume.
                editor.putInt(PddApplication.PDD_IV_SHOW_KEY, 0);
                r_iv_printer.setVisibility(View.GONE);
                radioTypezhi.setChecked(false);
                editor.commit();
                break;

            case R.id.radioTypezhi:
                // Paper output shows the printer row.
                editor.putInt(PddApplication.PDD_IV_SHOW_KEY, 1);
                r_iv_printer.setVisibility(View.VISIBLE);
                radioTypeiv.setChecked(false);
                editor.commit();
                break;
        }
    }

    public void setBlueStatus() {
        // Updates go through handler so that handleMessage runs on its looper's thread; blueState
        // calls this too.
        handler.sendEmptyMessage(0);
    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructs
     * the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The connected look needs both a name and a connected socket; if either is missing,
            // the placeholder texts are shown in grey.
            if (PddApplication.cutbluetoothName != null && PddApplication.bluetoothSocket != null && PddApplication.bluetoothSocket.isConnected()) {
                txt_printer_status.setText(PddApplication.cutbluetoothName != null ? PddApplication.cutbluetoothName : "请选择打印机");
                txt_blueStatus.setText(PddApplication.bluetoothSocket != null && PddApplication.bluetoothSocket.isConnected() ? "蓝牙设备已链接" : "蓝牙设备未链接");
                txt_printer_status.setTextColor(Color.parseColor("#159104"));
                txt_blueStatus.setTextColor(Color.parseColor("#497AFF"));
            } else {
                txt_printer_status.setText("请选择打印机");
                txt_blueStatus.setText("蓝牙设备未链接");
                txt_printer_status.setTextColor(Color.parseColor("#666666"));
                txt_blueStatus.setTextColor(Color.parseColor("#666666"));
            }

        }
    };

    @Override
    public void foundBlue(BluetoothDevice device) {

    }

    @Override
    public void finishedBlue() {

    }

    @Override
    public void blueState(int state) {
        // The socket is dropped so the status reads as disconnected.
        if (state == BluetoothAdapter.STATE_OFF) {
            PddApplication.bluetoothSocket = null;
            setBlueStatus();
            Toast.makeText(getActivity(), "蓝牙已关闭", Toast.LENGTH_SHORT).show();
        }
    }

    private void setAutoText(String buyerName) {
        // Looks up companies by the typed name, with an empty credit code.
        final GmfInfo.PostData postData = new GmfInfo.PostData();
        postData.buyerName = buyerName;
        postData.buyerUniformCreditCode = "";
        String jss = new Gson().toJson(postData);
        Log.d("TAGA", jss + "模糊请求____---" + jss);
        Call<GmfInfo> call = mainActivity.pddService.companyInfo(postData);
        call.enqueue(new Callback<GmfInfo>() {
            @Override
            public void onResponse(Call<GmfInfo> call, Response<GmfInfo> response) {
                // Responses that arrive after detach are dropped, because building the adapter
                // needs getActivity.
                if (!isAdded()) {
                    return;
                }
                GmfInfo data = response.body();
                String jss = new Gson().toJson(response.body());
                // A null body or list leaves the previous suggestions and dataListGMF in place.
                if (data != null && data.data != null) {
                    List<String> strings = new ArrayList<>();
                    for (GmfInfo.DataList dataList : data.data) {
                        strings.add(dataList.buyerName);
                    }
                    // Kept so the item-click handler can map a picked name back to its tax,
                    // address and bank fields.
                    dataListGMF = data.data;
                    Log.d("TAGA", jss + "____---" + strings.size());
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.support_simple_spinner_dropdown_item, strings);
                    editTaiTou.setAdapter(arrayAdapter);
                }

            }

            @Override
            public void onFailure(Call<GmfInfo> call, Throwable t) {
            }
        });
    }

    @Override
    public void callBack(int pos) {
        recordsAll.remove(pos);
        recordsList.clear();
        if (pos < records3.size()) {
            records3.remove(pos);
        }
        recordsList.addAll(recordsAll);
        // Fewer than four rows hide the toggle; for example, deleting one of four rows leaves
        // three and hides it.
        if (recordsAll.size() < 4) {
            txtZhan.setVisibility(View.INVISIBLE);
        }
        setAmount();
        proListAdapter.notifyDataSetChanged();
    }

}
