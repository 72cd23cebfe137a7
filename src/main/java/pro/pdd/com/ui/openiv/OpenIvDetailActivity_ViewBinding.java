/*
 * Looks up each of the activity's ten bound views by id under a source view and casts it to the
 * field's declared type. On unbind it drops the activity reference and nulls all ten fields.
 */
package pro.pdd.com.ui.openiv;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.pdd.com.R;

public class OpenIvDetailActivity_ViewBinding implements Unbinder {
  private OpenIvDetailActivity target;

  public OpenIvDetailActivity_ViewBinding(OpenIvDetailActivity target) {
    // Uses the window's decor view as the root, so the content layout must already be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public OpenIvDetailActivity_ViewBinding(OpenIvDetailActivity target, View source) {
    this.target = target;

    // Each label string names the field in the error raised when the id is missing or the view has
    // another type.
    target.txt_mch_name = Utils.findRequiredViewAsType(source, R.id.txt_mch_name, "field 'txt_mch_name'", TextView.class);
    target.txt_mch_kpxm = Utils.findRequiredViewAsType(source, R.id.txt_mch_kpxm, "field 'txt_mch_kpxm'", TextView.class);
    target.txt_mch_kpje = Utils.findRequiredViewAsType(source, R.id.txt_mch_kpje, "field 'txt_mch_kpje'", TextView.class);
    target.txt_mch_kprq = Utils.findRequiredViewAsType(source, R.id.txt_mch_kprq, "field 'txt_mch_kprq'", TextView.class);
    target.txt_mch_ewmyxq = Utils.findRequiredViewAsType(source, R.id.txt_mch_ewmyxq, "field 'txt_mch_ewmyxq'", TextView.class);
    target.txt_mch_bz = Utils.findRequiredViewAsType(source, R.id.txt_mch_bz, "field 'txt_mch_bz'", TextView.class);
    target.imgQR = Utils.findRequiredViewAsType(source, R.id.imgQR, "field 'imgQR'", ImageView.class);
    target.txt_fptt = Utils.findRequiredViewAsType(source, R.id.txt_fptt, "field 'txt_fptt'", TextView.class);
    target.txt_shuihao = Utils.findRequiredViewAsType(source, R.id.txt_shuihao, "field 'txt_shuihao'", TextView.class);
    target.l_fptt = Utils.findRequiredViewAsType(source, R.id.l_fptt, "field 'l_fptt'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OpenIvDetailActivity target = this.target;
    // The target is cleared right after this check, so calling unbind a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_mch_name = null;
    target.txt_mch_kpxm = null;
    target.txt_mch_kpje = null;
    target.txt_mch_kprq = null;
    target.txt_mch_ewmyxq = null;
    target.txt_mch_bz = null;
    target.imgQR = null;
    target.txt_fptt = null;
    target.txt_shuihao = null;
    target.l_fptt = null;
  }
}
