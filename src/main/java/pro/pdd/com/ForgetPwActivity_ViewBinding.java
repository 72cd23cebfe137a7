/*
 * Finds the five views of ForgetPwActivity by resource id and writes them into its package-visible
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

public class ForgetPwActivity_ViewBinding implements Unbinder {
  private ForgetPwActivity target;

  public ForgetPwActivity_ViewBinding(ForgetPwActivity target) {
    // With no explicit root, the views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwActivity_ViewBinding(ForgetPwActivity target, View source) {
    this.target = target;

    target.eidtPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'eidtPhone'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    target.edit_newPw = Utils.findRequiredViewAsType(source, R.id.edit_newPw, "field 'edit_newPw'", EditText.class);
    target.btnCode = Utils.findRequiredViewAsType(source, R.id.btn_get_code, "field 'btnCode'", TextView.class);
    target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
  }

  @Override
  public void unbind() {
    ForgetPwActivity target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target link is dropped before the fields are cleared, so the binding no longer refers to
    // the activity.
    this.target = null;

    target.eidtPhone = null;
    target.editCode = null;
    target.edit_newPw = null;
    target.btnCode = null;
    target.btnSure = null;
  }
}
