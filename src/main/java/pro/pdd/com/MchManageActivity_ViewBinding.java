/*
 * Binds MchManageActivity's RecyclerView and search field by id under the given root, and releases
 * them on unbind, which throws if called a second time.
 */
package pro.pdd.com;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MchManageActivity_ViewBinding implements Unbinder {
  private MchManageActivity target;

  public MchManageActivity_ViewBinding(MchManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MchManageActivity_ViewBinding(MchManageActivity target, View source) {
    this.target = target;

    // The field name differs from its id, recyMch; a missing view or one of the wrong type throws
    // during binding.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyMch, "field 'recyclerView'", RecyclerView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'editSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    MchManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.editSearch = null;
  }
}
