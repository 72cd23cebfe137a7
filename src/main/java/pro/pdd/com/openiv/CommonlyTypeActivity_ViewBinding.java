/*
 * Looks up three views of a CommonlyTypeActivity by id and stores them in its fields, and unbind
 * sets those fields back to null. A second unbind throws, because the first one clears the stored
 * target.
 */
package pro.pdd.com.openiv;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import pro.pdd.com.R;

public class CommonlyTypeActivity_ViewBinding implements Unbinder {
  private CommonlyTypeActivity target;

  public CommonlyTypeActivity_ViewBinding(CommonlyTypeActivity target) {
    // Searches the whole window from its decor view, so the content layout must already be set or
    // the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public CommonlyTypeActivity_ViewBinding(CommonlyTypeActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'editSearch'", EditText.class);
    target.recyMch = Utils.findRequiredViewAsType(source, R.id.recyMch, "field 'recyMch'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CommonlyTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.editSearch = null;
    target.recyMch = null;
  }
}
