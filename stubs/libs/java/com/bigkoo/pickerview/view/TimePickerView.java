// Stand-in for Android-PickerView's TimePickerView: a dialog with a DatePicker (and a TimePicker
// when hours or minutes are asked for) whose confirm button hands the chosen Date to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Dialog dialog;

    public TimePickerView(Context context, boolean[] type, final OnTimeSelectListener listener) {
        final DatePicker datePicker = new DatePicker(context);
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        // Only the hours and minutes flags matter here: the DatePicker shows even when year, month
        // and day are false, and seconds are never offered, unlike the library's one wheel per
        // true flag.
        boolean hasTime = type.length > 4 && (type[3] || type[4]);
        timePicker.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        Button confirm = new Button(context);
        confirm.setText("确定");

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(datePicker);
        content.addView(timePicker);
        content.addView(confirm);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(scroll);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                if (timePicker.getVisibility() == View.VISIBLE) {
                    calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                    calendar.set(Calendar.MINUTE, timePicker.getMinute());
                }
                dialog.dismiss();
                if (listener != null) {
                    listener.onTimeSelect(calendar.getTime(), v);
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
