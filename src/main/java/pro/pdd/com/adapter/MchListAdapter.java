/*
 * RecyclerView adapter for a merchant list. Each row shows the name, the status text, totalCount
 * and invoiceStockNum. Tapping a row reports its adapter position to the listener given to
 * setOnItemClickListener. The listener is read when the click happens, not when the row is bound,
 * so it can be set or replaced after binding.
 */
package pro.pdd.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pro.pdd.com.R;
import pro.pdd.com.bean.MchListInfo;

public class MchListAdapter extends RecyclerView.Adapter<MchListAdapter.MyTVHolder> {
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final List<MchListInfo.Data> mData;

    public MchListAdapter(Context mContext, List<MchListInfo.Data> datas) {
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.mData = datas;
    }

    @NonNull
    @Override
    public MyTVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyTVHolder(mLayoutInflater.inflate(R.layout.mch_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyTVHolder holder, int position) {
        MchListInfo.Data data = mData.get(position);
        holder.mName.setText(data.name);
        holder.mCutLabel.setText(data.status);
        // String.valueOf is needed because setText with a bare int would treat the number as a
        // string resource id.
        holder.mTxtiv_used.setText(String.valueOf(data.totalCount));
        holder.mtxtIvShengyu.setText(String.valueOf(data.invoiceStockNum));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before a listener is set are ignored.
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class MyTVHolder extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mCutLabel;
        TextView mTxtiv_used;
        TextView mtxtIvShengyu;

        MyTVHolder(View view) {
            super(view);
            mName=view.findViewById(R.id.txt_mch_name);
            mCutLabel=view.findViewById(R.id.txt_mch_status);
            mTxtiv_used=view.findViewById(R.id.txtiv_used);
            mtxtIvShengyu=view.findViewById(R.id.txt_iv_shengyu);
        }
    }

    /**
     * Optional listener, null until setOnItemClickListener is called.
     */
    private OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener=listener;
    }
    public interface OnItemClickListener {
        void onClick(int i);
    }
}
