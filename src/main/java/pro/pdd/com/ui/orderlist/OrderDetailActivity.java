/*
 * Shows one order's invoice details, fetched by the order id passed in the intent, and offers
 * actions that depend on the order's status. onCreate reads the intent extras and calls
 * getTradeMst. Its response drives initViews, which fills the fields and item list and then
 * switches on the numeric status to set button labels and visibility and to fill qrCodeImage. The
 * left button leads to setRedorZf: it either polls the red-flush request on a Timer or sends a
 * single void request. The right button opens a share sheet, and its share action sends
 * qrCodeImage.
 */
package pro.pdd.com.ui.orderlist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pro.pdd.com.BaseActivity;
import pro.pdd.com.PddApplication;
import pro.pdd.com.R;
import pro.pdd.com.adapter.DetailInfoAdapter;
import pro.pdd.com.bean.OrderDetailInfo;
import pro.pdd.com.bean.RedRushInfo;
import pro.pdd.com.cusview.CustomDialog;
import pro.pdd.com.cusview.MyListView;
import pro.pdd.com.utils.ToastUtil;
import pro.pdd.com.utils.Utils;
import pro.pdd.com.utils.ZXingUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view fields below are filled by OrderDetailActivity_ViewBinding when ButterKnife.bind runs
 * in onCreate.
 */
public class OrderDetailActivity extends BaseActivity {
    @BindView(R.id.img_iv)
    ImageView img_iv;
    @BindView(R.id.img_code)
    ImageView img_code;
    @BindView(R.id.txt_code)
    TextView txt_code;
    @BindView(R.id.txt_lsh)
    TextView txt_lsh;
    @BindView(R.id.txt_hjje)
    TextView txt_hjje;
    @BindView(R.id.txt_hjse)
    TextView txt_hjse;
    @BindView(R.id.txt_jshj)
    TextView txt_jshj;
    @BindView(R.id.txt_kpzt)
    TextView txt_kpzt;
    @BindView(R.id.txt_kpsj)
    TextView txt_kpsj;
    @BindView(R.id.txt_ddsj)
    TextView txt_ddsj;
    @BindView(R.id.l_btns)
    LinearLayout lBtns;
    @BindView(R.id.btnLeft)
    Button btnLeft;
    @BindView(R.id.btnRight)
    Button btnRight;
    @BindView(R.id.r_kprq)
    RelativeLayout r_kprq;

    @BindView(R.id.l_top)
    LinearLayout l_top;
    @BindView(R.id.myListView)
    MyListView myListView;
    /**
     * Set in initViews. isShowShare reads it, which is safe because btnRight gets its listener
     * only in initViews, after a response has arrived.
     */
    OrderDetailInfo orderDetailInfo;
    /**
     * Replaced in onCreate by the "fplxdm" extra. The value "028" hides l_top and the share row
     * when status is "1", and routes the left button to a popup instead of the remark dialog.
     */
    private String fplxdm = "026";
    /**
     * Incremented before each poll. Polling goes on while the response code is 1 and redCount < 5.
     * If every answer is 1, the answers to ticks 1–4 keep the timer running, and the answer to
     * tick 5 sees 5 < 5 fail and ends the run.
     */
    private int redCount = 0;   //红冲循环次数
    /**
     * Compared with "1" in the status-1 branch of initViews to grey out and disable the red-flush
     * button.
     */
    private String redFlag = "-1";     //1已经红冲过
    private String orderId;
    /**
     * Filled by the remark dialog's confirm button and sent with every request from setRedorZf,
     * including the void request, which carries whatever value it last held.
     */
    private String checkRemark;     //红冲备注

    private Map<String, String> statusMaps = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.order_detail_activity);
        setTitle("订单详情");
        setLeftImagine();
        redFlag = getIntent().getStringExtra("redFlag");
        orderId = getIntent().getStringExtra("ID");
        // When the extra is absent, the "026" default is restored, because getStringExtra would
        // otherwise overwrite it with null.
        fplxdm = getIntent().getStringExtra("fplxdm") != null ? getIntent().getStringExtra("fplxdm") : "026";
        Log.d("TAGA", "fplxdm----" + fplxdm);
        // Must run before any response arrives, because initViews writes straight into the bound
        // views.
        ButterKnife.bind(this);
        ToastUtil.showLoading(this, "正在加载...");
        PddApplication.CAN_REFRESH_LIST = true;
        getTradeMst();
    }

    /**
     * Sends the order id both inside the post body and as a separate argument. On an accepted body
     * it renders through initViews. It runs again after a red-flush run ends, so the screen shows
     * the new status.
     */
    private void getTradeMst() {
        OrderDetailInfo info = new OrderDetailInfo();
        info.postData.id = orderId;
        Call<OrderDetailInfo> call = pddService.getTradeMst(info.postData, orderId);
        call.enqueue(new Callback<OrderDetailInfo>() {
            @Override
            public void onResponse(Call<OrderDetailInfo> call, Response<OrderDetailInfo> response) {
                ToastUtil.dimissLoading();
                // A body that testBody rejects leaves the screen empty, and the loading indicator
                // is already dismissed.
                if (!ToastUtil.testBody(response.body())) {
                    return;
                }
                Log.d("TAGA", "----" + new Gson().toJson(response.body()));
                initViews(response.body());

            }

            @Override
            public void onFailure(Call<OrderDetailInfo> call, Throwable t) {
                ToastUtil.showShortToast(getString(R.string.request_error));
                ToastUtil.dimissLoading();
            }
        });
    }

    /**
     * May run more than once, after each getTradeMst. Each run replaces the click listeners, and
     * they capture the orderInfo from that run.
     */
    private void initViews(final OrderDetailInfo orderInfo) {
        orderDetailInfo = orderInfo;
        initMaps();
        txt_lsh.setText(orderInfo.data.requestNo + "");
        txt_hjje.setText(orderInfo.data.totalUntaxAmount);
        txt_hjse.setText(orderInfo.data.totalTaxAmount);
        txt_jshj.setText(orderInfo.data.totalAmount);

        // The invoice date is only written when status is not "0", and a null date becomes an
        // empty string.
        if (!orderInfo.data.status.equals("0")) {
            txt_kpsj.setText(orderInfo.data.invoiceDate != null ? orderInfo.data.invoiceDate : "");
        }
        if (fplxdm.equals("028") && orderInfo.data.status.equals("1")) {
            l_top.setVisibility(View.GONE);
        }
        txt_ddsj.setText(orderInfo.data.createDate);
        myListView.setAdapter(new DetailInfoAdapter(orderInfo.data.infos, this));
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is read from the captured orderInfo at click time, so after a reload the
                // newer listener sees the updated status.
                if (orderInfo.data.status.equals("1")) {     //已开票，显示红冲
                    // For type "028" this only shows an informational popup with a close action
                    // and sends no request.
                    if (fplxdm.equals("028")) {

                        View contentView = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.hc_popu, null);
                        TextView textView = contentView.findViewById(R.id.txtCall);
                        final CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(OrderDetailActivity.this)
                                .setView(contentView)
                                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                                .setBgDarkAlpha(0.7f) // 控制亮度
                                .create()
                                .showAtLocation(contentView, Gravity.CENTER, 0, 0);

                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                customPopWindow.dissmiss();
                            }
                        });
                        return;
                    }

                    final EditText inputServer = new EditText(OrderDetailActivity.this);

                    AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
                    builder.setTitle("请输入备注").setView(inputServer).
                            setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            checkRemark = inputServer.getText().toString();
                            ToastUtil.showLoading(OrderDetailActivity.this, "红冲中...");
                            // A new Timer is created for each confirmation, because a cancelled
                            // Timer cannot schedule again.
                            timer = new Timer();
                            // Each run polls with its own task and count, so a retry after a
                            // refusal starts again at 1.
                            redCount = 0;
                            task = new TimerTask() {
                                public void run() {
                                    redCount++;
                                    setRedorZf(1);
                                }
                            };
                            // Fires setRedorZf(1) at once and then every 5000 ms, until a final
                            // response, an empty body or a failure cancels the timer.
                            timer.schedule(task, 0, 5000);
                        }
                    });
                    builder.show();

                } else if (orderInfo.data.status.equals("10")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("是否要继续操作？");
                    builder.setPositiveButton("取消",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.setNegativeButton("确定",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                           setRedorZf(0);
                        }
                    });
                    builder.show();
                }
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShowShare();
            }
        });

        // Status must be numeric text. Values other than 10, 1 and 4 leave the views as the layout
        // defines them.
        switch (Integer.parseInt(orderInfo.data.status)) {
            case 10:
                txt_kpzt.setText("未开票");
                lBtns.setVisibility(View.VISIBLE);
                btnLeft.setText("作废订单");
                btnRight.setText("推送二维码");
                r_kprq.setVisibility(View.GONE);
                img_code.setVisibility(View.VISIBLE);
                txt_code.setVisibility(View.VISIBLE);
                // The 350×350 QR of kpUrl becomes qrCodeImage, so it is what the share action
                // sends in this state.
                qrCodeImage = ZXingUtils.createQRImage(orderInfo.data.kpUrl, 350, 350);
                img_code.setImageBitmap(qrCodeImage);
                break;
            case 1:
                txt_kpzt.setText("已开票");
                img_iv.setVisibility(View.VISIBLE);
                lBtns.setVisibility(View.VISIBLE);
                btnLeft.setText("红冲发票");
                r_kprq.setVisibility(View.VISIBLE);
                btnRight.setText("推送发票");
                btnLeft.setBackgroundResource(R.drawable.btn_selector_red);
                if (redFlag.equals("1")) {
                    btnLeft.setBackgroundResource(R.drawable.btn_selector_gray);
                    btnLeft.setEnabled(false);
                }
                if (orderInfo.data.status.equals("4")) {
                    btnLeft.setEnabled(false);
                    btnLeft.setBackgroundResource(R.drawable.btn_selector_gray);
                }

                // Downloads the invoice image off the main thread for sharing. Picasso separately
                // loads the same URL into img_iv. Until the thread finishes, qrCodeImage stays
                // null and sharing shows a toast.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        qrCodeImage = returnBitMap(orderInfo.data.invoiceImgUrl);
                    }
                }).start();
                // An empty URL skips the Picasso load and leaves img_iv blank.
                if (!"".equals(orderInfo.data.invoiceImgUrl))
                    Picasso.get().load(orderInfo.data.invoiceImgUrl).into(img_iv);
                break;
            case 4:
                img_iv.setVisibility(View.VISIBLE);
                lBtns.setVisibility(View.GONE);
                txt_kpzt.setText("已红冲");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        qrCodeImage = returnBitMap(orderInfo.data.invoiceImgUrl);
                    }
                }).start();
                if (!"".equals(orderInfo.data.invoiceImgUrl))
                    Picasso.get().load(orderInfo.data.invoiceImgUrl).into(img_iv);
                break;
        }

    }


    /**
     * This first instance is cancelled if a void request fails. The red-flush dialog assigns a
     * fresh one before each polling run.
     */
    Timer timer = new Timer();

    TimerTask task;

    /**
     * isRedRush is 1 for red-flush, which runs from the timer thread on each tick, and 0 for void,
     * which runs once from the dialog. The same postInfo shape carries the id and remark for both.
     */
    private void setRedorZf(final int isRedRush) {      //isRedRush  1红冲，0作废
        RedRushInfo.PostInfo postInfo = new RedRushInfo.PostInfo();
        postInfo.id = orderId;
        postInfo.checkRemark = checkRemark;
        Call<RedRushInfo> call = null;
        if (isRedRush == 1) {
            call = pddService.setRedRush(postInfo);
        } else if (isRedRush == 0) {
            call = pddService.setZf(postInfo, orderId);
        }
        Log.d("TAGA", new Gson().toJson(postInfo));

        // Each tick enqueues its own call, so responses for several ticks can be in flight and
        // each one checks redCount as it stands when that response arrives.
        call.enqueue(new Callback<RedRushInfo>() {
            @Override
            public void onResponse(Call<RedRushInfo> call, Response<RedRushInfo> response) {
                // When testBody rejects the body, a running 红冲 poll ends with its loading closed.
                if (!ToastUtil.testBody(response.body())) {
                    ToastUtil.dimissLoading();
                    timer.cancel();
                    return;
                }
                RedRushInfo redRushInfo = response.body();
                Log.d("TAGA", new Gson().toJson(response.body()) + "结果----" + isRedRush);
                // A null body returns here without cancelling anything.
                if (redRushInfo == null) return;
                //code为1时继续轮询，最多5次
                if (redRushInfo.code == 1 && redCount < 5) {

                } else {
                    // Reached when the code is not 1, or on the fifth poll's answer. The red path
                    // stops polling, reloads the order, and closes the screen only when the code
                    // is 0. Any other code leaves the reloaded details showing.
                    if (isRedRush == 1) {
                        ToastUtil.dimissLoading();
                        Log.d("TAGA", "结果22----" + redRushInfo.message);
                        if (timer != null)
                            timer.cancel();
                        if (task != null)
                            task.cancel();
                        getTradeMst();
                        if (redRushInfo.code == 0) {
                            finish();
                        }
                    } else if (isRedRush == 0) {
                        // The void path closes the screen only on code 200, showing the server
                        // message. Other codes leave the screen unchanged and show nothing.
                        if (redRushInfo.code == 200) {
                            ToastUtil.showShortToast(redRushInfo.message);
                            finish();
                        }
                    }

                }


            }

            @Override
            public void onFailure(Call<RedRushInfo> call, Throwable t) {
                // A network failure stops any polling run by cancelling the current timer.
                ToastUtil.showShortToast(getString(R.string.request_error));
                ToastUtil.dimissLoading();
                timer.cancel();
            }
        });
    }

    /**
     * The sheet is neither focusable nor closed by outside touches, so only its buttons dismiss
     * it. bgAlpha(0.5f) dims the window, and each button restores 1.0f.
     */
    private void isShowShare() {
        View view = LayoutInflater.from(this).inflate(R.layout.share_view, null);
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(false);
        pop.setOutsideTouchable(false);
        pop.setTouchable(true);
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        bgAlpha(0.5f);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        LinearLayout imgSave = view.findViewById(R.id.imgSave);
        TextView txtEml = view.findViewById(R.id.txtEml);
        ImageView imgEml = view.findViewById(R.id.imgEml);
        imgEml.setBackgroundResource(R.mipmap.pddqy_fx_email);
        txtEml.setText("邮箱");
        LinearLayout imgShare = view.findViewById(R.id.imgShare);
        LinearLayout l_share = view.findViewById(R.id.l_share);
        // For type "028" with an issued invoice, the share row is hidden and only the email and
        // cancel actions remain.
        if (fplxdm.equals("028") && orderDetailInfo.data.status.equals("1")) {
            l_share.setVisibility(View.GONE);
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgAlpha(1.0f);
                pop.dismiss();
            }
        });

        // Opens CustomDialog prefilled with the order's gatewayNo and buyerEmail, then closes the
        // sheet.
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder mbuilder = new CustomDialog.Builder(OrderDetailActivity.this);
                mbuilder.setTitle("请输入邮箱");
                mbuilder.setMessage(orderDetailInfo.data.gatewayNo, orderDetailInfo.data.buyerEmail);
                mbuilder.create().show();
                pop.dismiss();
                bgAlpha(1.0f);
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands off to BaseActivity's onShareImg with 1. The actual send happens in the
                // onShareImgSave override below.
                onShareImg(1);
                pop.dismiss();
                bgAlpha(1.0f);
            }
        });
    }

    @Override
    protected void onShareImgSave(int savePic) {
        super.onShareImgSave(savePic);
        Log.d("TAGA", "__分享111__" + savePic);
        // A null bitmap, from a failed download, one still in progress, or a status with no image,
        // ends with a toast instead of a send.
        if (qrCodeImage == null) {
            ToastUtil.showShortToast("图片不能分享");
            return;
        }
        Bitmap thumb = Bitmap.createScaledBitmap(qrCodeImage, 200, 200, true);
        WXImageObject imageObject = new WXImageObject(qrCodeImage);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        msg.thumbData = Utils.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req1 = new SendMessageToWX.Req();
        req1.transaction = Utils.buildTransaction("img");//transaction字段用于唯一标识一个请求
        req1.message = msg;
        req1.scene = SendMessageToWX.Req.WXSceneSession;//WXSceneTimeline,分享到朋友圈
        Log.d("TAGA", "__分享__" + req1.message);
        PddApplication.api.sendReq(req1);
    }

    /**
     * Shared state: written by the QR branch on the main thread and by the download threads, and
     * read by onShareImgSave.
     */
    Bitmap qrCodeImage;

    /**
     * 将网络URL转换为bitmap
     *
     * @param imgUrl
     * @return
     */
    public static Bitmap returnBitMap(String imgUrl) {
        // Blocking network read, so it is only called from worker threads. An IOException,
        // including a MalformedURLException for an empty or bad URL, returns null, and so does a
        // stream that cannot be decoded.
        URL url;
        Bitmap bm = null;
        try {
            url = new URL(imgUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bm = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
        }
        return bm;
    }

    /**
     * Has an empty body, so the call in initViews does nothing.
     */
    private void initMaps() {

    }

}
