/*
 * RecyclerView adapter for a notice list. The row count comes from mData, which the constructor
 * fills with four generated entries. Binding a row only loads one fixed remote image into that
 * row's image view through Picasso.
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

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import pro.pdd.com.R;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.MyTVHolder> {
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final ArrayList<String> mData;

    public NoticeAdapter(Context mContext) {
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        mData = new ArrayList<>();
        // Makes four entries, numbered 0 to 3, so getItemCount returns 4.
        for (int i = 0; i < 4; i++) {
            mData.add("张三 " + i);
        }
    }

    @NonNull
    @Override
    public MyTVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyTVHolder(mLayoutInflater.inflate(R.layout.notice_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyTVHolder holder, int position) {
        // Picasso loads the image asynchronously and sets it when ready. A recycled holder's
        // earlier request on the same ImageView is cancelled by the new into call.
        Picasso.get()
                .load("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1591956006107&di=31b4a91b42b75ee6887c2c7635c1a050&imgtype=0&src=http%3A%2F%2Fa3.att.hudong.com%2F14%2F75%2F01300000164186121366756803686.jpg")
                .into(holder.mImg);
    }

    @Override
    public int getItemCount() {
        // The null check cannot be taken, because the constructor always creates mData.
        return mData == null ? 0 : mData.size();
    }

    class MyTVHolder extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mValue;
        ImageView mImg;

        MyTVHolder(View view) {
            super(view);
            mName = view.findViewById(R.id.txtName);
            mValue = view.findViewById(R.id.txtValue);
            mImg = view.findViewById(R.id.imgRank);
        }
    }
}
