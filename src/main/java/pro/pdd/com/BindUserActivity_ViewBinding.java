/*
 * Finds the five views of BindUserActivity by resource id and writes them into its package-visible
 * fields. unbind clears those fields again. A missing view or a view of the wrong type makes
 * findRequiredViewAsType throw while the binding is built. A binding can be unbound only once.
 */
package pro.pdd.com;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BindUserActivity_ViewBinding implements Unbinder {
  private BindUserActivity target;

  public BindUserActivity_ViewBinding(BindUserActivity target) {
    // With no explicit root, the views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BindUserActivity_ViewBinding(BindUserActivity target, View source) {
    this.target = target;

    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_real_name, "field 'editName'", EditText.class);
    target.eidtPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'eidtPhone'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    target.btnCode = Utils.findRequiredViewAsType(source, R.id.btn_get_code, "field 'btnCode'", TextView.class);
    target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
  }

  @Override
  public void unbind() {
    BindUserActivity target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target link is dropped first, so even this binding stops referring to the activity.
    this.target = null;

    target.editName = null;
    target.eidtPhone = null;
    target.editCode = null;
    target.btnCode = null;
    target.btnSure = null;
  }
}
