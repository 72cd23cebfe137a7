/*
 * Binds MchDetailActivity's annotated view fields to views in its layout and clears them again.
 * ButterKnife.bind(this) in the activity creates this binder, which looks up each field's view by
 * id under a root view and checks its type. unbind releases those references. The binder holds the
 * activity in target until unbind, which may run only once.
 */
package pro.pdd.com;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MchDetailActivity_ViewBinding implements Unbinder {
  private MchDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so every id must exist somewhere in the
   * content that setContentLayout installed before bind is called.
   */
  public MchDetailActivity_ViewBinding(MchDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MchDetailActivity_ViewBinding(MchDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or its view is not of the requested
    // class, and its message names the field. The eight number fields are requested as EditText,
    // the rest as TextView.
    target.txtUpdate = Utils.findRequiredViewAsType(source, R.id.txtUpdate, "field 'txtUpdate'", TextView.class);
    target.txtqybh = Utils.findRequiredViewAsType(source, R.id.txtqybh, "field 'txtqybh'", TextView.class);
    target.txtdls = Utils.findRequiredViewAsType(source, R.id.txtdls, "field 'txtdls'", TextView.class);
    target.txtmdmc = Utils.findRequiredViewAsType(source, R.id.txtmdmc, "field 'txtmdmc'", TextView.class);
    target.txtlxr = Utils.findRequiredViewAsType(source, R.id.txtlxr, "field 'txtlxr'", TextView.class);
    target.txtlxdh = Utils.findRequiredViewAsType(source, R.id.txtlxdh, "field 'txtlxdh'", TextView.class);
    target.txtgsqy = Utils.findRequiredViewAsType(source, R.id.txtgsqy, "field 'txtgsqy'", TextView.class);
    target.editzzppyl = Utils.findRequiredViewAsType(source, R.id.editzzppyl, "field 'editzzppyl'", EditText.class);
    target.editzzppyj = Utils.findRequiredViewAsType(source, R.id.editzzppyj, "field 'editzzppyj'", EditText.class);
    target.editzzzpyl = Utils.findRequiredViewAsType(source, R.id.editzzzpyl, "field 'editzzzpyl'", EditText.class);
    target.zzzpyj = Utils.findRequiredViewAsType(source, R.id.zzzpyj, "field 'zzzpyj'", EditText.class);
    target.editivfpyl = Utils.findRequiredViewAsType(source, R.id.editivfpyl, "field 'editivfpyl'", EditText.class);
    target.editivfpyj = Utils.findRequiredViewAsType(source, R.id.editivfpyj, "field 'editivfpyj'", EditText.class);
    target.editjsfpyj = Utils.findRequiredViewAsType(source, R.id.editjsfpyj, "field 'editjsfpyj'", EditText.class);
    target.editjsfpyl = Utils.findRequiredViewAsType(source, R.id.editjsfpyl, "field 'editjsfpyl'", EditText.class);
    target.txtnsrsbh = Utils.findRequiredViewAsType(source, R.id.txtnsrsbh, "field 'txtnsrsbh'", TextView.class);
    target.txtbank = Utils.findRequiredViewAsType(source, R.id.txtbank, "field 'txtbank'", TextView.class);
    target.txtskr = Utils.findRequiredViewAsType(source, R.id.txtskr, "field 'txtskr'", TextView.class);
    target.txtfhr = Utils.findRequiredViewAsType(source, R.id.txtfhr, "field 'txtfhr'", TextView.class);
    target.txtkpr = Utils.findRequiredViewAsType(source, R.id.txtkpr, "field 'txtkpr'", TextView.class);
    target.txtdqsj = Utils.findRequiredViewAsType(source, R.id.txtdqsj, "field 'txtdqsj'", TextView.class);
  }

  @Override
  public void unbind() {
    MchDetailActivity target = this.target;
    // target is set to null before the fields are cleared, so any second call to unbind reaches
    // this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field to null drops the activity's references to the views; code that reads
    // these fields after unbind gets null.
    target.txtUpdate = null;
    target.txtqybh = null;
    target.txtdls = null;
    target.txtmdmc = null;
    target.txtlxr = null;
    target.txtlxdh = null;
    target.txtgsqy = null;
    target.editzzppyl = null;
    target.editzzppyj = null;
    target.editzzzpyl = null;
    target.zzzpyj = null;
    target.editivfpyl = null;
    target.editivfpyj = null;
    target.editjsfpyj = null;
    target.editjsfpyl = null;
    target.txtnsrsbh = null;
    target.txtbank = null;
    target.txtskr = null;
    target.txtfhr = null;
    target.txtkpr = null;
    target.txtdqsj = null;
  }
}
