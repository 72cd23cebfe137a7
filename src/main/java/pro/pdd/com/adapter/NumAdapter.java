/*
 * Fills a list with one row per invoice-stock entry, showing its icon, category name, warning
 * quantity and stock quantity, and flagging rows whose warning flag is "1". getCount sizes the
 * list from the supplied list, and getView inflates each row anew and reads the entry at that
 * index. Rendering also writes shared state: rows whose category code is "026" or "028" set static
 * flags on PddApplication, which this code only ever sets to true.
 */
package pro.pdd.com.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import pro.pdd.com.PddApplication;
import pro.pdd.com.R;
import pro.pdd.com.bean.NumInfo;

/***
 * 预警适配器
 */
public class NumAdapter extends BaseAdapter {

    List<NumInfo.Data> datas;
    Context context;
    public NumAdapter(List<NumInfo.Data> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the entry, so callers wanting the data must index the
        // list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new layout is inflated on every call, so no text colour or visibility from an earlier
        // row carries over and the red stock colour set below never needs resetting.
        View layout = LayoutInflater.from(context).inflate(R.layout.yujing_itme,null);
        ImageView img_icon = layout.findViewById(R.id.img_icon);
        ImageView img_tips = layout.findViewById(R.id.img_tips);
        TextView txtName = layout.findViewById(R.id.txtName);
        TextView txtNum = layout.findViewById(R.id.txtNum);
        TextView txtNumSize = layout.findViewById(R.id.txtNumSize);
        TextView txt_tips = layout.findViewById(R.id.txtTips);

        Picasso.get().load(datas.get(i).icon).into(img_icon);

        // equals is called on the field itself, so a null category code throws
        // NullPointerException during rendering.
        if (datas.get(i).invoiceCategoryCode.equals("026")){
            PddApplication.IV_PP_STATUS = true;
        }

        if (datas.get(i).invoiceCategoryCode.equals("028")){
            PddApplication.IV_ZP_STATUS = true;
        }

        txtName.setText(datas.get(i).invoiceCategoryName);
        txtNum.setText("发票预警量："+datas.get(i).warnStockQuantity+"张");
        txtNumSize.setText(datas.get(i).invoiceStockQuantity+"张");
        if (datas.get(i).warningFlag.equals("1")){
            img_tips.setVisibility(View.VISIBLE);
            txt_tips.setVisibility(View.VISIBLE);
            ColorStateList colorStateList= context.getResources().getColorStateList(R.color.colorRed);
            if(colorStateList!=null){
                txtNumSize.setTextColor(colorStateList);
            }
        }else {
            txt_tips.setVisibility(View.GONE);
            img_tips.setVisibility(View.GONE);
        }
        return layout;
    }
}
