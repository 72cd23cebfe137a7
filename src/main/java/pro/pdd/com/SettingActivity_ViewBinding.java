/*
 * Binds SettingActivity's four view fields: the one-argument constructor searches the activity
 * window's decor view, and the two-argument one searches any given root.
 * Utils.findRequiredViewAsType looks each id up and casts it, throwing with the quoted field name
 * when the view is absent or has another type. unbind works once and then nulls every bound field.
 */
package pro.pdd.com;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.aSwitch = Utils.findRequiredViewAsType(source, R.id.switchmsg, "field 'aSwitch'", Switch.class);
    target.txt_version = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'txt_version'", TextView.class);
    target.btn_loginout = Utils.findRequiredViewAsType(source, R.id.btn_loginout, "field 'btn_loginout'", Button.class);
    target.r_yinsi = Utils.findRequiredViewAsType(source, R.id.r_yinsi, "field 'r_yinsi'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so a second unbind hits the check above
    // and throws.
    this.target = null;

    target.aSwitch = null;
    target.txt_version = null;
    target.btn_loginout = null;
    target.r_yinsi = null;
  }
}
