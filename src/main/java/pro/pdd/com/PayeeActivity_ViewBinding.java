/*
 * Connects PayeeActivity's four annotated fields to the views with matching ids, and clears them
 * again on unbind. The one-argument constructor searches the activity's whole window, so the
 * layout must already be set when it runs.
 */
package pro.pdd.com;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PayeeActivity_ViewBinding implements Unbinder {
  private PayeeActivity target;

  public PayeeActivity_ViewBinding(PayeeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayeeActivity_ViewBinding(PayeeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when an id is missing or the
    // view has another type.
    target.editpayee = Utils.findRequiredViewAsType(source, R.id.editpayee, "field 'editpayee'", EditText.class);
    target.editchecker = Utils.findRequiredViewAsType(source, R.id.editchecker, "field 'editchecker'", EditText.class);
    target.editdrawer = Utils.findRequiredViewAsType(source, R.id.editdrawer, "field 'editdrawer'", EditText.class);
    target.btn_Save = Utils.findRequiredViewAsType(source, R.id.btn_Save, "field 'btn_Save'", Button.class);
  }

  @Override
  public void unbind() {
    PayeeActivity target = this.target;
    // A second unbind is refused because target is set to null just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editpayee = null;
    target.editchecker = null;
    target.editdrawer = null;
    target.btn_Save = null;
  }
}
