// Stand-in for Android-PickerView's OptionsPickerView: a bottom dialog showing the caller's layout,
// whose NumberPickers "options1".."options3" act as up to three linked wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {

    private final Dialog dialog;
    private final View rootView;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private final OnOptionsSelectListener listener;
    private final int select1;
    private final int select2;
    private final int select3;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(Context context, int layoutRes, CustomListener customListener,
                             OnOptionsSelectListener listener, Integer bgColor,
                             int select1, int select2, int select3) {
        this.listener = listener;
        this.select1 = select1;
        this.select2 = select2;
        this.select3 = select3;
        rootView = LayoutInflater.from(context).inflate(layoutRes, null);
        if (bgColor != null) {
            rootView.setBackgroundColor(bgColor);
        }
        wheel1 = findWheel(context, "options1");
        wheel2 = findWheel(context, "options2");
        wheel3 = findWheel(context, "options3");
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecond(wheel2.getValue());
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillThird(wheel3.getValue());
            }
        });

        // This stub always shows the picker as a Dialog, whereas the library by default attaches
        // it to the activity's decor view unless dialog mode is turned on.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (customListener != null) {
            customListener.customLayout(rootView);
        }
    }

    private NumberPicker findWheel(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        NumberPicker wheel = (NumberPicker) rootView.findViewById(id);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return wheel;
    }

    /**
     * The second and third lists are indexed by the first (and second) wheel's position; a null
     * list hides its wheel.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items,
                          List<List<List<T>>> options3Items) {
        items2 = options2Items;
        items3 = options3Items;
        fill(wheel1, options1Items, select1);
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheel3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        fillSecond(select2);
        fillThird(select3);
    }

    private void fillSecond(int position) {
        if (items2 != null) {
            int p1 = wheel1.getValue();
            fill(wheel2, p1 < items2.size() ? items2.get(p1) : null, position);
        }
        fillThird(wheel3.getValue());
    }

    private void fillThird(int position) {
        if (items3 != null) {
            int p1 = wheel1.getValue();
            int p2 = wheel2.getValue();
            List<List<T>> group = p1 < items3.size() ? items3.get(p1) : null;
            fill(wheel3, group != null && p2 < group.size() ? group.get(p2) : null, position);
        }
    }

    private static void fill(NumberPicker wheel, List<?> items, int position) {
        int count = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(count, 1)];
        labels[0] = "";
        for (int i = 0; i < count; i++) {
            Object item = items.get(i);
            labels[i] = item == null ? "" : item.toString();
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(Math.max(0, Math.min(position, labels.length - 1)));
    }

    /** Hands the current wheel positions to the OnOptionsSelectListener given to the builder. */
    public void returnData() {
        if (listener != null) {
            int o2 = items2 == null ? 0 : wheel2.getValue();
            int o3 = items3 == null ? 0 : wheel3.getValue();
            listener.onOptionsSelect(wheel1.getValue(), o2, o3, rootView);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
