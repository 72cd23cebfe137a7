/*
 * Sets the content layout and the title and calls the base class's setLeftImagine. It adds no
 * listeners or other behaviour of its own.
 */
package pro.pdd.com.openiv;

import android.os.Bundle;

import pro.pdd.com.BaseActivity;
import pro.pdd.com.R;

public class MchTypeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout. setting_activity);
        setTitle("发票类型");
        setLeftImagine();



    }


}
