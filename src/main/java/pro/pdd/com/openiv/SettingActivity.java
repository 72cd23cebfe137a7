/*
 * Lets the user pick three settings with radio groups and saves each choice as an integer in the
 * application's shared preferences. initView finds the views, makes the activity the listener of
 * every group and of the status text, and gives six buttons a sized selector drawable. Any checked
 * change goes through onCheckedChanged to setShareInfo, which maps the checked button id to a key
 * and a 0 or 1 value and commits at once. Tapping the status text opens PrinterSettingActivity.
 */
package pro.pdd.com.openiv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import pro.pdd.com.BaseActivity;
import pro.pdd.com.PddApplication;
import pro.pdd.com.PrinterSettingActivity;
import pro.pdd.com.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    private TextView txtBlueDec;
    private TextView txtBlueStatus;
    /**
     * This is created when the activity object is constructed, so PddApplication.sharedPreferences
     * must be non-null by then. One editor serves every write.
     */
    SharedPreferences.Editor editor = PddApplication.sharedPreferences.edit();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout. setting_activity);
        setTitle("开票设置");
        setLeftImagine();

        // Must follow setContentLayout, since initView looks up views in that layout.
        initView();
    }

    private RadioGroup radioGroupIvSetting;
    private RadioButton radioButtonScan;
    private RadioButton radioButtonOpen;

    private RadioGroup radioGroupCode;
    private RadioButton radioButtonQrcode;
    private RadioButton radioButtonCode;

    private RadioGroup radioGroupType;
    private RadioButton radioButtonZhi;
    private RadioButton radioButtonIv;


    private void initView() {

        txtBlueDec = findViewById(R.id.txtbluet);
        txtBlueStatus = findViewById(R.id.txtstatus);
        txtBlueStatus.setOnClickListener(this);

        radioGroupIvSetting = findViewById(R.id.radioGroupIvSetting);
        radioButtonScan = findViewById(R.id.radioButtonScan);
        radioButtonOpen = findViewById(R.id.radioButtonOpen);

        radioGroupCode = findViewById(R.id.radioGroupCode);
        radioButtonQrcode = findViewById(R.id.radioButtonQrcode);
        radioButtonCode  = findViewById(R.id.radioButtonCode);

        radioGroupType = findViewById(R.id.radioGroupType);
        radioButtonZhi = findViewById(R.id.radioButtonZhi);
        radioButtonIv = findViewById(R.id.radioButtonIv);

        radioGroupIvSetting.setOnCheckedChangeListener(this);
        radioGroupCode.setOnCheckedChangeListener(this);
        radioGroupType.setOnCheckedChangeListener(this);


        // setCompoundDrawables draws a drawable at its own bounds, so each one is given a 60 by 60
        // box first and would have no size without it. Each button gets its own Drawable object,
        // so the selector's checked state follows that button alone.
        Drawable drawable1 = getResources().getDrawable(R.drawable.selector_radio);
        drawable1.setBounds(0,0,60,60);
        radioButtonScan.setCompoundDrawables(drawable1, null, null, null);

        Drawable drawable2 = getResources().getDrawable(R.drawable.selector_radio);
        drawable2.setBounds(0,0,60,60);
        radioButtonQrcode.setCompoundDrawables(drawable2, null, null, null);

        Drawable drawable3 = getResources().getDrawable(R.drawable.selector_radio);
        drawable3.setBounds(0,0,60,60);
        radioButtonZhi.setCompoundDrawables(drawable3, null, null, null);

        Drawable drawable4 = getResources().getDrawable(R.drawable.selector_radio);
        drawable4.setBounds(0,0,60,60);
        Drawable drawable5 = getResources().getDrawable(R.drawable.selector_radio);
        drawable5.setBounds(0,0,60,60);
        Drawable drawable6 = getResources().getDrawable(R.drawable.selector_radio);
        drawable6.setBounds(0,0,60,60);
        radioButtonOpen.setCompoundDrawables(drawable4, null, null, null);
        radioButtonCode.setCompoundDrawables(drawable5, null, null, null);
        radioButtonIv.setCompoundDrawables(drawable6, null, null, null);

    }

    @Override
    public void onClick(View view) {
        // Only txtstatus registers this listener.
        switch (view.getId()) {
            case R.id.txtstatus:

                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, PrinterSettingActivity.class);
                startActivity(intent);

                break;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // i is the id of the newly checked button in whichever group changed; all three groups
        // share this handler.
        setShareInfo(i);
    }

    /**
     * 将选中的开票设置存入共享参数中
     */
    private void setShareInfo(int i) {

        // Each pair of ids writes one key: radioButtonOpen/Scan set PDD_IV_SETTING_KEY to 1/0,
        // radioButtonQrcode/Code set PDD_IV_TYPE_KEY to 0/1, and radioButtonZhi/Iv set
        // PDD_IV_SHOW_KEY to 0/1. Any other id, such as -1 when a group is cleared, writes
        // nothing.
        switch (i){
            case R.id.radioButtonOpen:
                editor.putInt(PddApplication.PDD_IV_SETTING_KEY, 1);
                break;
            case R.id.radioButtonScan:
                editor.putInt(PddApplication.PDD_IV_SETTING_KEY, 0);
                break;
            case R.id.radioButtonQrcode:
                editor.putInt(PddApplication.PDD_IV_TYPE_KEY, 0);
                break;
            case R.id.radioButtonCode:
                editor.putInt(PddApplication.PDD_IV_TYPE_KEY, 1);
                break;
            case R.id.radioButtonZhi:
                editor.putInt(PddApplication.PDD_IV_SHOW_KEY, 0);
                break;
            case R.id.radioButtonIv:
                editor.putInt(PddApplication.PDD_IV_SHOW_KEY, 1);
                break;
        }

        // commit writes synchronously and runs even when no case matched, in which case nothing
        // new is saved.
        editor.commit();
    }
}
