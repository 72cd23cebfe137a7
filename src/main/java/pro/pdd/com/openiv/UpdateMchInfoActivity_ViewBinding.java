/*
 * Binds the eight @BindView fields of UpdateMchInfoActivity to their views when ButterKnife.bind
 * runs, and sets them back to null on unbind.
 */
package pro.pdd.com.openiv;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.pdd.com.R;

public class UpdateMchInfoActivity_ViewBinding implements Unbinder {
  private UpdateMchInfoActivity target;

  public UpdateMchInfoActivity_ViewBinding(UpdateMchInfoActivity target) {
    // The one-argument form searches the window's decor view, so the content layout must be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateMchInfoActivity_ViewBinding(UpdateMchInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name goes into that error.
    target.txt_product_name = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'txt_product_name'", TextView.class);
    target.txt_sl = Utils.findRequiredViewAsType(source, R.id.txt_sl, "field 'txt_sl'", TextView.class);
    target.edit_mch_name = Utils.findRequiredViewAsType(source, R.id.edit_mch_name, "field 'edit_mch_name'", EditText.class);
    target.edit_price = Utils.findRequiredViewAsType(source, R.id.edit_price, "field 'edit_price'", EditText.class);
    target.edit_ggxh = Utils.findRequiredViewAsType(source, R.id.edit_ggxh, "field 'edit_ggxh'", EditText.class);
    target.txt_lsl = Utils.findRequiredViewAsType(source, R.id.txt_lsl, "field 'txt_lsl'", TextView.class);
    target.edit_spdw = Utils.findRequiredViewAsType(source, R.id.edit_spdw, "field 'edit_spdw'", EditText.class);
    target.btn_sure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btn_sure'", Button.class);
  }

  @Override
  public void unbind() {
    UpdateMchInfoActivity target = this.target;
    // A second unbind throws. target is cleared first, so any later call reaches this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_product_name = null;
    target.txt_sl = null;
    target.edit_mch_name = null;
    target.edit_price = null;
    target.edit_ggxh = null;
    target.txt_lsl = null;
    target.edit_spdw = null;
    target.btn_sure = null;
  }
}
