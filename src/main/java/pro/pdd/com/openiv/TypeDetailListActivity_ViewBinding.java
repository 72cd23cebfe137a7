/*
 * Binds the refreshLayout, recyMch and editSearch fields of a TypeDetailListActivity to views
 * found by id. On unbind it sets them back to null, so the activity keeps no view references.
 */
package pro.pdd.com.openiv;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import pro.pdd.com.R;

public class TypeDetailListActivity_ViewBinding implements Unbinder {
  private TypeDetailListActivity target;

  public TypeDetailListActivity_ViewBinding(TypeDetailListActivity target) {
    // Searches from the window's decor view, so the content layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public TypeDetailListActivity_ViewBinding(TypeDetailListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.recyMch = Utils.findRequiredViewAsType(source, R.id.recyMch, "field 'recyMch'", RecyclerView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'editSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    TypeDetailListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyMch = null;
    target.editSearch = null;
  }
}
