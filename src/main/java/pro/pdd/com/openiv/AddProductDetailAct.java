/*
 * Lets the user enter one product line: the product is picked in CommonlyTypeActivity, and unit
 * price, count and total amount stay linked as they are typed. Three TextWatchers share priceStr,
 * countStr, allPriceStr and the flag guard. Editing the price or the count recomputes the total,
 * and editing the total recomputes the price. onActivityResult stores the picked record in
 * PddApplication.records, and initView fills the form from it. The confirm button checks the form
 * and copies the entered values into that same shared record before closing.
 */
package pro.pdd.com.openiv;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pro.pdd.com.BaseActivity;
import pro.pdd.com.PddApplication;
import pro.pdd.com.R;
import pro.pdd.com.bean.TypeDetailInfo;
import pro.pdd.com.utils.ToastUtil;

/**
 * Views are assigned by AddProductDetailAct_ViewBinding through ButterKnife.bind, which writes
 * these fields directly, so they cannot be private.
 */
public class AddProductDetailAct extends BaseActivity {

    @BindView(R.id.txt_product_name)
    TextView txt_product_name;
    @BindView(R.id.txt_mch_type)
    EditText txt_mch_type;
    @BindView(R.id.txt_pru_danwei)
    EditText txt_pru_danwei;
    @BindView(R.id.txt_mch_price)
    EditText edit_price;
    @BindView(R.id.edit_count)
    EditText edit_count;
    @BindView(R.id.txt_pru_amount)
    EditText txt_pru_amount;
    @BindView(R.id.txt_pru_shuilv)
    TextView txt_pru_shuilv;
    @BindView(R.id.btn_sure)
    Button btn_sure;
    /**
     * Re-entry guard shared by all three watchers. It is set while one watcher writes into another
     * field, so the watcher fired by that write stops before recomputing, and the fields do not
     * keep updating each other.
     */
    private boolean flag = false;
    /**
     * Starts at "1", so a price typed before any count gives a total equal to that price: price
     * 4.5 gives 4.50.
     */
    private String countStr = "1";
    /**
     * Last accepted unit price and total, as text. The confirm button copies these strings, not
     * the raw fields, into the shared record.
     */
    private String priceStr = "";
    private String allPriceStr = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens, so the focused field
        // stays in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentLayout(R.layout.add_product_detail_act);
        setTitle("添加商品");
        setLeftImagine();
        // Binding must follow setContentLayout, because the binding looks the views up in the
        // window's decor view.
        ButterKnife.bind(this);
        //输入框输入数字
       edit_count.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
       // Price and total also get a numeric keyboard with a decimal point; the watchers still
       // check the text with isOnlyPointNumber.
       edit_price.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
       txt_pru_amount.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        txt_product_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(AddProductDetailAct.this, CommonlyTypeActivity.class);
                // Any DetailFlag other than -1 puts CommonlyTypeActivity in pick mode, where a row
                // click returns the record under "result" instead of setting a default.
                intent.putExtra("DetailFlag", 0);
                startActivityForResult(intent, PddApplication.GET_PRODUCT_FLAG);
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name label keeps its placeholder until initView sets a product name, so this
                // test means no product has been picked yet.
                if (txt_product_name.getText().toString().contains("请选择")) {
                    ToastUtil.showShortToast("请选择商品信息");
                    return;
                }
                //数量
                if (edit_count.getText().toString().equals("") || Float.parseFloat(edit_count.getText().toString())==0) {
                    // Reached when the count is empty or parses to zero. The empty test comes
                    // first, so Float.parseFloat, which throws on an empty string, never sees one.
                    ToastUtil.showShortToast("数量不正确");
                    return;
                }
                //单价
                if (edit_price.getText().toString().equals("") || Float.parseFloat(edit_price.getText().toString())==0) {
                    ToastUtil.showShortToast("请输入单价");
                    return;
                }
                //赋值给全局变量

                PddApplication.records.price = priceStr;
                // Fills in the record object held in PddApplication.records, which
                // onActivityResult set when the product was picked.
                PddApplication.records.unit =txt_pru_danwei.getText().toString().trim()!=""?txt_pru_danwei.getText().toString().trim():"";
                PddApplication.records.specification = txt_mch_type.getText().toString().trim()!=""?txt_mch_type.getText().toString().trim():"";
                PddApplication.records.count = countStr;
                PddApplication.records.allAmount = allPriceStr;
                // Closes without setResult; the entered values travel only through
                // PddApplication.records.
                finish();
            }
        });

        edit_price.addTextChangedListener(new TextWatcher() {
            // Cursor positions read at the start of afterTextChanged and used to remove the
            // offending character.
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                selectionStart = edit_price.getSelectionStart();
                selectionEnd = edit_price.getSelectionEnd();
                // Cursor at position 0 means nothing was typed before it (text set by the app, or the
                // first character deleted). Text that breaks the pattern is then left alone; other
                // text is still used to recompute.
                if (selectionStart==0 && !isOnlyPointNumber(edit_price.getText().toString())) {
                    return;
                }
                Log.d("TAGA",selectionStart + "__selectionStart1__" + editable);
                // Text that breaks the two-decimal pattern loses the character just before the
                // cursor. Typing 4 into 1.23 gives 1.234 with the cursor at 5, so delete(4, 5)
                // leaves 1.23, and the cursor then moves to the end.
                if (!isOnlyPointNumber(edit_price.getText().toString())) {
                    if (editable.length() > 0) {
                        editable.delete(selectionStart - 1, selectionEnd);
                        edit_price.setText(editable);
                        edit_price.setSelection(editable.length());
                    }
                }
                // A cleared field leaves the total at its last value and does not update priceStr.
                if (editable.toString().equals("")) {
                    return;
                }
                // Set when this text came from another watcher's setText; returning here stops the
                // change from being sent back.
                if (flag) {
                    return;
                }
                flag = true;
                priceStr = editable.toString();
                Log.d("TAGA", priceStr + "哈哈哈1" + countStr);
                // Total is price × count to two decimals: 2.50 and 3 give 7.50. An empty count is
                // treated as 1.
                allPriceStr =  getValues(priceStr.equals("")?"0":priceStr,countStr.equals("")?"1":countStr);
                // This write fires the total's watcher, which stops at the flag check, so the
                // price is not recomputed from the new total.
                txt_pru_amount.setText(allPriceStr);
                flag = false;
            }
        });
        edit_count.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                selectionStart = edit_count.getSelectionStart();
                selectionEnd = edit_count.getSelectionEnd();
                // Same checks as the price watcher; here the accepted text becomes countStr.
                if (selectionStart==0 && !isOnlyPointNumber(edit_count.getText().toString())) {
                    return;
                }
                if (!isOnlyPointNumber(edit_count.getText().toString())) {
                    if (editable.length() > 0) {
                        editable.delete(selectionStart - 1, selectionEnd);
                        edit_count.setText(editable);
                        edit_count.setSelection(editable.length());
                    }
                }
                if (editable.toString().equals("")) {
                    return;
                }
                if (flag) {
                    return;
                }
                flag = true;
                Log.d("TAGA22", editable.toString());
                // Any non-empty count that passes the pattern is accepted, including a fraction
                // such as 0.5.
                countStr = editable.toString();
                Log.d("TAGA", priceStr + "哈哈哈2" + countStr);
                allPriceStr =  getValues(priceStr.equals("")?"0":priceStr, countStr.equals("")?"1":countStr);
                // The total's watcher again returns at the flag check.
                txt_pru_amount.setText(allPriceStr);
                flag = false;
            }
        });
        txt_pru_amount.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                selectionStart = txt_pru_amount.getSelectionStart();
                selectionEnd = txt_pru_amount.getSelectionEnd();
                if (selectionStart==0 && !isOnlyPointNumber(txt_pru_amount.getText().toString())) {
                    return;
                }
                // Same two-decimal check as the other two fields.
                if (!isOnlyPointNumber(txt_pru_amount.getText().toString())) {
                    if (editable.length() > 0) {
                        editable.delete(selectionStart - 1, selectionEnd);
                        txt_pru_amount.setText(editable);
                        txt_pru_amount.setSelection(editable.length());
                    }
                }
                if (editable.toString().equals("")) {
                    return;
                }
                if (flag) {
                    return;
                }
                flag = true;
                // A typed total drives the price: total 9.00 with count 3 gives a price of 3.00
                // through getValues2.
                allPriceStr = editable.toString();
               priceStr = getValues2(allPriceStr.equals("")?"0":allPriceStr, countStr.equals("")?"1":countStr);
               // The price watcher returns at the flag check, so the total is not overwritten by
               // price × count.
               edit_price.setText(priceStr);
               flag = false;
            }
        });
    }
    /**
     * Accepts one or more digits, an optional point and up to two decimals. 12, 12. and 12.34
     * match; .5, 1.234 and the empty string do not. The pattern is compiled again on each call.
     */
    public static boolean isOnlyPointNumber(String number) {
        Pattern pattern = Pattern.compile("^\\d+\\.?\\d{0,2}$");
        Matcher matcher = pattern.matcher(number);
        return matcher.matches();
    }
    private String getValues(String prices, String counts){
        // Locale.US keeps a point as the decimal separator, so the formatted text parses back with
        // Float.parseFloat. An input that is not a number makes parseFloat throw.
        String allPrices = String.format(Locale.US, "%.2f",Float.parseFloat(prices)*Float.parseFloat(counts));
        Log.d("TAGA2",allPrices);
        // A zero or negative product becomes "", which blanks the total field when it is written
        // there.
        if (Float.parseFloat(allPrices) > 0) {
            return allPrices;
        }
        return "";
    }
    /**
     * Returns the quotient rounded to two decimals, or "" when that is not above zero or the count
     * is zero.
     */
    private String getValues2(String allPrices, String counts){
        // Float division by zero gives Infinity or NaN instead of throwing, and both format and
        // parse back, so the count test below decides the result. For example, 10 / 4 gives 2.50.
        String prices =  String.format(Locale.US, "%.2f",Float.parseFloat(allPrices)/Float.parseFloat(counts));
        Log.d("TAGA3",prices);
        if (Float.parseFloat(counts) != 0 && Float.parseFloat(prices) > 0) {
            return prices;
        }
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null when the picker closes without a pick, such as by going back; the form then keeps
        // its values.
        if (data == null) {
            return ;
        }
        TypeDetailInfo.Records records = (TypeDetailInfo.Records) data.getSerializableExtra("result");
        // The picked record becomes the shared record that the confirm button later fills in.
        PddApplication.records = records;
        if (records!=null) {
            initView(records);
        }
    }
    private void initView(TypeDetailInfo.Records records ){
        txt_product_name.setText(records.name);
        txt_mch_type.setText(records.specification);
        txt_pru_danwei.setText(records.unit);
        //单价处理
        Log.d("TAGA","___JIAGE1____"+ records.price);
        // Price text is normalised to two decimals, so 3.5 becomes 3.50; this changes the record
        // itself.
        if (records.price!=null&&!records.price.equals("")) {
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));//格式化小数
            records.price = df.format(Float.parseFloat(records.price));
        }
        Log.d("TAGA","___JIAGE____"+ records.price);
        // Setting the price fires its watcher, which computes a total from the count held at that
        // moment.
        edit_price.setText(records.price!=null&&!records.price.equals("")?records.price:priceStr);
        //数量
        edit_count.setText(records.count!=null&&!records.count.equals("")?records.count:countStr);

        // The total is seeded with the unit price times the count.
        txt_pru_amount.setText(records.price!=null&&!records.price.equals("")?getValues(records.price, edit_count.getText().toString()):allPriceStr);
        //税率
        txt_pru_shuilv.setText(records.rate);
        // The linked values are taken over from the fields once all three are set.
        priceStr = edit_price.getText().toString();
        // Taken from the field so it matches the count now shown, whether it came from the record
        // or stayed at the earlier value.
        countStr = edit_count.getText().toString();
        allPriceStr = txt_pru_amount.getText().toString();
    }
}
