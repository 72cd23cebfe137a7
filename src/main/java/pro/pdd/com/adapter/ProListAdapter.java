/*
 * Binds a RecyclerView of product lines, each row showing name, quantity with its unit and total
 * amount, plus a delete icon. The adapter never changes its list itself; tapping the icon only
 * passes the row position to the DeleteClickListener set through setDeleteClickListener.
 */
package pro.pdd.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pro.pdd.com.R;
import pro.pdd.com.bean.TypeDetailInfo;

public class ProListAdapter extends RecyclerView.Adapter<ProListAdapter.MyTVHolder> {

    private final Context mContext;

    private final LayoutInflater mLayoutInflater;

    private List<TypeDetailInfo.Records> mData;


    public ProListAdapter(Context context, List<TypeDetailInfo.Records> data) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mData = data;




    }

    @Override

    public MyTVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyTVHolder(mLayoutInflater.inflate(R.layout.open_detail_list_itme,parent,false));

    }

    @Override

    public void onBindViewHolder(final MyTVHolder holder, final int pos) {
        //给相关view赋值

        holder.mName.setText(mData.get(pos).name);
        // Count and unit are joined with no separator, so count 2 and unit "个" show as "2个".
        holder.mCount.setText(mData.get(pos).count+mData.get(pos).unit);
        holder.mAmount.setText(mData.get(pos).allAmount);
        holder.iDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no null check here, so setDeleteClickListener must be called before any
                // delete icon is tapped; pos is the position given at bind time.
                deleteClickListener.callBack(pos);
            }
        });
    }


    @Override

    public int getItemCount() {

        // A null data list counts as empty instead of throwing.
        return mData == null ? 0 : mData.size();

    }



    //自定义ViewHolder

    class MyTVHolder extends RecyclerView.ViewHolder {

        TextView mName;
        TextView mCount;
        TextView mAmount;

        ImageView iDelete;


        public MyTVHolder(View view) {

            super(view);
            //获取相关控件
            mName = view.findViewById(R.id.txt_proName);
            mCount = view.findViewById(R.id.txt_proNum);
            mAmount = view.findViewById(R.id.txt_proAmount);
            iDelete = view.findViewById(R.id.imgDelete);

        }

    }

    private ProListAdapter.DeleteClickListener deleteClickListener;

    public interface DeleteClickListener {
        void callBack(int pos);
    }

    public void setDeleteClickListener(ProListAdapter.DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }
}
