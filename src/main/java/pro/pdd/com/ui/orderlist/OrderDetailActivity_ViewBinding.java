/*
 * Connects each annotated view field of OrderDetailActivity to the view with the matching id under
 * a root view, and clears those fields again on unbind. findRequiredViewAsType casts each view to
 * the field's class and puts the quoted field name in its error when a view is missing. The target
 * is kept only until unbind.
 */
package pro.pdd.com.ui.orderlist;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.pdd.com.R;
import pro.pdd.com.cusview.MyListView;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    target.img_iv = Utils.findRequiredViewAsType(source, R.id.img_iv, "field 'img_iv'", ImageView.class);
    target.img_code = Utils.findRequiredViewAsType(source, R.id.img_code, "field 'img_code'", ImageView.class);
    target.txt_code = Utils.findRequiredViewAsType(source, R.id.txt_code, "field 'txt_code'", TextView.class);
    target.txt_lsh = Utils.findRequiredViewAsType(source, R.id.txt_lsh, "field 'txt_lsh'", TextView.class);
    target.txt_hjje = Utils.findRequiredViewAsType(source, R.id.txt_hjje, "field 'txt_hjje'", TextView.class);
    target.txt_hjse = Utils.findRequiredViewAsType(source, R.id.txt_hjse, "field 'txt_hjse'", TextView.class);
    target.txt_jshj = Utils.findRequiredViewAsType(source, R.id.txt_jshj, "field 'txt_jshj'", TextView.class);
    target.txt_kpzt = Utils.findRequiredViewAsType(source, R.id.txt_kpzt, "field 'txt_kpzt'", TextView.class);
    target.txt_kpsj = Utils.findRequiredViewAsType(source, R.id.txt_kpsj, "field 'txt_kpsj'", TextView.class);
    target.txt_ddsj = Utils.findRequiredViewAsType(source, R.id.txt_ddsj, "field 'txt_ddsj'", TextView.class);
    target.lBtns = Utils.findRequiredViewAsType(source, R.id.l_btns, "field 'lBtns'", LinearLayout.class);
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btnLeft, "field 'btnLeft'", Button.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btnRight, "field 'btnRight'", Button.class);
    target.r_kprq = Utils.findRequiredViewAsType(source, R.id.r_kprq, "field 'r_kprq'", RelativeLayout.class);
    target.l_top = Utils.findRequiredViewAsType(source, R.id.l_top, "field 'l_top'", LinearLayout.class);
    target.myListView = Utils.findRequiredViewAsType(source, R.id.myListView, "field 'myListView'", MyListView.class);
  }

  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the views held by the activity once the bindings are cleared.
    target.img_iv = null;
    target.img_code = null;
    target.txt_code = null;
    target.txt_lsh = null;
    target.txt_hjje = null;
    target.txt_hjse = null;
    target.txt_jshj = null;
    target.txt_kpzt = null;
    target.txt_kpsj = null;
    target.txt_ddsj = null;
    target.lBtns = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.r_kprq = null;
    target.l_top = null;
    target.myListView = null;
  }
}
