package app.client.core.listener;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvira.securityalbums.base.AppBaseActivity;
import com.velvira.securityalbums.bean.HttpCallBackImpl;

/**
 * Answer of HttpApi.bindUserInfo for BindUserInfoActivity: success closes the screen with
 * RESULT_OK (AccountManageActivity then refreshes), failure shows the server's message.
 * Either way the loading dialog the screen opened is closed. Runs on the UI thread.
 */
public class BindResultCallback extends HttpCallBackImpl<Object> {

    private final Activity activity;

    public BindResultCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        activity.runOnUiThread(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            hideLoading();
            Toast.makeText(activity, "绑定成功", Toast.LENGTH_SHORT).show();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        });
    }

    @Override
    public void onFailure(int errCode, String msg) {
        activity.runOnUiThread(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            hideLoading();
            Toast.makeText(activity, TextUtils.isEmpty(msg) ? "绑定失败" : msg, Toast.LENGTH_SHORT).show();
        });
    }

    private void hideLoading() {
        if (activity instanceof AppBaseActivity) {
            ((AppBaseActivity<?>) activity).hideLoadingDialog();
        }
    }
}
