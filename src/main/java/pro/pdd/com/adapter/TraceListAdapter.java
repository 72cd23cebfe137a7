/*
 * Renders a vertical timeline list where each row shows a tax category name between a short top
 * connector line and a short bottom connector line. Row position alone decides the look: the first
 * row hides its top line, middle rows show both lines, and the last row, when it is not also the
 * first, drops its bottom line and uses darker text. Row views are reused through a ViewHolder
 * stored as the view's tag.
 */
package pro.pdd.com.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pro.pdd.com.R;
import pro.pdd.com.bean.ProductInfo;

public class TraceListAdapter extends BaseAdapter {

    private List<ProductInfo.Data> traceList = new ArrayList<>(1);
    private Context context;
    private static final int TYPE_TOP = 0;
    private static final int TYPE_NORMAL = 1;


    public TraceListAdapter(Context context, List<ProductInfo.Data> traceList) {
        this.context = context;
        // Replaces the initial empty list; a null list passed here makes getCount throw.
        this.traceList = traceList;
    }

    @Override
    public int getCount() {
        return traceList.size();
    }

    @Override
    public String getItem(int position) {
        return traceList.get(position).taxCategoryName;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TOP;
        } else {
            return TYPE_NORMAL;
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.popu_mch_swj, parent, false);
            holder.tvAcceptTime = convertView.findViewById(R.id.tvAcceptTime);
            holder.tvTopLine = convertView.findViewById(R.id.tvTopLine);
            holder.tvBotLine = convertView.findViewById(R.id.tvBotLine);

            convertView.setTag(holder);
        }
        // Worked example with three entries: row 0 gets an invisible top line, a visible bottom
        // line and grey text; row 1 shows both lines; row 2 also passes the check below, so its
        // bottom line is gone and its text is darker.
        if (getItemViewType(position) == TYPE_TOP) {
            holder.tvTopLine.setVisibility(View.INVISIBLE);
            Log.d("TAGA", traceList.size() + "---size");
            if (traceList.size() > 1) {
                holder.tvBotLine.setVisibility(View.VISIBLE);
            }
            holder.tvAcceptTime.setTextColor(0xff999999);

        } else if (getItemViewType(position) == TYPE_NORMAL) {
            holder.tvTopLine.setVisibility(View.VISIBLE);
            holder.tvBotLine.setVisibility(View.VISIBLE);
            holder.tvAcceptTime.setTextColor(0xff999999);

        }

        // position+1 equal to the size marks the last row; position != 0 keeps a single-entry list
        // styled as a top row.
        if (traceList.size()==position+1&&position!=0){
            holder.tvAcceptTime.setTextColor(0xff555555);
            holder.tvBotLine.setVisibility(View.GONE);
        }

        holder.tvAcceptTime.setText(getItem(position));

        return convertView;
    }

    static class ViewHolder {
        public TextView tvAcceptTime;
        public TextView tvTopLine;   //上短线
        public TextView tvBotLine;  //下短线
    }

}
