/*
 * Binds StatisticsDetailActivity's four view fields by id, searching either the window's decor
 * view or a given root, and throws with the field name when a view is missing or has another type.
 * unbind nulls the target reference and then the four fields, and a second call throws
 * IllegalStateException.
 */
package pro.pdd.com;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StatisticsDetailActivity_ViewBinding implements Unbinder {
  private StatisticsDetailActivity target;

  public StatisticsDetailActivity_ViewBinding(StatisticsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StatisticsDetailActivity_ViewBinding(StatisticsDetailActivity target, View source) {
    this.target = target;

    target.txtAll = Utils.findRequiredViewAsType(source, R.id.txtAll, "field 'txtAll'", TextView.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txtCount, "field 'txtCount'", TextView.class);
    target.txt_all_amount = Utils.findRequiredViewAsType(source, R.id.txt_all_amount, "field 'txt_all_amount'", TextView.class);
    // The field is named listView while its id is listviewthis; the error message names the field.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listviewthis, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    StatisticsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAll = null;
    target.txtCount = null;
    target.txt_all_amount = null;
    target.listView = null;
  }
}
