package pro.pdd.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pro.pdd.com.bean.ProductInfo;

/**
 * The tax categories of one level in the product popup; a row shows the category name.
 */
public class PoPuValueAdapter extends BaseAdapter {
    private Context context;
    private List<ProductInfo.Data> dataList;

    public PoPuValueAdapter(Context context, List<ProductInfo.Data> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public ProductInfo.Data getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView txtName = convertView.findViewById(android.R.id.text1);
        txtName.setText(dataList.get(position).taxCategoryName);
        return convertView;
    }
}
