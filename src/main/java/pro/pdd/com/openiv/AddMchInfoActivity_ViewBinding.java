/*
 * Binds AddMchInfoActivity's annotated view fields to the views with matching ids and clears them
 * again. The constructors fill every field at once from a root view, and unbind sets them back to
 * null so the views are no longer held.
 */
package pro.pdd.com.openiv;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.pdd.com.R;

public class AddMchInfoActivity_ViewBinding implements Unbinder {
    private AddMchInfoActivity target;

    /**
     * Looks the views up from the activity window's decor view.
     */
    public AddMchInfoActivity_ViewBinding(AddMchInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddMchInfoActivity_ViewBinding(AddMchInfoActivity target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType fails when the id is missing or its view is of
        // another type, naming the field in the message.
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
        AddMchInfoActivity target = this.target;
        // A second unbind call fails, because target was cleared by the first.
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
