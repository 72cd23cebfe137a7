/*
 * Binds LoginActivity's annotated view fields by resource id and clears them on unbind. The
 * one-argument constructor searches the activity's decor view, and unbind may only be called once
 * per instance.
 */
package pro.pdd.com;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // Each lookup finds the id under source and casts it to the given class; the quoted field
        // name identifies the field in the error when the view is absent or of another type.
        target.editAcc = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'editAcc'", EditText.class);
        target.editPw = Utils.findRequiredViewAsType(source, R.id.edit_pw, "field 'editPw'", EditText.class);
        target.imgAcc = Utils.findRequiredViewAsType(source, R.id.img_acc, "field 'imgAcc'", ImageView.class);
        target.imgPw = Utils.findRequiredViewAsType(source, R.id.img_pw, "field 'imgPw'", ImageView.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
        target.txt_forget = Utils.findRequiredViewAsType(source, R.id.txt_forget, "field 'txt_forget'", TextView.class);
        target.txtVersion = Utils.findRequiredViewAsType(source, R.id.txtVersion, "field 'txtVersion'", TextView.class);
        target.txtYinsi = Utils.findRequiredViewAsType(source, R.id.txtYinsi, "field 'txtYinsi'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
        target.txtUser = Utils.findRequiredViewAsType(source, R.id.txtUser, "field 'txtUser'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second call fails here because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a later call detects that the bindings are gone.
        this.target = null;

        target.editAcc = null;
        target.editPw = null;
        target.imgAcc = null;
        target.imgPw = null;
        target.btnLogin = null;
        target.txt_forget = null;
        target.txtVersion = null;
        target.txtYinsi = null;
        target.checkBox = null;
        target.txtUser = null;
    }
}
