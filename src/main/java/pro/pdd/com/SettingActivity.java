/*
 * Shows the settings screen: it binds the views from setting_act, shows the app's version name and
 * wires two click handlers. The logout row opens the login screen, removes the stored token, token
 * type, account and password from the shared preferences, then finishes the activities tracked by
 * ActivityCollectorUtil. The privacy row opens WebViewActivity.
 */
package pro.pdd.com;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pro.pdd.com.utils.APKVersionCodeUtils;
import pro.pdd.com.utils.ActivityCollectorUtil;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.switchmsg)
    Switch aSwitch;

    @BindView(R.id.txt_version)
    TextView txt_version;
    @BindView(R.id.btn_loginout)
    Button btn_loginout;
    @BindView(R.id.r_yinsi)
    RelativeLayout r_yinsi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.setting_act);
        // Must run after setContentLayout, because the binding looks the views up in the content
        // that call installs; before it every @BindView field is null.
        ButterKnife.bind(this);
        setTitle("设置");
        setLeftImagine();
        txt_version.setText(APKVersionCodeUtils.getVerName(this));
        btn_loginout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, LoginActivity.class);
                startActivity(intent);
                // Putting null for a key through SharedPreferences.Editor removes that key, so
                // later reads of these four entries get their default value.
                SharedPreferences.Editor edito = PddApplication.sharedPreferences.edit();
                edito.putString(PddApplication.PDD_TOKEN, null);
                edito.putString(PddApplication.PDD_TOKEN_TYPE, null);
                edito.putString(PddApplication.PDD_ACC, null);
                edito.putString(PddApplication.PDD_PW, null);
                // commit writes synchronously, so the credentials are gone before any activity is
                // finished below.
                edito.commit();
                // The login screen was started before this call, so the tracked activities are
                // closed after its launch was already requested.
                ActivityCollectorUtil.finishAllActivity();
            }
        });
        r_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, WebViewActivity.class);
                startActivity(intent);
            }
        });

    }
}
