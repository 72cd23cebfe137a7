/*
 * Looks up SetStockActivity's day field and Save button by id and assigns them to the activity,
 * then sets both back to null on unbind. A second unbind throws IllegalStateException because the
 * target is cleared on the first.
 */
package pro.pdd.com;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SetStockActivity_ViewBinding implements Unbinder {
  private SetStockActivity target;

  public SetStockActivity_ViewBinding(SetStockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetStockActivity_ViewBinding(SetStockActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view is of
    // another type.
    target.editDay = Utils.findRequiredViewAsType(source, R.id.editDay, "field 'editDay'", EditText.class);
    target.btn_Save = Utils.findRequiredViewAsType(source, R.id.btn_Save, "field 'btn_Save'", Button.class);
  }

  @Override
  public void unbind() {
    SetStockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editDay = null;
    target.btn_Save = null;
  }
}
