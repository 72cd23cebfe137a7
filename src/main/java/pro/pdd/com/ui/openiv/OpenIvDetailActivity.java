/*
 * Shows one receipt record passed in through the intent, filling text views from it and from
 * merchant info stored as JSON in shared preferences, and draws a QR code from the record's URL.
 * onCreate must run first: it sets qrCodeImage, which onShareImgSave then either sends to a WeChat
 * chat as an image message or saves to the photo gallery. The invoice header and tax number row
 * appears only when the isOpenIv extra is true.
 */
package pro.pdd.com.ui.openiv;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import pro.pdd.com.BaseActivity;
import pro.pdd.com.PddApplication;
import pro.pdd.com.R;
import pro.pdd.com.bean.MchListInfo;
import pro.pdd.com.bean.OpenIvInfo;
import pro.pdd.com.utils.SaveBitmapToPhoto;
import pro.pdd.com.utils.ToastUtil;
import pro.pdd.com.utils.Utils;
import pro.pdd.com.utils.ZXingUtils;

public class OpenIvDetailActivity extends BaseActivity {
    /**
     * Stays null when no records extra was passed, which makes onShareImgSave show a toast and
     * return.
     */
    Bitmap qrCodeImage;
    @BindView(R.id.txt_mch_name)
    TextView txt_mch_name;
    @BindView(R.id.txt_mch_kpxm)
    TextView txt_mch_kpxm;
    @BindView(R.id.txt_mch_kpje)
    TextView txt_mch_kpje;
    @BindView(R.id.txt_mch_kprq)
    TextView txt_mch_kprq;
    @BindView(R.id.txt_mch_ewmyxq)
    TextView txt_mch_ewmyxq;
    @BindView(R.id.txt_mch_bz)
    TextView txt_mch_bz;
    @BindView(R.id.imgQR)
    ImageView imgQR;
    @BindView(R.id.txt_fptt)
    TextView txt_fptt;
    @BindView(R.id.txt_shuihao)
    TextView txt_shuihao;
    @BindView(R.id.l_fptt)
    LinearLayout l_fptt;

    private String fpsh;
    private String fptt;
    private String bz;
    private boolean isOpenIv;

    /**
     * Parsed from the stored JSON; its shortName is shown in place of PddApplication.busName when
     * it is non-empty.
     */
    private MchListInfo mchInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.open_iv_detail_act);
        ButterKnife.bind(this);
        // A missing isOpenIv extra reads as false, so the header and tax number row stays hidden.
        isOpenIv = this.getIntent().getBooleanExtra("isOpenIv", false);
        fptt = this.getIntent().getStringExtra("fptt");
        fpsh = this.getIntent().getStringExtra("fpsh");
        bz = this.getIntent().getStringExtra("bz");

        mchInfos = new Gson().fromJson(PddApplication.sharedPreferences.getString(PddApplication.PDD_MCH_INFO, ""), MchListInfo.class);

        setTitle("小票明细");
        setLeftImagine();
        setRightImagine(R.mipmap.pddapp_xiaopiao_gengduo, 0);

        // When this extra is absent, none of the views below are filled and no QR code is made.
        OpenIvInfo.Data records = (OpenIvInfo.Data) this.getIntent().getSerializableExtra("records");
        if (records != null) {
            this.setgwTradeNo(records.gatewayNo);
            // A null or empty shortName falls back to PddApplication.busName.
            txt_mch_name.setText((mchInfos.data.shortName != null && !mchInfos.data.shortName.equals("")) ? mchInfos.data.shortName : PddApplication.busName);
            txt_mch_kpxm.setText(records.mainCommodityName);
            // Appending "" turns totalAmount into its string form for setText.
            txt_mch_kpje.setText(records.totalAmount + "");
            txt_mch_kprq.setText(records.createDate);
            txt_mch_ewmyxq.setText(records.loseExplain);
            txt_mch_bz.setText(bz);
            // Kept in a field at 350 by 350 pixels so the share and save paths reuse the same
            // bitmap.
            qrCodeImage = ZXingUtils.createQRImage(records.kpUrl, 350, 350);
            imgQR.setImageBitmap(qrCodeImage);

            if (isOpenIv) {
                txt_fptt.setText(fptt);
                txt_shuihao.setText(fpsh);
                l_fptt.setVisibility(View.VISIBLE);
            } else {
                l_fptt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onShareImgSave(int type) {
        super.onShareImgSave(type);
        if (qrCodeImage == null) {
            ToastUtil.showShortToast("图片不能分享");
            return;
        }
        // Type 1 sends to WeChat; every other type value saves to the gallery.
        if (type == 1) {
            // 初始化一个WXImageObject对象，填充图片信息
            WXImageObject imgObj = new WXImageObject(qrCodeImage);

            // 初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // The thumbnail is a 200 by 200 copy; the full-size bitmap stays in imgObj.
            Bitmap result = Bitmap.createScaledBitmap(qrCodeImage, 200, 200, true);
            msg.thumbData = Utils.bmpToByteArray(result, true);

            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = Utils.buildTransaction("img");
            req.message = msg;
            // WXSceneSession sends the image to a chat session.
            req.scene = SendMessageToWX.Req.WXSceneSession;

            // 调用api接口，发送数据到微信
            PddApplication.api.sendReq(req);
        } else {
            // The file name is the current time in milliseconds plus ".png", so saves made at
            // different milliseconds get different names.
            SaveBitmapToPhoto.saveImageToGallery(this, qrCodeImage, System.currentTimeMillis() + ".png");
        }
    }
}
