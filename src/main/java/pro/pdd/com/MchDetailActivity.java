/*
 * Shows one business's details and lets the user change four stock warning thresholds. onCreate
 * parses the business record cached as JSON in shared preferences and fills the views through
 * initView. It also wires a single button whose label doubles as its mode: in view mode a press
 * unlocks the warning fields, and in save mode it gathers their values and setWarnNum posts them.
 * A successful reply returns the screen to view mode; any other outcome leaves the fields open so
 * the user can correct them and save again. The stock count fields are never enabled.
 */
package pro.pdd.com;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import pro.pdd.com.bean.MchInfo;
import pro.pdd.com.bean.MchListInfo;
import pro.pdd.com.bean.UpdateMchInfo;
import pro.pdd.com.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MchDetailActivity extends BaseActivity {

    private String businessId;
    /**
     * The cached business record is the only data source for initView and setWarnNum. It is not
     * reloaded while the screen is open, so after a save the fields show the typed values, not
     * values fetched again.
     */
    MchListInfo mchInfos;

    @BindView(R.id.txtUpdate)
    TextView txtUpdate;
    @BindView(R.id.txtqybh)
    TextView txtqybh;
    @BindView(R.id.txtdls)
    TextView txtdls;
    @BindView(R.id.txtmdmc)
    TextView txtmdmc;
    @BindView(R.id.txtlxr)
    TextView txtlxr;
    @BindView(R.id.txtlxdh)
    TextView txtlxdh;
    @BindView(R.id.txtgsqy)
    TextView txtgsqy;
    @BindView(R.id.editzzppyl)
    EditText editzzppyl;
    @BindView(R.id.editzzppyj)
    EditText editzzppyj;
    @BindView(R.id.editzzzpyl)
    EditText editzzzpyl;
    @BindView(R.id.zzzpyj)
    EditText zzzpyj;
    @BindView(R.id.editivfpyl)
    EditText editivfpyl;
    @BindView(R.id.editivfpyj)
    EditText editivfpyj;
    @BindView(R.id.editjsfpyj)
    EditText editjsfpyj;
    @BindView(R.id.editjsfpyl)
    EditText editjsfpyl;
    @BindView(R.id.txtnsrsbh)
    TextView txtnsrsbh;
    @BindView(R.id.txtbank)
    TextView txtbank;
    @BindView(R.id.txtskr)
    TextView txtskr;
    @BindView(R.id.txtfhr)
    TextView txtfhr;
    @BindView(R.id.txtkpr)
    TextView txtkpr;
    @BindView(R.id.txtdqsj)
    TextView txtdqsj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentLayout(R.layout.mchdetail_act);
        ButterKnife.bind(this);
        setTitle("企业详情");
        setLeftImagine();

        businessId = PddApplication.busID;
        // Parsed before any view is filled. Everything below dereferences
        // mchInfos.data.summaryInventory, so the cached JSON must contain that object.
        mchInfos = new Gson().fromJson(PddApplication.sharedPreferences.getString(PddApplication.PDD_MCH_INFO, ""), MchListInfo.class);
        Log.d("TAGA", "businessInfo---" + PddApplication.sharedPreferences.getString(PddApplication.PDD_MCH_INFO, ""));
        // All eight number fields start disabled, which puts the screen in view mode until the
        // button is pressed.
        editzzppyl.setEnabled(false);
        editzzppyj.setEnabled(false);
        editzzzpyl.setEnabled(false);
        // INVISIBLE rather than GONE keeps the button's space in the layout; the button is shown
        // only when changeWarnStockNumFlag is exactly "1".
        if (!mchInfos.data.summaryInventory.changeWarnStockNumFlag.equals("1")) {
            txtUpdate.setVisibility(View.INVISIBLE);
        }
        zzzpyj.setEnabled(false);
        editivfpyj.setEnabled(false);
        editivfpyl.setEnabled(false);
        editjsfpyj.setEnabled(false);
        editjsfpyl.setEnabled(false);

        // The button's own text is the mode flag, so the literals compared here must match the
        // texts set by this listener and by setWarnNum's success path; a label that matches
        // neither makes clicks do nothing.
        txtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (txtUpdate.getText().toString().equals("修改")) {
                    txtUpdate.setText("保存");
                    editzzppyl.setEnabled(false);
                    // Only the four warning fields become editable and get the edit background;
                    // the stock count fields stay disabled.
                    editzzppyj.setEnabled(true);
                    editzzppyj.setBackgroundResource(R.drawable.edit_bg);
                    editzzzpyl.setEnabled(false);
                    zzzpyj.setEnabled(true);
                    zzzpyj.setBackgroundResource(R.drawable.edit_bg);
                    editivfpyj.setEnabled(true);
                    editivfpyj.setBackgroundResource(R.drawable.edit_bg);
                    editivfpyl.setEnabled(false);
                    editjsfpyj.setEnabled(true);
                    editjsfpyj.setBackgroundResource(R.drawable.edit_bg);
                } else if (txtUpdate.getText().toString().equals("保存")) {
                    // Each warning field maps to a fixed invoice code: editzzppyj to "007", zzzpyj
                    // to "004", editivfpyj to "026" and editjsfpyj to "025". Example: if only
                    // editivfpyj holds "50", the list carries one item with code "026" and
                    // quantity "50".
                    List<UpdateMchInfo.PostData2> inventoryWarnQtyItems = new ArrayList<>();
                    // A field is sent only when its trimmed text is a whole number of up to nine
                    // digits; anything else, a negative number too, is silently dropped. The
                    // trimmed text itself is sent, so " 05 " goes out as "05".
                    if (!editzzppyj.getText().toString().trim().equals("-") && !editzzppyj.getText().toString().trim().equals("")) {
                        if (editzzppyj.getText().toString().trim().matches("\\d{1,9}")) {
                            UpdateMchInfo.PostData2 postData2 = new UpdateMchInfo.PostData2();
                            postData2.invoiceCode = "007";
                            postData2.warnStockQuantity = editzzppyj.getText().toString().trim();
                            inventoryWarnQtyItems.add(postData2);
                        }
                    }

                    if (!zzzpyj.getText().toString().trim().equals("-") && !zzzpyj.getText().toString().trim().equals("")) {
                        if (zzzpyj.getText().toString().trim().matches("\\d{1,9}")) {
                            UpdateMchInfo.PostData2 postData2 = new UpdateMchInfo.PostData2();
                            postData2.invoiceCode = "004";
                            postData2.warnStockQuantity = zzzpyj.getText().toString().trim();
                            inventoryWarnQtyItems.add(postData2);
                        }
                    }

                    if (!editivfpyj.getText().toString().trim().equals("-") && !editivfpyj.getText().toString().trim().equals("")) {
                        if (editivfpyj.getText().toString().trim().matches("\\d{1,9}")) {
                            UpdateMchInfo.PostData2 postData2 = new UpdateMchInfo.PostData2();
                            postData2.invoiceCode = "026";
                            postData2.warnStockQuantity = editivfpyj.getText().toString().trim();
                            inventoryWarnQtyItems.add(postData2);
                        }
                    }


                    if (!editjsfpyj.getText().toString().trim().equals("-") && !editjsfpyj.getText().toString().trim().equals("")) {
                        if (editjsfpyj.getText().toString().trim().matches("\\d{1,9}")) {
                            UpdateMchInfo.PostData2 postData2 = new UpdateMchInfo.PostData2();
                            postData2.invoiceCode = "025";
                            postData2.warnStockQuantity = editjsfpyj.getText().toString().trim();
                            inventoryWarnQtyItems.add(postData2);
                        }
                    }

                    // The request is still sent when every field was rejected and the list is
                    // empty.
                    setWarnNum(inventoryWarnQtyItems);

                }
            }
        });
        initView();

    }

    /**
     * Posts the collected thresholds under the invoice configuration id of the first summary item.
     * With a null or empty summary list it returns before any request, shows no toast and leaves
     * the screen in save mode.
     */
    private void setWarnNum(List<UpdateMchInfo.PostData2> inventoryWarnQtyItems) {
        UpdateMchInfo.PostData postData = new UpdateMchInfo.PostData();
        Log.d("TAGA", new Gson().toJson(mchInfos.data.summaryInventory.summaryInventoryItemVOs) + "-----哈哈哈");
        if (mchInfos.data.summaryInventory.summaryInventoryItemVOs == null || mchInfos.data.summaryInventory.summaryInventoryItemVOs.size() == 0) {
            return;
        }

        postData.invoiceConfigId = mchInfos.data.summaryInventory.summaryInventoryItemVOs.get(0).invoiceConfigId;
        postData.inventoryWarnQtyItems = inventoryWarnQtyItems;
        Call<UpdateMchInfo> call = pddService.setWarnNum(postData);
        Log.d("TAGA", new Gson().toJson(postData) + "-----postData");
        call.enqueue(new Callback<UpdateMchInfo>() {
            @Override
            public void onResponse(Call<UpdateMchInfo> call, Response<UpdateMchInfo> response) {
                // ToastUtil.testBody decides whether the body can be used; when it cannot, the
                // handler returns and the screen stays in save mode.
                if (!ToastUtil.testBody(response.body()))
                    return;
                UpdateMchInfo updateMchInfo = response.body();
                Log.d("TAGA", new Gson().toJson(response.body()) + "jieguo");
                // Only code 200 counts as success: the button goes back to its edit label, all
                // fields are locked, and background resource 0 removes the edit background that
                // was added when editing started.
                if (updateMchInfo.code == 200) {
                    ToastUtil.showShortToast("修改成功");
                    txtUpdate.setText("修改");
                    editzzppyl.setEnabled(false);
                    editzzppyj.setEnabled(false);
                    editzzzpyl.setEnabled(false);
                    zzzpyj.setEnabled(false);
                    editivfpyj.setEnabled(false);
                    editivfpyl.setEnabled(false);
                    editjsfpyj.setEnabled(false);
                    zzzpyj.setBackgroundResource(0);
                    editivfpyj.setBackgroundResource(0);
                    editzzppyj.setBackgroundResource(0);
                    editjsfpyj.setBackgroundResource(0);
                } else {
                    // Any other code shows the server's message and leaves the warning fields
                    // enabled for another attempt.
                    ToastUtil.showShortToast(updateMchInfo.message);
                }
            }

            @Override
            public void onFailure(Call<UpdateMchInfo> call, Throwable t) {
                // A transport failure shows the generic request error and, like a rejected reply,
                // keeps the screen in save mode.
                ToastUtil.showShortToast(getString(R.string.request_error));
                ToastUtil.dimissLoading();
            }
        });
    }


    /**
     * Posts the business id and, on any reply, redraws from the cached mchInfos. The reply body is
     * only logged, so its data never reaches the views.
     */
    private void initMchInfo(String businessId) {
        MchInfo.PostData postData = new MchInfo.PostData();
        postData.businessId = businessId;
        Call<MchInfo> call = pddService.loadMchInfo(postData);
        call.enqueue(new Callback<MchInfo>() {
            @Override
            public void onResponse(Call<MchInfo> call, Response<MchInfo> response) {
                Log.d("TAGA", new Gson().toJson(response.body()) + "商户信息");
                initView();
            }

            @Override
            public void onFailure(Call<MchInfo> call, Throwable t) {
                ToastUtil.showShortToast(getString(R.string.request_error));
                ToastUtil.dimissLoading();
            }
        });
    }

    /**
     * Copies the cached record into the views; txtqybh and txtnsrsbh both show uniformCreditCode.
     */
    private void initView() {
        txtqybh.setText(mchInfos.data.uniformCreditCode);
        txtdls.setText(mchInfos.data.partnerName);
        txtmdmc.setText(mchInfos.data.shortName);
        txtlxr.setText(mchInfos.data.contactName);
        txtlxdh.setText(mchInfos.data.contactPhone);
        txtgsqy.setText(mchInfos.data.county);
        // Stock and warning values come from the first summary item only; with a null or empty
        // list those eight fields keep whatever text the layout gave them.
        if (mchInfos.data.summaryInventory.summaryInventoryItemVOs != null && mchInfos.data.summaryInventory.summaryInventoryItemVOs.size() > 0) {
            editzzppyl.setText(mchInfos.data.summaryInventory.summaryInventoryItemVOs.get(0).ordinaryInvoiceStockNum);
            editzzppyj.setText(mchInfos.data.summaryInventory.summaryInventoryItemVOs.get(0).ordinaryWarnStockNum);
            editzzzpyl.setText(mchInfos.data.summaryInventory.summaryInventoryItemVOs.get(0).specialInvoiceStockNum);
            zzzpyj.setText(mchInfos.data.summaryInventory.summaryInventoryItemVOs.get(0).specialWarnStockNum);
            editivfpyl.setText(mchInfos.data.summaryInventory.summaryInventoryItemVOs.get(0).elecInvoiceStockNum);
            editivfpyj.setText(mchInfos.data.summaryInventory.summaryInventoryItemVOs.get(0).elecWarnStockNum);
            editjsfpyl.setText(mchInfos.data.summaryInventory.summaryInventoryItemVOs.get(0).coilingInvoiceStockNum);
            editjsfpyj.setText(mchInfos.data.summaryInventory.summaryInventoryItemVOs.get(0).coilingWarnStockNum);
        }
        txtnsrsbh.setText(mchInfos.data.uniformCreditCode);
        txtbank.setText(mchInfos.data.bankName);
        txtskr.setText(mchInfos.data.payee);
        txtfhr.setText(mchInfos.data.checker);
        txtkpr.setText(mchInfos.data.drawer);
        txtdqsj.setText(mchInfos.data.endDate);
    }


}
