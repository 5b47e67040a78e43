package app.client.core.listener;

import android.app.Activity;

import app.core.common.callback.LoadingDialogCallback;

/**
 * Answer of HttpApi.bindUserInfo for BindUserInfoActivity: success closes the screen with
 * RESULT_OK (AccountManageActivity then refreshes), failure shows the server's message.
 * Either way the loading dialog the screen opened is closed. Runs on the UI thread.
 */
public class BindResultCallback extends LoadingDialogCallback<Activity> {

    public BindResultCallback(Activity activity) {
        super(activity, "绑定成功", "绑定失败");
    }

    @Override
    protected void onDone() {
        // Set before finish so the calling screen receives RESULT_OK. This runs only on success,
        // after the success toast.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
