package app.client.core.listener;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import app.ui.dialog.ConfirmDialog;

/**
 * Confirm of the "contact id copied" dialog: opens WeChat so the id can be pasted there.
 */
public class WeChatConfirmListener implements ConfirmDialog.ConfirmListener {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final Activity activity;

    public WeChatConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Null when the package is not installed or has no launchable activity.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent == null) {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        // Starts the other app in its own task rather than on top of this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel() {
    }
}
