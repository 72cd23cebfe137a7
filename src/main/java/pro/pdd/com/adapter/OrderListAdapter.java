/*
 * Binds a RecyclerView of order records, each row showing business name, formatted total amount,
 * creation date and an invoicing status. The status code is looked up in two parallel maps filled
 * in the constructor, one for the label and one for the colour resource; codes outside them get a
 * blank status and hidden detail rows. Buyer name and invoice date rows are shown only for status
 * "1", and such an order that also has red flag "1" gets a red "(已红冲)" suffix. Row clicks report
 * the bound position to a listener set through setOnItemClickListener.
 */
package pro.pdd.com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pro.pdd.com.R;
import pro.pdd.com.bean.OrderListInfo;
import pro.pdd.com.utils.Utils;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.MyTVHolder> {


    private final Context mContext;

    private final LayoutInflater mLayoutInflater;

    private List<OrderListInfo.Records> mData;

    /**
     * Both maps must have the same keys, since onBindViewHolder unboxes the colour id from
     * mapColor for every status that passed the mapStatus check.
     */
    private Map<String, String> mapStatus = new HashMap<String, String>();
    private Map<String, Integer> mapColor = new HashMap<String, Integer>();

    public OrderListAdapter(Context context, List<OrderListInfo.Records> data) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mData = data;
        mapStatus.put("10", "未开票");
        mapStatus.put("1", "已开票");
        mapStatus.put("4","红冲发票");

        mapColor.put("10", R.color.notopencolor);
        mapColor.put("1", R.color.opencolor);
        mapColor.put("4", R.color.redcolor);


    }

    @Override

    public MyTVHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyTVHolder(mLayoutInflater.inflate(R.layout.order_item, parent, false));

    }

    @Override

    public void onBindViewHolder(final MyTVHolder holder, final int pos) {

        //给相关view赋值


        holder.txtName.setText(mData.get(pos).businessShortName);
        holder.txtAmount.setText(Utils.getFloat(mData.get(pos).totalAmount));
        holder.txtDate.setText(mData.get(pos).createDate);

        // Only the three known codes get status, buyer name and invoice date bound; any other
        // code shows no status and no buyer or invoice-date rows.
        if (mapStatus.get(mData.get(pos).status) == null) {
            holder.txtStatus.setText("");
            holder.r_tai.setVisibility(View.GONE);
            holder.r_taiDate.setVisibility(View.GONE);
            // Such a row opens nothing, as on a fresh holder, and not the order it showed before.
            holder.itemView.setOnClickListener(null);
            return;
        }

        // A recycled holder may have shown an invoiced order, so the rows are hidden again for
        // the other statuses.
        if (mData.get(pos).status.equals("1")){
            holder.r_tai.setVisibility(View.VISIBLE);
            holder.r_taiDate.setVisibility(View.VISIBLE);
        } else {
            holder.r_tai.setVisibility(View.GONE);
            holder.r_taiDate.setVisibility(View.GONE);
        }



        // These are bound for every known status, even when their rows were just hidden; the
        // values only show for status "1".
        holder.txtTaiName.setText(mData.get(pos).buyerName);
        holder.txtKaidate.setText(mData.get(pos).invoiceDate);

        // The colour resource is resolved on each bind; the red span added below overrides it only
        // for the suffix characters.
        holder.txtStatus.setTextColor(mContext.getResources().getColor(mapColor.get(mData.get(pos).status)));


        //发票介绍中，已开票,已红冲订单标红冲两个字
        if (mData.get(pos).redFlag != null && mData.get(pos).status.equals("1") && mData.get(pos).redFlag.equals("1")) {
            holder.txtStatus.setText(mapStatus.get(mData.get(pos).status));
            SpannableString spanString = new SpannableString(mapStatus.get(mData.get(pos).status) + "(已红冲)");
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
            // The label for status "1" is "已开票", three characters, so the span starts at index 3
            // and covers only the suffix: in "已开票(已红冲)", length 8, characters 3 to 8 are "(已红冲)".
            spanString.setSpan(foregroundColorSpan, 3, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.txtStatus.setText(spanString);
        } else {
            holder.txtStatus.setText(mapStatus.get(mData.get(pos).status));
        }


        // The listener field is read when the click happens, so a listener set after binding still
        // receives clicks, and with none set clicks are ignored; the position passed is the one
        // given at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(pos);
                }
            }
        });

    }


    @Override

    public int getItemCount() {

        // A null data list counts as empty instead of throwing.
        return mData == null ? 0 : mData.size();

    }

    public void setOnItemClickListener(OrderListAdapter.OnItemClickListener listener) {

        this.listener = listener;

    }

    /**
     * Null until setOnItemClickListener is called; row clicks check for this.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {

        void onClick(int position);

    }

    //自定义ViewHolder

    class MyTVHolder extends RecyclerView.ViewHolder {

        TextView txtName;
        TextView txtAmount;
        TextView txtDate;
        TextView txtStatus;
        TextView txtTaiName;
        RelativeLayout r_tai;
        TextView txtKaidate;
        RelativeLayout r_taiDate;
        /**
         * Holds the same view passed to the superclass, so code here can use either reference.
         */
        View itemView;

        public MyTVHolder(View itemView) {

            super(itemView);
            this.itemView = itemView;
            //获取相关控件
            txtName = itemView.findViewById(R.id.txtName);
            txtAmount = this.itemView.findViewById(R.id.txtAmountValue);
            txtDate = this.itemView.findViewById(R.id.txtDate);
            txtStatus = this.itemView.findViewById(R.id.txtStatus);
            txtTaiName = this.itemView.findViewById(R.id.txtTaiName);
            r_tai = this.itemView.findViewById(R.id.r_tai);

            txtKaidate = this.itemView.findViewById(R.id.txtKaiDate);
            r_taiDate = this.itemView.findViewById(R.id.r_taiDate);


        }

    }


}
