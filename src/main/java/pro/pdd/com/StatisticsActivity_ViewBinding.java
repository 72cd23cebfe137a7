/*
 * Binds StatisticsActivity's eight view fields: the one-argument constructor searches the activity
 * window's decor view, and the two-argument one searches any given root.
 * Utils.findRequiredViewAsType looks each id up and casts it to the field's type, throwing with
 * the quoted field name when the view is absent or has another type. unbind works once: it drops
 * the target first, so a second call throws IllegalStateException. It then nulls every bound
 * field, so the activity no longer refers to the views.
 */
package pro.pdd.com;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StatisticsActivity_ViewBinding implements Unbinder {
  private StatisticsActivity target;

  public StatisticsActivity_ViewBinding(StatisticsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StatisticsActivity_ViewBinding(StatisticsActivity target, View source) {
    this.target = target;

    target.txtSelected = Utils.findRequiredViewAsType(source, R.id.txt_mch_selected, "field 'txtSelected'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_cut_date, "field 'txtDate'", TextView.class);
    target.txtAll = Utils.findRequiredViewAsType(source, R.id.txtAll, "field 'txtAll'", TextView.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txtCount, "field 'txtCount'", TextView.class);
    target.txtzhang = Utils.findRequiredViewAsType(source, R.id.txtzhang, "field 'txtzhang'", TextView.class);
    target.txt_all_amount = Utils.findRequiredViewAsType(source, R.id.txt_all_amount, "field 'txt_all_amount'", TextView.class);
    target.listViewStatis = Utils.findRequiredViewAsType(source, R.id.listViewStatis, "field 'listViewStatis'", ListView.class);
    target.r_AllOpen = Utils.findRequiredViewAsType(source, R.id.r_AllOpen, "field 'r_AllOpen'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    StatisticsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSelected = null;
    target.txtDate = null;
    target.txtAll = null;
    target.txtCount = null;
    target.txtzhang = null;
    target.txt_all_amount = null;
    target.listViewStatis = null;
    target.r_AllOpen = null;
  }
}
