/*
 * Shows the notice screen: a vertical list whose NoticeAdapter is built from this activity alone,
 * with no data passed in.
 */
package pro.pdd.com;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pro.pdd.com.adapter.NoticeAdapter;

public class NoticeActivity extends BaseActivity {

    private RecyclerView reyNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.notice_activity);
        reyNotice = findViewById(R.id.rey_noctice);
        setTitle("公告");
        setLeftImagine();
        init();
    }

    /**
     * The layout manager is set before the adapter; LinearLayoutManager lays items out vertically
     * by default.
     */
    private void init() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        reyNotice.setLayoutManager(manager);
        reyNotice.setAdapter(new NoticeAdapter(this));
    }
}
