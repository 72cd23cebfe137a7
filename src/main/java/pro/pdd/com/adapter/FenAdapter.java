/*
 * List adapter for invoice stock records. Each row shows a category label, the invoice code, the
 * start and end numbers, and the quantity with a 张 suffix; status "0" shows 未分发. Each row's button
 * passes its record to the hosting screen through Fenfainterface. The constructor casts the
 * context to FPActivity, so the adapter can only be built with that activity as context.
 */
package pro.pdd.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import pro.pdd.com.FPActivity;
import pro.pdd.com.R;
import pro.pdd.com.bean.FenPiaoInfo;

public class FenAdapter extends BaseAdapter {
    Context context;
    List<FenPiaoInfo.Records> fenPiaoInfos;
    Fenfainterface fenfainterface;
    /**
     * Callback the hosting screen implements to receive the record whose button was tapped.
     */
    public interface Fenfainterface {
        void ffCallBack( FenPiaoInfo.Records records);
    }
    public FenAdapter(Context context, List<FenPiaoInfo.Records> fenPiaoInfos) {
        // A context that is not an FPActivity throws ClassCastException here.
        fenfainterface= (FPActivity)  context;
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
        final View view1= LayoutInflater.from(context).inflate(R.layout.tabitem,null);
        TextView txtName=view1.findViewById(R.id.txtName);
        TextView txtIvCode=view1.findViewById(R.id.txtIvCode);
        TextView txtIvStartCode=view1.findViewById(R.id.txtIvStartCode);
        TextView txtIvEndCode=view1.findViewById(R.id.txtIvEndCode);
        TextView txtIvNum=view1.findViewById(R.id.txtIvNum);
        TextView txtIvStatus=view1.findViewById(R.id.txtIvStatus);

        txtIvCode.setText(fenPiaoInfos.get(i).invoiceCode);
        txtIvEndCode.setText(fenPiaoInfos.get(i).endInvoiceNo);
        txtIvStartCode.setText(fenPiaoInfos.get(i).startInvoiceNo);
        txtIvNum.setText(fenPiaoInfos.get(i).quantity+"张");
        Button button=view1.findViewById(R.id.benFF);
        // Calls equals on status, so status must be non-null. Any status other than "0" leaves the
        // layout's default text.
        if (fenPiaoInfos.get(i).status.equals("0")) {
            txtIvStatus.setText("未分发");
        }

        // Four separate checks map the four known category codes to labels. An unknown code leaves
        // txtName at its layout default, and invoiceCategoryCode must be non-null.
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
        // Because i is final, each button reports the record at its own row's position.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fenfainterface.ffCallBack(fenPiaoInfos.get(i));
            }
        });
        return view1;
    }
}
