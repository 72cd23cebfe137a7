/*
 * Provides a shared screen shell whose layout has a toolbar, title, back and filter controls, and
 * a content frame that subclasses fill through setContentLayout. onCreate finds the views, checks
 * the app version over Retrofit (checked again in every onResume), and registers a Bluetooth
 * broadcast receiver that onDestroy removes. setTxtfilter builds a filter panel of option grids,
 * date and time pickers and confirm/reset buttons; showPopu shows that panel as a popup, and
 * confirming writes the chosen range into public fields and reports it through TxtfilterCallBack.
 * Call setTxtfilter before showPopu, because showPopu wraps the view that setTxtfilter stores, and
 * call initCallBack before the confirm button can be pressed. postPrinter prints a receipt with a
 * QR code over the Bluetooth socket held by PddApplication.
 */
package pro.pdd.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pro.pdd.com.api.PddService;
import pro.pdd.com.bean.OpenIvInfo;
import pro.pdd.com.bean.RateListInfo;
import pro.pdd.com.bean.VersionInfo;
import pro.pdd.com.cusview.CustomDialog;
import pro.pdd.com.openiv.AddMchInfoActivity;
import pro.pdd.com.utils.ActivityCollectorUtil;
import pro.pdd.com.utils.AppUtils;
import pro.pdd.com.utils.BitmapUtil;
import pro.pdd.com.utils.BlueBroadCallback;
import pro.pdd.com.utils.BlueBroadcastReceiver;
import pro.pdd.com.utils.DateUtils;
import pro.pdd.com.utils.PicFromPrintUtils;
import pro.pdd.com.utils.PrintUtils;
import pro.pdd.com.utils.RxRetrofitUtil;
import pro.pdd.com.utils.ToastUtil;
import pro.pdd.com.utils.ZXingUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the DatePicker listener so that onDateChanged can fill the start or end field, and
 * implements BlueBroadCallback so that the receiver registered in onCreate reports back to this
 * activity.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener, BlueBroadCallback, DatePicker.OnDateChangedListener {

    private Toolbar toolbar;
    private String cutIVstatusName = "全部";//切换发票的状态
    private GridAdapter gridAdapter;
    private View contentViewTj;
    private TextView txt_date;
    private ImageView img;
    private GridAdapter gridAdapterDate;
    private DatePicker mDatePicker;
    private TextView textViewStatus;
    public int loginCheckCODE = 1;
    private GridView gridView;
    /**
     * Holds the date part of the field being edited, as year-month-day, and is joined with timeStr
     * whenever a picker changes. initDatePicker sets it from the split parts, while the picker
     * listeners build it from integers with no zero padding.
     */
    private String dateStr = DateUtils.StringData();
    /**
     * Starts empty, so until the time picker fires or the preset-mode branch sets "00:00",
     * picker-built text is the date followed by a single trailing space.
     */
    private String timeStr = "";
    private TextView txtStartDate;
    private TextView txtEndDate;
    private Button btnSure;
    private TimePicker mTimepicker;
    private String gwTradeNo;
    public PddService pddService;//定义请求接口
    private LinearLayout l_date;
    List<CheckBox> radios;
    /**
     * Receives the value of the last checked grid item whose label is not a date preset; the reset
     * button clears it back to empty.
     */
    public String ivTypeCode = "";
    private String ivTypeName = "全部";
    private TextView txtAdd;
    private Button btnReset;
    /**
     * Names the chosen date preset. When it is "自定义", or already holds a range containing " 至 ",
     * confirm replaces it with the text "start 至 end" built from the two fields.
     */
    public String dateName = "当天";
    /**
     * Set to 2 or 1 on confirm from the two date radio buttons (2 for radioOpenDate, 1 for
     * radioOrderDate); reset puts it back to 1.
     */
    public int type = 1;
    private ImageView imgBack;
    private TextView commonTitleTv;
    private Toolbar commonTitleTb;
    private FrameLayout content;
    private TextView txtfilter;
    /**
     * The share popup in setRightImagine opens only while this is null.
     */
    public CustomPopWindow mCustomPopWindow;
    /**
     * The filter popup built by showPopu; confirm and popupWindowDismiss dismiss it and set it
     * back to null.
     */
    PopupWindow popupWindow;
    BlueBroadcastReceiver blueBroadcastReceiver;
    private GridView gridViewDate;
    private RelativeLayout r_date;
    /**
     * The date listener, the touch listener and the time listener all write into whichever field
     * this selects.
     */
    public int startFlag = 0;//0是开始时间，1是结束时间
    public RadioButton radioOpenDate;
    public RadioButton radioOrderDate;
    /**
     * Default range for the current day. setTxtfilter, the grid presets and reset overwrite these
     * two values, and in date-only mode they hold a date with no time.
     */
    public String starDateStr = DateUtils.StringData()+" 00:00";
    public String endDateStr = DateUtils.StringData()+" 23:59";
    private TxtfilterCallBack callBack;
    /**
     * Stored at the end of setTxtfilter; showPopu wraps this view in its popup.
     */
    private View contentView;


    /**
     * Order matters here: initView needs the layout set by setContentView, setSupportActionBar
     * needs the commonTitleTb that initView assigns, and pddService must be assigned before
     * getVersion uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        ActivityCollectorUtil.addActivity(this);
        initView();
        setSupportActionBar(commonTitleTb);
        getSupportActionBar().setDisplayShowTitleEnabled(false);//去掉默认的标题


        // 改变状态栏字体颜色
        setAndroidNativeLightStatusBar(this, true);
        pddService = RxRetrofitUtil.doGet();//加载请求接口
        getVersion();
        // 注册蓝牙搜索广播接收者，接收并处理搜索结果
        blueBroadcastReceiver=new BlueBroadcastReceiver(this);
        // One receiver is registered under three filters (device found, discovery finished,
        // adapter state), and the single unregisterReceiver in onDestroy removes all three.
        IntentFilter intent = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(blueBroadcastReceiver, intent);
        IntentFilter intent2 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(blueBroadcastReceiver, intent2);
        IntentFilter intent3 = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(blueBroadcastReceiver, intent3);
    }

    /**
     * Must run before the confirm button is pressed, because that button calls callBack without a
     * null check.
     */
    public void initCallBack(TxtfilterCallBack callBack){
        this.callBack=callBack;
    }

    /**
     * 设置状态栏字体图标颜色
     *
     * @param activity
     * @param darkmode 是否把状态栏字体及图标颜色设置为深色
     */

    private static void setAndroidNativeLightStatusBar(Activity activity, boolean darkmode) {
        // With darkmode true, the light-status-bar flag makes the status bar icons dark.
        // setSystemUiVisibility replaces the whole flag set, and both branches include
        // LAYOUT_FULLSCREEN, so the content draws under the status bar either way.
        View decor = activity.getWindow().getDecorView();
        if (darkmode) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }


    /**
     * toolbar and commonTitleTb both come from R.id.toolbar. setToolBar later replaces only
     * commonTitleTb, so showPopu keeps anchoring to this first toolbar.
     */
    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        txtAdd = findViewById(R.id.txtAdd);
        txtfilter = findViewById(R.id.txtfilter);
        imgBack = findViewById(R.id.imgBack);
        commonTitleTv = findViewById(R.id.commom_title);
        commonTitleTb = findViewById(R.id.toolbar);
        content = findViewById(R.id.content);
        img = findViewById(R.id.commom_img);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txtfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopu();
            }
        });
    }


    //重新布局
    public void setToolBar(int toolBarId) {
        // Hides the current toolbar, then looks up toolBarId inside the content frame, so the
        // layout holding it must already have been added with setContentLayout. Later calls to
        // hidetoolBar, setToolBarMenuOnClick and setBackArrow act on the new toolbar.
        hidetoolBar();
        //隐藏默认的Toolbar  设置自定义的;
        commonTitleTb = content.findViewById(toolBarId);
        setSupportActionBar(commonTitleTb);
        getSupportActionBar().setDisplayShowTitleEnabled(false);//去掉默认的标题
    }

    //隐藏默认的工具栏
    public void hidetoolBar() {
        commonTitleTb.setVisibility(View.GONE);
    }

    public void setToolBarMenuOnClick(Toolbar.OnMenuItemClickListener onMenu) {
        commonTitleTb.setOnMenuItemClickListener(onMenu);
    }


    /**
     * 返回
     */
    public void setBackArrow(int arrow) {
        // Requires a support action bar, which onCreate or setToolBar sets up. The navigation
        // click is wired to finish() on whichever toolbar commonTitleTb points to at call time.
        Drawable drawable = getResources().getDrawable(arrow);
        getSupportActionBar().setHomeAsUpIndicator(drawable);//设置一个不同的返回图标;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        commonTitleTb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //添加
    public void txtAdd() {
        // Reveals the add button and makes each tap open AddMchInfoActivity.
        txtAdd.setVisibility(View.VISIBLE);
        txtAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(BaseActivity.this, AddMchInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    //筛选数据
    public void setTxtfilter(View contentView, List<RateListInfo.ZeroRateList> ivTypeStatus, List<RateListInfo.ZeroRateList> dateAll) {
        // Builds the filter panel in one of two modes. With dateAll non-null it shows a preset
        // date grid, date-type radio buttons and a time picker, and its range defaults to today
        // 00:00–23:59. With dateAll null it shows a date-only range from the start of the month to
        // today. The ivTypeStatus grid appears in both modes.
        Calendar date = Calendar.getInstance(); //calendar对象获取当前时间
        Time time = new Time(); //time对象获取当前时间
        time.setToNow();

        gridView = contentView.findViewById(R.id.gridView);
        r_date = contentView.findViewById(R.id.r_date);
        textViewStatus = contentView.findViewById(R.id.textView);
        txtStartDate = contentView.findViewById(R.id.txt_date_start);
        txtEndDate = contentView.findViewById(R.id.txt_date_end);
        txt_date = contentView.findViewById(R.id.txt_date);
        btnSure = contentView.findViewById(R.id.btn_sure);
        btnReset = contentView.findViewById(R.id.btn_reset);
        mTimepicker = contentView.findViewById(R.id.time_picker);
        mDatePicker = contentView.findViewById(R.id.mDatePicker);
        mTimepicker.setIs24HourView(true);
        // The time picker starts at 00:00.
        mTimepicker.setHour(0);//设置初始时间
        mTimepicker.setMinute(0);
        // Stops the picker from offering dates after now.
        mDatePicker.setMaxDate(new Date().getTime());
        // getDateSplit's parts are used as year, month and day, with hour and minute as parts 3
        // and 4 when present. The picker first opens at the start of the current month.
        List<String> daStrings = DateUtils.getDateSplit(DateUtils.getThisMonthStart());//开始时间，结束时间
        initDatePicker(mTimepicker, mDatePicker, daStrings);
        l_date = contentView.findViewById(R.id.l_date);


        gridViewDate = contentView.findViewById(R.id.gridViewDate);
        if (dateAll != null) {
            endDateStr = DateUtils.StringData() + " 23:59";
            // Gives picker-built text a time part in this mode.
            timeStr = "00:00";
            // The custom range panel stays hidden until the "自定义" preset is checked.
            l_date.setVisibility(View.GONE);
            radioOrderDate = contentView.findViewById(R.id.radioOrderDate);
            radioOpenDate = contentView.findViewById(R.id.radioOpenDate);
            radioOrderDate.setChecked(true);
            gridAdapterDate = new GridAdapter(dateAll);
            gridViewDate.setAdapter(gridAdapterDate);
        } else {
            // Date-only mode: the range runs from the month start to today with no time, and the
            // preset grid, the radio row and the time picker are hidden.
            endDateStr=DateUtils.StringData();
            starDateStr=DateUtils.getThisMonthStart();
            txtStartDate.setText(starDateStr);
            textViewStatus.setText("发票票种");

            gridViewDate.setVisibility(View.GONE);
            r_date.setVisibility(View.GONE);
            mTimepicker.setVisibility(View.GONE);

        }
        Log.d("TAGA", "----" + date.get(Calendar.HOUR_OF_DAY));
        // Highlighting marks which field the pickers edit.
        txtStartDate.setBackgroundColor(Color.parseColor("#DCE3FF"));
        txtStartDate.setOnClickListener(new View.OnClickListener() {//设置时间的地方
            @Override
            public void onClick(View v) {
                // Switches editing to the start field and moves both pickers to that field's
                // current value, so later changes continue from it.
                startFlag = 0;
                List<String> daStrings = DateUtils.getDateSplit(txtStartDate.getText().toString());
                initDatePicker(mTimepicker, mDatePicker, daStrings);
                txtStartDate.setBackgroundColor(Color.parseColor("#DCE3FF"));
                txtEndDate.setBackgroundColor(Color.parseColor("#FFFFFF"));

            }
        });
        txtEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFlag = 1;
                List<String> daStrings = DateUtils.getDateSplit(txtEndDate.getText().toString());
                initDatePicker(mTimepicker, mDatePicker, daStrings);
                txtStartDate.setBackgroundColor(Color.parseColor("#FFFFFF"));
                txtEndDate.setBackgroundColor(Color.parseColor("#DCE3FF"));

            }
        });
        //设置时间;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mDatePicker.setOnDateChangedListener(this);
        } else {
            // 设置DatePicker日期变更监听器
            mDatePicker.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dateStr = mDatePicker.getYear() + "-" + (mDatePicker.getMonth() + 1) + "-" + (mDatePicker.getDayOfMonth());
                    if (startFlag == 0) {
                        txtStartDate.setText(dateStr + " " + timeStr);

                    } else {
                        txtEndDate.setText(dateStr + " " + timeStr);
                    }
                    return true;
                }
            });

        }
        // Pads both parts to two digits, so hour 7 and minute 5 become "07:05" and hour 14 and
        // minute 30 become "14:30", then rewrites the field chosen by startFlag.
        mTimepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                String mStr = "";
                if (minute > 9) {
                    mStr = minute + "";
                } else {
                    mStr = "0" + minute;
                }
                String mStrHour = null;
                if (hourOfDay > 9) {
                    mStrHour = hourOfDay + "";
                } else {
                    mStrHour = "0" + hourOfDay;
                }
                timeStr = mStrHour + ":" + mStr;
                if (startFlag == 0) {
                    txtStartDate.setText(dateStr + " " + timeStr);
                } else {
                    txtEndDate.setText(dateStr + " " + timeStr);
                }
            }
        });
        // Shows the values settled by the mode branch above.
        txtStartDate.setText(starDateStr);
        txtEndDate.setText(endDateStr);

        // Uses timeCompare in preset mode and timeCompare2 in date-only mode, and a result of 1
        // blocks the confirm with a toast. Otherwise it closes the popup, updates dateName and the
        // range fields, picks type from the radios, and reports through callBack.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateAll != null) {
                    int result = DateUtils.timeCompare(txtStartDate.getText().toString(), txtEndDate.getText().toString());
                    if (result == 1) {
                        ToastUtil.showShortToast("结束时间应大于开始时间");
                        return;
                    }

                } else {
                    int result = DateUtils.timeCompare2(txtStartDate.getText().toString(), txtEndDate.getText().toString());
                    if (result == 1) {
                        ToastUtil.showShortToast("结束时间应大于开始时间");
                        return;
                    }
                }

                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                //自定义自测的时间选择处理;
                if (dateName.equals("自定义") || dateName.contains(" 至 ")) {
                    dateName = txtStartDate.getText().toString() + " 至 " + txtEndDate.getText().toString();
                    starDateStr = txtStartDate.getText().toString();
                    endDateStr = txtEndDate.getText().toString();
                }


                // radioOpenDate is non-null only once a preset-mode call has assigned it. In
                // date-only mode the stored range is copied straight from the two text fields.
                if (radioOpenDate != null) {
                    if (radioOpenDate.isChecked()) {
                        type = 2;
                    }
                    if (radioOrderDate.isChecked()) {
                        type = 1;
                    }
                } else {
                    starDateStr = txtStartDate.getText().toString();
                    endDateStr = txtEndDate.getText().toString();
                }


                Log.d("TAGA", "开始0000----" + starDateStr);
                Log.d("TAGA", "结束0000----" + endDateStr);
                // Passes the texts of the two fields, not starDateStr and endDateStr. ivTypeName
                // is the label of whichever grid item was checked most recently, date presets
                // included.
                callBack.txtfilterOnClick(ivTypeName, ivTypeCode, txtStartDate.getText().toString(), txtEndDate.getText().toString());
            }
        });
        // Restores the defaults for the current mode. In preset mode this also re-checks the first
        // preset, hides the custom panel and selects the order-date radio button.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                type = 1;
                dateName = "当天";
                ivTypeCode = "";

                if (dateAll == null) {
                    starDateStr = DateUtils.StringData();
                    endDateStr = DateUtils.StringData();
                } else {
                    starDateStr = DateUtils.StringData() + " 00:00";
                    endDateStr = DateUtils.StringData() + " 23:59";
                    gridAdapterDate.initChecked(0);
                    gridAdapterDate.notifyDataSetChanged();
                    l_date.setVisibility(View.GONE);
                    radioOrderDate.setChecked(true);
                }
                List<String> daStrings = DateUtils.getDateSplit(starDateStr);
                initDatePicker(mTimepicker, mDatePicker, daStrings);

                txtEndDate.setText(endDateStr);
                txtStartDate.setText(starDateStr);
                // Runs after the preset grid's initChecked, so ivTypeName ends up as the first
                // type item's label and not the first preset's.
                gridAdapter.initChecked(0);
                gridAdapter.notifyDataSetChanged();
            }
        });
        Log.d("TAGA", "2222222222222222" + contentView);
        // Created last; the confirm and reset listeners read gridAdapter only when tapped, by
        // which time it is set.
        gridAdapter = new GridAdapter(ivTypeStatus);
        gridView.setAdapter(gridAdapter);
        this.contentView = contentView;

    }


    /**
     * Parses parts 0–2 as year, month and day, and subtracts one from the month because DatePicker
     * months start at zero, so month part 3 becomes index 2. When more than three parts exist,
     * parts 3 and 4 set the hour and minute. dateStr keeps the parts as given, including any
     * leading zeros.
     */
    private void initDatePicker(TimePicker mTimepicker, DatePicker mDatePicker, List<String> daStrings) {
        dateStr = daStrings.get(0) + "-" + daStrings.get(1) + "-" + daStrings.get(2);
        mDatePicker.init(Integer.parseInt(daStrings.get(0)), Integer.parseInt(daStrings.get(1)) - 1, Integer.parseInt(daStrings.get(2)), this);
        if (daStrings.size() > 3) {
            mTimepicker.setHour(Integer.parseInt(daStrings.get(3)));//设置初始时间
            mTimepicker.setMinute(Integer.parseInt(daStrings.get(4)));
        }
    }

    //popu消失
    public void popupWindowDismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }


    //广播销毁
    @Override
    protected void onDestroy() {
        // The single unregister removes all three filter registrations made in onCreate.
        super.onDestroy();
        unregisterReceiver(blueBroadcastReceiver);
        ActivityCollectorUtil.removeActivity(this);
    }

    //弹出框显示
    public interface TxtfilterCallBack {
        void txtfilterOnClick(String typeName, String ivTypeCode, String starDate, String endDate);//发票状态，发票种类，开始时间,结束时间
    }


    //GridView添加实体
    class GridAdapter extends BaseAdapter {
        List<RateListInfo.ZeroRateList> data;

        public GridAdapter(List<RateListInfo.ZeroRateList> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh RadioButton is inflated on every call, and its checked state is restored
            // from the item.
            RadioButton item = (RadioButton) LayoutInflater.from(BaseActivity.this).inflate(R.layout.grid_iv_item, null);
            item.setText(data.get(position).label);
            item.setChecked(data.get(position).checked);
            // The listener is attached after setChecked, so binding does not fire it. A
            // RadioButton does not uncheck itself on tap, so the listener runs when the user
            // selects an item.
            item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //自定义点击事件;
                    if (data.get(position).label.equals("自定义")) {
                        dateName = data.get(position).label;
                        l_date.setVisibility(View.VISIBLE);
                        starDateStr = DateUtils.getThisMonthStart() + " 00:00:00";
                        endDateStr = DateUtils.StringData() + " 23:59:59";
                        txtStartDate.setText(starDateStr);

                    } else if (data.get(position).label.equals("当天") || data.get(position).label.equals("本月") ||
                            data.get(position).label.equals("本季度") || data.get(position).label.equals("本年")) {
                        dateName = data.get(position).label;
                        Log.d("TAGA", position + "---position");
                        List<String> daStrings = DateUtils.getDateSplit(DateUtils.getThisMonthStart() + " 00:00:00");
                        switch (position) {
                            case 0://当天
                                starDateStr = DateUtils.StringData() + " 00:00";
                                endDateStr = DateUtils.StringData() + " 23:59";
                                Log.d("TAGA", starDateStr);
                                Log.d("TAGA", endDateStr);
                                break;
                            case 1://本月
                                starDateStr = DateUtils.getThisMonthStart() + " 00:00";
                                endDateStr = DateUtils.StringData() + " 23:59";
                                Log.d("TAGA", starDateStr);
                                Log.d("TAGA", endDateStr);
                                break;
                            case 2://本季度
                                starDateStr = DateUtils.getThisQuarterStart() + " 00:00";
                                endDateStr = DateUtils.StringData() + " 23:59";
                                Log.d("TAGA", starDateStr);
                                Log.d("TAGA", endDateStr);
                                break;
                            case 3://本年
                                starDateStr = DateUtils.getThisYearStart() + " 00:00";
                                endDateStr = DateUtils.StringData() + " 23:59";
                                Log.d("TAGA", starDateStr);
                                Log.d("TAGA", endDateStr);
                                break;
                        }
                        initDatePicker(mTimepicker, mDatePicker, daStrings);
                        l_date.setVisibility(View.GONE);
                    }
                    // Every selection, preset or type, ends in initChecked.
                    initChecked(position);
                }
            });
            return item;
        }

        //初始化赋值
        private void initChecked(int position) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).checked = false;
                if (i == position) {
                    if (!data.get(position).label.equals("自定义") && !data.get(position).label.equals("当天") && !data.get(position).label.equals("本月") &&
                            !data.get(position).label.equals("本季度") && !data.get(position).label.equals("本年")) {
                        ivTypeCode = data.get(position).value;
                        // 赋值
                    }
                    ivTypeName = data.get(position).label;
                    data.get(position).checked = true;
                }
            }
            if (gridAdapterDate != null) {
                gridAdapterDate.notifyDataSetChanged();
            }
            gridAdapter.notifyDataSetChanged();
        }
    }


    //版本判断
    public void getVersion() {
        // Posts the app's version info, and on a code-200 reply compares the server versionCode,
        // parsed as an int, with the installed code. For example, server 12 against installed 10
        // with isForce 1 opens the update dialog, while isForce 0 does nothing. It runs from both
        // onCreate and onResume.
        VersionInfo info = new VersionInfo();
        Gson gson = new Gson();
        Log.d("TAGA", "-V--" + gson.toJson(info.postInfo));
        pddService.getVersion(info.postInfo).enqueue(new retrofit2.Callback<VersionInfo>() {
            //成功回调
            @Override
            public void onResponse(Call<VersionInfo> call, Response<VersionInfo> response) {
                Gson gson1 = new Gson();
                String json = gson1.toJson(response.body());
                VersionInfo versionInfo = response.body();
                Log.d("TAGA", "-VB按本--" + json);
                if (versionInfo != null && versionInfo.code == 200) {
                    if ((Integer.parseInt(versionInfo.data.versionCode)) > (AppUtils.getVersionCode(BaseActivity.this)) && versionInfo.data.isForce==1) {
                        // 版本不一致
                        showDialog();//弹出下载;
                    }
                }

            }

            //失败回调
            @Override
            public void onFailure(Call<VersionInfo> call, Throwable t) {
                // A failed request shows a toast and also dismisses any loading indicator.
                ToastUtil.showShortToast(getString(R.string.request_error));
                ToastUtil.dimissLoading();

            }
        });
    }

    private AlertDialog.Builder builder;

    /**
     * The dialog cannot be cancelled, and its only button opens a download page through
     * ACTION_VIEW. Because getVersion runs again in onResume, coming back to the app shows the
     * dialog again while a newer forced version exists.
     */
    private void showDialog() {
        builder = new AlertDialog.Builder(BaseActivity.this)
                .setIcon(R.mipmap.pddapp_denglu_logo)
                .setTitle("更新提示")
                .setMessage("请先更新至最新版本！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String downloadUrl = "https://www.pgyer.com/YOUR_APP_KEY";
                        Uri uri = Uri.parse(downloadUrl);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);


                    }
                })
                .setCancelable(false);


        AlertDialog dialog = builder.create();
        dialog.show();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            default:
                return;
        }
    }


    private void showDatePiker(TextView mTextview, String[] dates) {
        TimePickerBuilder timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Toast.makeText(BaseActivity.this, "" + date, Toast.LENGTH_SHORT).show();
                mTextview.setText(DateUtils.format(date));
            }
        });
        timePickerView.setType(new boolean[]{true, true, true, true, true, true});//显示的时间的属性;
        timePickerView.build().show();
    }


    private void showDatePikerNoSS(TextView mTextview, String[] dates) {
        TimePickerBuilder timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Toast.makeText(BaseActivity.this, "" + date, Toast.LENGTH_SHORT).show();
                mTextview.setText(DateUtils.format2(date));
            }
        });
        timePickerView.build().show();
    }


    //弹出时间选择器
    public void showPopu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        Log.d("TAGA", contentView + "222");
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Log.d("TAGA", toolbar + "3333");
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);

        popupWindow.showAsDropDown(toolbar);
        Log.d("TAGA", popupWindow + "4444");
    }

    /**
     * The save action in the share popup shows this value in its dialog, so set it before that
     * action is used.
     */
    public void setgwTradeNo(String gwTradeNo) {
        this.gwTradeNo = gwTradeNo;
    }

    //左划箭头
    public void setLeftImagine() {
        // Shows the back image and shifts the title right by a 40-pixel left margin.
        imgBack.setVisibility(View.VISIBLE);
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) commonTitleTv.getLayoutParams();
        layoutParams.leftMargin = 40;
        commonTitleTv.setLayoutParams(layoutParams);
    }

    //右划箭头
    public void setRightImagine(int imagine, int type) {
        // Type 0 shows the image, type 1 shows the filter text, and any other value hides both.
        if (type == 0) {
            img.setImageResource(imagine);
            img.setVisibility(View.VISIBLE);
            txtfilter.setVisibility(View.GONE);
        } else if (type == 1) {
            txtfilter.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
        } else {
            txtfilter.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
        }

        // The listener is attached for every type but acts only when the captured type is 0. The
        // popup created inside is a local variable that shadows the popupWindow field.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("TAGA", type + "---2222---");

                if (type == 0) {
                    if (mCustomPopWindow == null) {
                        View contentViewTj = LayoutInflater.from(BaseActivity.this).inflate(R.layout.share_view, null);

                        final PopupWindow popupWindow = new PopupWindow(contentViewTj,
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        popupWindow.setFocusable(false);
                        popupWindow.setOutsideTouchable(false);
                        popupWindow.setTouchable(true);
                        popupWindow.showAtLocation(contentViewTj, Gravity.BOTTOM, 0, 0);
                        // Dims the whole window to half opacity while the share popup is up. Each
                        // of the three actions restores it to 1.
                        bgAlpha(0.5f);
                        //获取页面对象;

                        Button btnCancel = contentViewTj.findViewById(R.id.btnCancel);//取消
                        LinearLayout lSave = contentViewTj.findViewById(R.id.imgSave);//保存
                        LinearLayout lShare = contentViewTj.findViewById(R.id.imgShare);//分享


                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bgAlpha(1f);
                                //半透明屏幕消失;

                                popupWindow.dismiss();
                            }
                        });
                        /**
                         * 保存
                         */
                        lSave.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(BaseActivity.this);
                                dialogBuilder.setTitle("请输入邮箱");
                                dialogBuilder.setMessage(gwTradeNo,"");

                                dialogBuilder.create().show();
                                popupWindow.dismiss();
                                bgAlpha(1f);
                            }
                        });
                        /**
                         * 分享
                         */
                        lShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sharing passes 1 through onShareImg to onShareImgSave.
                                onShareImg(1);
                                popupWindow.dismiss();
                                bgAlpha(1f);
                            }
                        });
                    }
                }
            }
        });
    }

    //设置屏幕透明度
    public void bgAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //0.0-1.0
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    public void onShareImg(int wsFriend) {
        Log.d("TAGA", "授权成功了");
        onShareImgSave(wsFriend);
    }


    //分享图片方法
    protected void onShareImgSave(int wsFriend) {

    }

    /**
     * 检查如果当前手机微信版本是否支持微信分享
     *
     * @return true为是，false为否
     */
    public boolean checkVersionValid(Context context) {
        if (PddApplication.api.getWXAppSupportAPI() >= 0x27000D00) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查当前系统版本是否不低于Android 7.0。
     *
     * @return
     */
    public boolean checkAndroidNotBelowN() {
        // Above M (API 23) means API 24 or later.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return true;
        }
        return false;
    }


    //自定义Bitmap大小
    public Bitmap getNewBitMap(String showTxt, int picHeight, int picLength) {

        Bitmap bitmap = Bitmap.createBitmap(picLength, picHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);    // 白色背景
        canvas.drawBitmap(bitmap, 0,0, null);

        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize((picHeight * 2) / 3);
        textPaint.setColor(Color.BLACK);

        StaticLayout staticLayout = new StaticLayout(showTxt, textPaint, bitmap.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        textPaint.setStyle(Paint.Style.FILL);
        canvas.translate(0, picHeight / 10);
        staticLayout.draw(canvas);
        return bitmap;
    }

    //打印机通用设置
    public boolean postPrinterTest() {

        // Returns false when no socket exists or it is not connected, and also when any write
        // throws.
        if (PddApplication.bluetoothSocket == null || !PddApplication.bluetoothSocket.isConnected()) {
            return false;
        }
        try {
            // PrintUtils must be pointed at the socket's output stream before any command is sent.
            // This method runs on the caller's thread.
            PrintUtils.setOutputStream(PddApplication.bluetoothSocket.getOutputStream());
            PrintUtils.selectCommand(PrintUtils.RESET);
            PrintUtils.selectCommand(PrintUtils.LINE_SPACING_DEFAULT);
            PrintUtils.selectCommand(PrintUtils.LINE_SPACING);
            PrintUtils.selectCommand(PrintUtils.ALIGN_CENTER);
            PrintUtils.selectCommand(PrintUtils.BOLD);
            PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT_WIDTH);
            PrintUtils.printText("\n");

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }


        return true;
    }

    //小票打印
    public void postPrinter(OpenIvInfo.Data records) {

        // Returns quietly when there is no connected socket, so no loading dismissal or toast
        // follows in that case.
        if (PddApplication.bluetoothSocket == null || !PddApplication.bluetoothSocket.isConnected()) {
            return;
        }

        // Socket writes run on a new thread so they stay off the main thread, and the outcome is
        // posted to handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PrintUtils.setOutputStream(PddApplication.bluetoothSocket.getOutputStream());
                    PrintUtils.selectCommand(PrintUtils.RESET);
                    PrintUtils.selectCommand(PrintUtils.LINE_SPACING_DEFAULT);
                    // Centered, bold, double-size heading; formatting is then reset to normal and
                    // left-aligned for the detail lines.
                    PrintUtils.selectCommand(PrintUtils.ALIGN_CENTER);
                    PrintUtils.selectCommand(PrintUtils.BOLD);
                    PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT_WIDTH);
                    PrintUtils.printText("发票凭证"+"\n");
                    PrintUtils.printText("\n");
                    PrintUtils.selectCommand(PrintUtils.BOLD_CANCEL);
                    PrintUtils.selectCommand(PrintUtils.NORMAL);
                    PrintUtils.selectCommand(PrintUtils.ALIGN_LEFT);
                    PrintUtils.printText("企业名称:" + records.businessShortName + "\n");
                    PrintUtils.printText("订单金额:" + records.totalAmount + "\n");
                    PrintUtils.printText("订单日期:" + records.createDate + "\n");
                    PrintUtils.printText("小票流水号:" + records.requestNo + "\n");
                    PrintUtils.printText("开票项目:" + records.mainCommodityName + "\n");
                    PrintUtils.printText("有效期:" + records.loseExplain + "\n");

                    PrintUtils.printText("备注:" + records.remarks + "\n");
                    PrintUtils.printText("如需开票请使用支付宝或微信扫码" + "\n");
                    PrintUtils.printText("即可开票" + "\n");
                    PrintUtils.printText("\n");
                    // Renders kpUrl as a 360×360 QR image, compresses it, and converts it to
                    // raster bytes that are sent as a printer command.
                    byte[] img = BitmapUtil.draw2PxPoint(PicFromPrintUtils.compressBitmap(ZXingUtils.createQRImage(records.kpUrl, 360, 360)));
                    PrintUtils.selectCommand(PrintUtils.ALIGN_CENTER);
                    PrintUtils.selectCommand(img);
                    PrintUtils.printText("   " + "\n");

                    PrintUtils.printText("热线电话：400-000-0000" + "\n");
                    // Blank lines feed paper after the receipt.
                    PrintUtils.printText("  " + "\n");
                    PrintUtils.printText("  " + "\n");
                    PrintUtils.printText("  " + "\n");
                    ToastUtil.dimissLoading();
                    // Message 0 only dismisses the loading indicator.
                    handler.sendEmptyMessage(0);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The handler dismisses the loading indicator and tells the user.
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();

    }

    /**
     * Created during field initialization on the activity's main thread, so the messages from the
     * print thread are handled there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtil.dimissLoading();
            if (msg.what == 1) {
                ToastUtil.showShortToast("打印失败，请检查打印机");
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        getVersion();
        Log.d("TAGA","onResume2");
    }



    /**
     * Adds the inflated layout to the content frame at full size. Repeated calls add more views
     * rather than replacing the old one.
     */
    public void setContentLayout(int layoutId) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(layoutId, null);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        content.addView(view, layoutParams);


    }


    public void setTitle(String title) {
        // A null or empty title leaves the current text unchanged.
        if (!TextUtils.isEmpty(title)) {
            commonTitleTv.setText(title);
        }

    }

    @Override
    public void setTitle(int resId) {
        commonTitleTv.setText(resId);
    }

    //广播相关
    @Override
    public void foundBlue(BluetoothDevice device) {

    }

    @Override
    public void blueState(int state) {

    }

    @Override
    public void finishedBlue() {

    }


    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Adds one to the zero-based month and does not pad, so month index 0 and day 7 give the
        // year followed by "-1-7". The result is joined with timeStr and written to the field
        // chosen by startFlag.
        dateStr = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        if (startFlag == 0) {
            txtStartDate.setText(dateStr + " " + timeStr);
        } else {
            txtEndDate.setText(dateStr + " " + timeStr);
        }
    }
}
