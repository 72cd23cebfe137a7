/*
 * List adapter for invoice application records, using the tabitem2 layout. Each row shows the
 * apply date, invoice code, start and end numbers, the applied quantity with a 张 suffix and a
 * category label. Unlike FenAdapter, it has no button and no callback. The status text is shown
 * exactly as received.
 */
package pro.pdd.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pro.pdd.com.R;
import pro.pdd.com.bean.FenPiaoInfo;

public class FenFaAdapter extends BaseAdapter{
    Context context;
    List<FenPiaoInfo.Records> fenPiaoInfos;
    public FenFaAdapter(Context context, List<FenPiaoInfo.Records> fenPiaoInfos) {
        this.context = context;
        this.fenPiaoInfos = fenPiaoInfos;
    }
    @Override
    public int getCount() {
        return fenPiaoInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return fenPiaoInfos.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final View view1= LayoutInflater.from(context).inflate(R.layout.tabitem2,null);
        TextView txtName=view1.findViewById(R.id.txtName);
        TextView txtDate=view1.findViewById(R.id.txtIvDate);
        TextView txtIvCode=view1.findViewById(R.id.txtIvCode);
        TextView txtIvStartCode=view1.findViewById(R.id.txtIvStartCode);
        TextView txtIvEndCode=view1.findViewById(R.id.txtIvEndCode);
        TextView txtIvNum=view1.findViewById(R.id.txtIvNum);
        TextView txtIvStatus=view1.findViewById(R.id.txtIvStatus);
        txtDate.setText(fenPiaoInfos.get(i).applyDate);
        txtIvCode.setText(fenPiaoInfos.get(i).invoiceCode);
        txtIvEndCode.setText(fenPiaoInfos.get(i).endInvoiceNo);
        txtIvStartCode.setText(fenPiaoInfos.get(i).startInvoiceNo);
        // Uses applyQuantity, the amount applied for, rather than the stock quantity field.
        txtIvNum.setText(fenPiaoInfos.get(i).applyQuantity+"张");
        // Same code-to-label mapping as FenAdapter: an unknown code keeps the layout default, and
        // a null code throws.
        if (fenPiaoInfos.get(i).invoiceCategoryCode.equals("026")) {
            txtName.setText("电子发票");
        }
        if (fenPiaoInfos.get(i).invoiceCategoryCode.equals("004")) {
            txtName.setText("增值税专票(纸票)");
        }
        if (fenPiaoInfos.get(i).invoiceCategoryCode.equals("007")) {
            txtName.setText("增值税普票(纸票)");
        }
        if (fenPiaoInfos.get(i).invoiceCategoryCode.equals("025")) {
            txtName.setText("增值税普票(卷票)");
        }
        // No mapping is applied; the raw status string is displayed.
        txtIvStatus.setText(fenPiaoInfos.get(i).status);
        return view1;
    }
}
