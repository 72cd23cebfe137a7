/*
 * List adapter for the lines of an order detail; each row shows the commodity name, quantity and
 * amount, with the delete icon hidden. Quantity and amount arrive as strings and are formatted to
 * two decimals. When a value is missing, quantity falls back to "1" and amount to "0". A new row
 * is inflated for each call.
 */
package pro.pdd.com.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

import pro.pdd.com.R;
import pro.pdd.com.bean.OrderDetailInfo;

public class DetailInfoAdapter extends BaseAdapter {
    List<OrderDetailInfo.DetailList> detailLists;
    Context context;


    public DetailInfoAdapter(List<OrderDetailInfo.DetailList> detailLists ,Context context) {
        this.context = context;
        this.detailLists = detailLists;
    }

    @Override
    public int getCount() {
        return detailLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the detail record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.open_detail_list_itme, null);
        TextView txt_proName = view.findViewById(R.id.txt_proName);
        TextView txt_proNum = view.findViewById(R.id.txt_proNum);
        TextView txt_proAmount = view.findViewById(R.id.txt_proAmount);
        ImageView imgDelete = view.findViewById(R.id.imgDelete);
        // INVISIBLE, unlike GONE, keeps the icon's space in the row.
        imgDelete.setVisibility(View.INVISIBLE);
        txt_proName.setText(detailLists.get(position).commodityName);
        // "0.00" always prints two decimals and keeps the leading zero: 12.5 gives "12.50", 0.5
        // gives "0.50"
        DecimalFormat decimalFormat=new DecimalFormat("0.00");
        // A null, empty or literal "null" quantity shows "1"; other text is parsed as a decimal, and
        // non-numeric text throws
        if (detailLists.get(position).commodityQuantity != null && !detailLists.get(position).commodityQuantity.equals("") && !detailLists.get(position).commodityQuantity.equals("null"))
        txt_proNum.setText(decimalFormat.format(new BigDecimal(detailLists.get(position).commodityQuantity)));
        else txt_proNum.setText("1");
        // Parsed as BigDecimal, so every digit is kept: "12345678.9" shows as "12345678.90"
        Log.d("TAGA","detailLists.get(position)---"+detailLists.get(position).commodityAmount);
        // Treats missing values the same way as the quantity check. The fallback is the bare "0",
        // so a missing amount shows "0" while an amount of "0" shows "0.00".
        if (detailLists.get(position).commodityAmount != null && !detailLists.get(position).commodityAmount.equals("") && !detailLists.get(position).commodityAmount.equals("null"))
        txt_proAmount.setText(decimalFormat.format(new BigDecimal(detailLists.get(position).commodityAmount)));
        else txt_proAmount.setText("0");

        return view;
    }


}
