/*
 * Binds a RecyclerView of category records, each row showing the record name followed by its rate
 * as a percentage. Clicks and long clicks on a row are forwarded, with the bound position, to
 * listeners registered through the two setter methods; either may be left unset.
 */
package pro.pdd.com.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pro.pdd.com.R;
import pro.pdd.com.bean.TypeDetailInfo;

public class TypeDetailAdapter extends RecyclerView.Adapter<TypeDetailAdapter.MyTVHolder> {

    private final Context mContext;

    private final LayoutInflater mLayoutInflater;

    private List<TypeDetailInfo.Records> mData;

    private Map<String, String> mapStatus = new HashMap<String, String>();
    private Map<String, Integer> mapColor = new HashMap<String, Integer>();

    public TypeDetailAdapter(Context context, List<TypeDetailInfo.Records> data) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mData = data;


    }

    @Override

    public MyTVHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyTVHolder(mLayoutInflater.inflate(R.layout.type_detail_item, parent, false));

    }

    @SuppressLint("SetTextI18n")
    @Override

    public void onBindViewHolder(final MyTVHolder holder, final int pos) {

        //给相关view赋值

        holder.txtName.setText(mData.get(pos).name+"  "+Float.parseFloat(mData.get(pos).rate)*100+"%");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(pos);
                }
            }
        });

        // Returning true consumes the long press even when no listener is set, so a long press
        // never also fires the normal click.
        holder. itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(listenerLong!=null){
                    // Besides the position, the receiver gets the row view itself.
                    listenerLong.onClick(pos,holder.itemView);
                }

                return true;
            }
        });


    }


    @Override

    public int getItemCount() {

        // A null data list counts as empty instead of throwing.
        return mData == null ? 0 : mData.size();

    }

    public void setOnItemClickListener(TypeDetailAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemLongClickListener(TypeDetailAdapter.OnItemLongClickListener listenerLong) {
        this.listenerLong = listenerLong;
    }
    /**
     * Both listeners are read at event time, so they may be set after rows are bound.
     */
    private OnItemClickListener listener;
    private OnItemLongClickListener listenerLong;

    public interface OnItemClickListener {
        void onClick(int position);
    }
        public interface OnItemLongClickListener{
        void onClick(int position,View v);
    }

    //自定义ViewHolder

    class MyTVHolder extends RecyclerView.ViewHolder {

        TextView txtName;


        /**
         * Same view object given to the superclass constructor.
         */
        View itemView;

        public MyTVHolder(View itemView) {

            super(itemView);
            this.itemView = itemView;
            //获取相关控件
            txtName = itemView.findViewById(R.id.txtName);

        }

    }


}
