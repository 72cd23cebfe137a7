/*
 * ButterKnife binding that assigns each view field of AddProductDetailAct by resource id and sets
 * those fields to null again on unbind.
 */
package pro.pdd.com.openiv;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.pdd.com.R;

public class AddProductDetailAct_ViewBinding implements Unbinder {
  private AddProductDetailAct target;

  public AddProductDetailAct_ViewBinding(AddProductDetailAct target) {
    // Looks the views up in the activity's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddProductDetailAct_ViewBinding(AddProductDetailAct target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted text names the field
    // in the error raised when it does not.
    target.txt_product_name = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'txt_product_name'", TextView.class);
    target.txt_mch_type = Utils.findRequiredViewAsType(source, R.id.txt_mch_type, "field 'txt_mch_type'", EditText.class);
    target.txt_pru_danwei = Utils.findRequiredViewAsType(source, R.id.txt_pru_danwei, "field 'txt_pru_danwei'", EditText.class);
    // The edit_price field is filled from the view whose id is txt_mch_price.
    target.edit_price = Utils.findRequiredViewAsType(source, R.id.txt_mch_price, "field 'edit_price'", EditText.class);
    target.edit_count = Utils.findRequiredViewAsType(source, R.id.edit_count, "field 'edit_count'", EditText.class);
    target.txt_pru_amount = Utils.findRequiredViewAsType(source, R.id.txt_pru_amount, "field 'txt_pru_amount'", EditText.class);
    target.txt_pru_shuilv = Utils.findRequiredViewAsType(source, R.id.txt_pru_shuilv, "field 'txt_pru_shuilv'", TextView.class);
    target.btn_sure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btn_sure'", Button.class);
  }

  @Override
  public void unbind() {
    AddProductDetailAct target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_product_name = null;
    target.txt_mch_type = null;
    target.txt_pru_danwei = null;
    target.edit_price = null;
    target.edit_count = null;
    target.txt_pru_amount = null;
    target.txt_pru_shuilv = null;
    target.btn_sure = null;
  }
}
