/*
 * Gates the share-image action behind the two external-storage permissions. If both are already
 * held, the action runs at once. Otherwise the share status is saved in a pending request and the
 * system permission dialog is shown. The activity must pass its permission result to
 * onRequestPermissionsResult, which runs the pending request only when the results verify as
 * granted, and then clears it. There is one static pending slot, so a second request made before
 * the result arrives replaces the first.
 */
package pro.pdd.com;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class BaseActivityPermissionsDispatcher {
    private BaseActivityPermissionsDispatcher() { }

    private static final String[] PERMISSION_ONSHAREIMG = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_ONSHAREIMG = 0;

    /**
     * Shared by both static methods: set just before the dialog is shown, and reset to null after
     * every result that carries this request code.
     */
    private static GrantableRequest PENDING_ONSHAREIMG;

    static void onShareImgWithPermissionCheck(BaseActivity target, int shareStatus) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONSHAREIMG)) {
            target.onShareImg(shareStatus);
        } else {
            // Stored before the dialog is requested, so the result handler can find the share
            // status to replay.
            PENDING_ONSHAREIMG = new BaseActivityOnShareImgPermissionRequest(target, shareStatus);
            ActivityCompat.requestPermissions(target, PERMISSION_ONSHAREIMG, REQUEST_ONSHAREIMG);
        }
    }

    static void onRequestPermissionsResult(BaseActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONSHAREIMG:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_ONSHAREIMG != null) {
                        // Replays the saved call with the share status captured when the dialog
                        // was requested.
                        PENDING_ONSHAREIMG.grant();
                    }
                }
                // Cleared whether the permissions were granted or denied, so a later result cannot
                // replay an old request.
                PENDING_ONSHAREIMG = null;
                break;
            default:
                break;
        }
    }

    private static final class BaseActivityOnShareImgPermissionRequest implements GrantableRequest {
        /**
         * Held weakly, so a pending request does not keep the activity alive; once the activity
         * has been collected, grant and proceed do nothing.
         */
        private final WeakReference<BaseActivity> weakTarget;

        private final int shareStatus;

        private BaseActivityOnShareImgPermissionRequest(BaseActivity target, int shareStatus) {
            this.weakTarget = new WeakReference<>(target);
            this.shareStatus = shareStatus;
        }

        @Override
        public void proceed() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            // Shows the dialog again with the same request code, so the answer returns through
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION_ONSHAREIMG, REQUEST_ONSHAREIMG);
        }

        @Override
        public void grant() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            target.onShareImg(shareStatus);
        }

        @Override
        public void cancel() {
        }
    }
}
