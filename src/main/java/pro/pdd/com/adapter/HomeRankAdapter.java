/*
 * RecyclerView adapter for a home-page ranking list. Each row shows gmfMc as the name, plus a
 * value chosen by the isCount flag passed to the constructor. Rows are inflated from
 * home_rank_item with the parent's layout params, but are not attached to the parent.
 */
package pro.pdd.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pro.pdd.com.R;
import pro.pdd.com.bean.ETradeInfo;

public class HomeRankAdapter extends RecyclerView.Adapter<HomeRankAdapter.MyTVHolder> {
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private List<ETradeInfo.Records> mData;
    /**
     * The false default is always replaced by the constructor's argument.
     */
    private boolean isCount=false;

    public HomeRankAdapter(Context mContext, List<ETradeInfo.Records> datas,boolean isCount) {
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.mData = datas;
        this.isCount=isCount;
    }

    @NonNull
    @Override
    public HomeRankAdapter.MyTVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeRankAdapter.MyTVHolder(mLayoutInflater.inflate(R.layout.home_rank_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeRankAdapter.MyTVHolder holder, int position) {
        holder.mName.setText(mData.get(position).gmfMc);
        // counts with the suffix 次, else hjje as plain text
        if (isCount) {
            holder.mValue.setText(mData.get(position).counts+"次");
        } else {
            // Concatenating with "" turns hjje into text whatever its type.
            holder.mValue.setText(mData.get(position).hjje+"");
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    class MyTVHolder extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mValue;
        ImageView mImgRank;

        MyTVHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.txtName);
            mValue = itemView.findViewById(R.id.txtValue);
            mImgRank = itemView.findViewById(R.id.imgRank);
        }
    }
}
