/*
 * ButterKnife binding for UpdatePwActivity. The constructor finds each bound id under a root view
 * and assigns the view to the matching activity field. unbind sets those fields back to null and
 * detaches the activity.
 */
package pro.pdd.com;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UpdatePwActivity_ViewBinding implements Unbinder {
  private UpdatePwActivity target;

  @UiThread
  public UpdatePwActivity_ViewBinding(UpdatePwActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePwActivity_ViewBinding(UpdatePwActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name appears in
    // the error message.
    target.editoldPw = Utils.findRequiredViewAsType(source, R.id.editoldPw, "field 'editoldPw'", EditText.class);
    target.editNewPw = Utils.findRequiredViewAsType(source, R.id.editNewPw, "field 'editNewPw'", EditText.class);
    target.editNewPwSure = Utils.findRequiredViewAsType(source, R.id.editNewPwSure, "field 'editNewPwSure'", EditText.class);
    target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePwActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editoldPw = null;
    target.editNewPw = null;
    target.editNewPwSure = null;
    target.btnSure = null;
  }
}
