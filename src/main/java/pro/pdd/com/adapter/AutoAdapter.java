/*
 * List adapter that shows each buyer record's buyerName in a one-line row, and that also supplies
 * a Filter for views that need one. The row count, the rows and the items are all read from mList,
 * the list passed in. The filter builds a separate list of names and stores it in data before
 * asking views to refresh.
 */
package pro.pdd.com.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pro.pdd.com.R;
import pro.pdd.com.bean.GmfInfo;

public class AutoAdapter extends BaseAdapter implements Filterable {
    List<GmfInfo.DataList> mList;
    List<String> data;
    Context mContext;

    /**
     * datas must be non-null, because size() is called on it right away. The list is kept by
     * reference, so changes made by the caller show up on the next redraw.
     */
    public AutoAdapter(Context context, List<GmfInfo.DataList> datas) {
        Log.d("TAGA", "___222__" + datas.size());
        this.mContext = context;
        this.mList = datas;
    }

    @Override
    public int getCount() {
        Log.d("TAGA", "___111__" + mList.size());
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns the buyer's name string, not the record.
        return mList.get(position).buyerName;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call; convertView is not reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.gmf_itme, null);
        TextView textView = view.findViewById(R.id.txtName);
        textView.setText(mList.get(position).buyerName);
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                FilterResults filterResults = new FilterResults();

                // A null query leaves this list empty, so the result count is 0.
                List<String> mList1 = new ArrayList<>();

                // every buyer name is offered, the typed text is not matched
                if (charSequence != null) {
                    for (GmfInfo.DataList dataList : mList) {
                        mList1.add(dataList.buyerName);
                    }
                }
                filterResults.count = mList1.size();
                filterResults.values = mList1;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter calls publishResults on the UI thread, so notifying the views here is
                // allowed.
                data = (List<String>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

}
