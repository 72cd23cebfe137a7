/*
 * Builds a dialog with a title and an email field prefilled with an address. Builder setters
 * record texts, listeners and a gateway trade number, and create() inflates the layout and wires
 * both buttons. The positive button runs its optional listener and closes. The negative button
 * checks the typed address, then sendHtmlEmail posts it together with the trade number through the
 * hosting activity's pddService. The reply comes back later as a toast. Titles, button texts and
 * the prefilled address are read when create() runs, while listeners and the trade number are read
 * from the builder at click time.
 */
package pro.pdd.com.cusview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import pro.pdd.com.R;
import pro.pdd.com.bean.RedRushInfo;
import pro.pdd.com.BaseActivity;
import pro.pdd.com.utils.ToastUtil;
import pro.pdd.com.utils.Validator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds nothing to Dialog beyond its two constructors; all layout and button setup happens in
 * Builder.create().
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Each setter returns the same builder so calls can be chained. A dialog keeps pointing back
     * at its builder, so later setter calls change the listeners and trade number that an
     * already-created dialog uses.
     */
    public static class Builder {
        private Context context;
        private String title;
        /**
         * Sent as gatewayNo in the email request and read only when the negative button is
         * clicked.
         */
        private String gwTradeNo;
        /**
         * Only prefills the email field. The address actually sent is whatever the field holds at
         * click time.
         */
        private String emlStr;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String gwTradeNo, String emlStr) {
            this.gwTradeNo = gwTradeNo;
            this.emlStr = emlStr;
            return this;
        }

        /**
         * Replaces the trade number with the resource's text and leaves the prefilled address as
         * it was.
         */
        public Builder setMessage(int message) {
            this.gwTradeNo = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * The int overloads look the text up through context.getText. A null listener is allowed,
         * and the button then just closes the dialog.
         */
        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Inflates a fresh layout on every call; each dialog reads the address from its own field.
         */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the R.style.Dialog theme, not the default dialog theme.
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            // Inflated with no parent, so the width and height come from the params passed just
            // below: full width, height wrapped to content.
            View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            final EditText editEml = layout.findViewById(R.id.editEml);
            editEml.setText(emlStr);
            // Texts set through the builder replace the layout's labels.
            if (positiveButtonText != null) {
                ((TextView) layout.findViewById(R.id.positiveButton)).setText(positiveButtonText);
            }
            if (negativeButtonText != null) {
                ((TextView) layout.findViewById(R.id.negativeButton)).setText(negativeButtonText);
            }
            // the positive button runs the caller's listener, if any, and closes the dialog
            layout.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (positiveButtonClickListener != null) {
                        // The listener gets this dialog and BUTTON_POSITIVE, and it runs before
                        // dismiss, so it still sees the dialog showing.
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    dialog.dismiss();
                }
            });
            // the negative button validates the address and sends the email
            layout.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Checked on every click. An address such as "abc" fails, so a short toast
                    // asks for a correct address and the dialog stays open for editing.
                    if (!Validator.isEmail(editEml.getText().toString())) {
                        ToastUtil.showShortToast("请输入正确的邮箱地址");
                        return;
                    }
                    // The request only starts here and its reply arrives later, after this dialog
                    // is already dismissed, so the result is shown as a toast and not inside the
                    // dialog.
                    sendHtmlEmail(context, gwTradeNo, editEml.getText().toString());
                    if (negativeButtonClickListener != null) {
                        // Runs after the request is queued, so the listener cannot see the send
                        // result.
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            // Returned without being shown; the caller must call show() itself.
            return dialog;
        }
    }

    /**
     * context must be a BaseActivity, or the cast throws; its pddService issues the call.
     */
    private static void sendHtmlEmail(Context context, String gwTradeNo, String email) {
        BaseActivity activity = (BaseActivity) context;
        // Writes the address and trade number to the debug log under the TAGA tag.
        Log.d("TAGA", email + "----邮箱---" + gwTradeNo);
        // The request body carries just the typed address and the trade number as gatewayNo.
        RedRushInfo.PostInfo2 postInfo2 = new RedRushInfo.PostInfo2();
        postInfo2.email = email;
        postInfo2.gatewayNo = gwTradeNo;
        // enqueue runs the call in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, so the toasts can be shown from them directly.
        activity.pddService.sendHtmlEmail(postInfo2).enqueue(new Callback<RedRushInfo>() {
            @Override
            public void onResponse(Call<RedRushInfo> call, Response<RedRushInfo> response) {
                // ToastUtil.testBody decides whether the body goes on; when it returns false,
                // nothing more happens here.
                if (!ToastUtil.testBody(response.body())) {
                    return;
                }
                // Builds a new Gson just to log the whole reply body.
                Log.d("TAGA", response.code() + "邮箱---" + new Gson().toJson(response.body()));
                RedRushInfo redRushInfo = response.body();
                // Guards against an empty body, so no toast is shown without a server message.
                if (redRushInfo == null) {
                    return;
                }
                ToastUtil.showShortToast(redRushInfo.message);
            }

            @Override
            public void onFailure(Call<RedRushInfo> call, Throwable t) {
                // Runs on network errors or other call failures and shows the shared request_error
                // string instead of any server message.
                ToastUtil.showShortToast(context.getString(R.string.request_error));
            }
        });
    }
}
