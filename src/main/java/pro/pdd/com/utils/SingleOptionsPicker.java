/*
 * Wraps a wheel-style options picker from the pickerview library. A constructor stores the item
 * lists and starting indices, then builds the picker at once through getInstance; show and dismiss
 * open and close it. A choice reaches the caller only through the finish view in the custom
 * layout, which hands the picker's current indices to the given listener. The two static helpers
 * turn a list of beans into display strings and preselect the entry that matches a TextView's
 * text. On a choice they write the chosen text back and pass its text and id to the activity,
 * which must implement the matching callback interface.
 */
package pro.pdd.com.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

import pro.pdd.com.R;
import pro.pdd.com.bean.MchInfo;
import pro.pdd.com.bean.RateListInfo;

public class SingleOptionsPicker<T> {

    private Activity activity;
    /**
     * Starting indices for the three wheels. They must be set before getInstance runs, because the
     * builder reads them only once.
     */
    private int options1 = 0;
    private int options2 = 0;
    private int options3 = 0;
    private List<T> options1Items;
    /**
     * Second and third levels, which the single-list constructor leaves null.
     */
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    private OptionsPickerView pvOptions;
    private OnPickerOptionsClickListener listener;

    public SingleOptionsPicker(Activity activity, String selectedItem, List<T> options1Items,
                               OnPickerOptionsClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        // 选项1
        this.options1Items = options1Items;// 项目
        // 预选与当前文本相同的第一项
        boolean searching = true;
        // searching stays true until a match, so the loop stops at the first equal entry. With
        // no match (or an empty list), options1 stays 0. A null selectedItem throws here.
        for (int i = 0; i < options1Items.size() && searching; i++) {
            if (selectedItem.equals(options1Items.get(i))) {
                this.options1 = i;
                searching = false;
            }
        }
        // Built last, after options1 is known, so that setSelectOptions opens on the matched
        // entry.
        getInstance();
    }

    /**
     * Multi-level form: the indices are used as given and are not checked against the lists.
     */
    public SingleOptionsPicker(Activity activity, int options1, int options2, int options3,
                               List<T> options1Items, List<List<T>> options2Items,
                               List<List<List<T>>> options3Items,
                               OnPickerOptionsClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;

        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;

        getInstance();
    }

    private OptionsPickerView getInstance() {
        pvOptions = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // With a null listener, selections are dropped silently.
                if (listener != null) {
                    listener.onOptionsSelect(options1, options2, options3, v);
                }
            }
        })
                .setDividerColor(Color.parseColor("#dddddd"))
                .setBgColor(Color.parseColor("#F5F5F5"))
                .setLineSpacingMultiplier(1.8f)
                .setTextColorCenter(Color.parseColor("#333333"))
                .isCenterLabel(true)
                .setLabels("", "", "")
                .setTitleText("请选择")
                .setSelectOptions(options1, options2, options3)
                .setLayoutRes(R.layout.item_picker_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tv_finish = v.findViewById(R.id.tv_finish);

                        tv_finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // pvOptions is read at click time, by which point build() has
                                // assigned it. returnData sends the current wheel indices to the
                                // select listener above, and only after that is the picker closed.
                                pvOptions.returnData();
                                pvOptions.dismiss();
                            }
                        });
                    }
                })
                .build();
        // The lists are bound after build(). The single-list constructor passes null for the two
        // lower levels.
        pvOptions.setPicker(options1Items, options2Items, options3Items);


        return pvOptions;
    }

    public interface OnMchSelected {
        void selected(String text, String id);
    }

    public interface OnTextSelected {
        void selected(String text, String id, int flag);
    }

    public static void openOptionsPicker(Activity activity, final List<MchInfo.ListData> list,
                                         final TextView textView) {
        String selectedItem = textView.getText().toString();
        List<String> options1Items = new ArrayList<>();
        // The activity must implement OnMchSelected, or this cast throws ClassCastException before
        // the picker opens.
        OnMchSelected onMchSelected = (OnMchSelected) activity;
        // options1Items follows list order, so a wheel index is also an index into list.
        for (int i = 0; i < list.size(); i++) {
            options1Items.add(list.get(i).name);
        }
        SingleOptionsPicker singleOptionsPicker = new SingleOptionsPicker(activity, selectedItem,
                options1Items, new SingleOptionsPicker.OnPickerOptionsClickListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // Example: with names ["A", "B"] and the TextView showing "B", the picker opens on
                // index 1. Choosing index 0 sets the text to "A" and calls selected("A", id of
                // item 0).
                textView.setText(list.get(options1).name);
                onMchSelected.selected(list.get(options1).name, list.get(options1).id);
            }
        });
        singleOptionsPicker.show();
    }

    public static void openOptionsPickerAdd(Activity activity, final List<RateListInfo.ZeroRateList> list,
                                            final TextView textView, int flag) {
        String selectedItem = textView.getText().toString();
        List<String> options1Items = new ArrayList<>();
        OnTextSelected onTextSelected = (OnTextSelected) activity;
        for (int i = 0; i < list.size(); i++) {
            options1Items.add(list.get(i).label);
        }
        SingleOptionsPicker singleOptionsPicker = new SingleOptionsPicker(activity, selectedItem,
                options1Items, new SingleOptionsPicker.OnPickerOptionsClickListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                textView.setText(list.get(options1).label);
                // flag is passed back unchanged, which lets the activity's single callback tell
                // calls apart.
                onTextSelected.selected(list.get(options1).label, list.get(options1).value, flag);
            }
        });
        singleOptionsPicker.show();
    }

    public void show() {
        // Calling show on an open picker, or dismiss on a closed one, does nothing.
        if (pvOptions != null && !pvOptions.isShowing()) {
            pvOptions.show();
        }
    }

    public void dismiss() {
        if (pvOptions != null && pvOptions.isShowing()) {
            pvOptions.dismiss();
        }
    }

    public interface OnPickerOptionsClickListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }
}
