/*
 * Connects OrderListFragment's ButterKnife fields to views in the inflated layout. The constructor
 * looks up each view by id in the source view and assigns it to the matching field of the target.
 * unbind later sets those fields to null and drops the target, so it can run only once.
 */
package pro.pdd.com.ui.orderlist;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import pro.pdd.com.R;

public class OrderListFragment_ViewBinding implements Unbinder {
  private OrderListFragment target;

  @UiThread
  public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, and the
    // field description names the field in that error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.recyMch = Utils.findRequiredViewAsType(source, R.id.recyMch, "field 'recyMch'", RecyclerView.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txtCount, "field 'txtCount'", TextView.class);
    target.txt_cut_date = Utils.findRequiredViewAsType(source, R.id.txt_cut_date, "field 'txt_cut_date'", TextView.class);
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txtAmount, "field 'txtAmount'", TextView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'editSearch'", EditText.class);
    target.l_null = Utils.findRequiredViewAsType(source, R.id.l_null, "field 'l_null'", LinearLayout.class);
    target.l_list = Utils.findRequiredViewAsType(source, R.id.l_list, "field 'l_list'", LinearLayout.class);
    target.txtDecCount = Utils.findRequiredViewAsType(source, R.id.txtDecCount, "field 'txtDecCount'", TextView.class);
    target.txtDecAmount = Utils.findRequiredViewAsType(source, R.id.txtDecAmount, "field 'txtDecAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so any later unbind call fails at the check above.
    this.target = null;

    // Each bound field is set back to null, so the fragment no longer holds these views.
    target.refreshLayout = null;
    target.recyMch = null;
    target.txtCount = null;
    target.txt_cut_date = null;
    target.txtAmount = null;
    target.editSearch = null;
    target.l_null = null;
    target.l_list = null;
    target.txtDecCount = null;
    target.txtDecAmount = null;
  }
}
