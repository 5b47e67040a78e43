package app.core.common.callback;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvira.securityalbums.base.AppBaseActivity;
import com.velvira.securityalbums.bean.HttpCallBackImpl;

/**
 * Answer of an HttpApi request a screen sent with its loading dialog open: on the UI thread closes
 * the dialog and toasts the success text (then runs onDone) or the server's message (or the
 * failure text). Does nothing once the screen is finishing.
 */
public abstract class LoadingDialogCallback<A extends Activity> extends HttpCallBackImpl<Object> {

    protected final A activity;
    private final String successText;
    private final String failureText;

    protected LoadingDialogCallback(A activity, String successText, String failureText) {
        this.activity = activity;
        this.successText = successText;
        this.failureText = failureText;
    }

    protected abstract void onDone();

    @Override
    public void onSuccess(Object data) {
        answer(successText, true);
    }

    @Override
    public void onFailure(int errCode, String msg) {
        // A null or empty server message falls back to failureText.
        answer(TextUtils.isEmpty(msg) ? failureText : msg, false);
    }

    private void answer(final String text, final boolean success) {
        // Runs inline when already on the UI thread, which is where HttpApi delivers.
        activity.runOnUiThread(() -> {
            // A finishing screen is left alone: no dialog call, no toast on its window, and onDone
            // does not run.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // Only AppBaseActivity owns a loading dialog to hide.
            if (activity instanceof AppBaseActivity) {
                ((AppBaseActivity<?>) activity).hideLoadingDialog();
            }
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            if (success) {
                onDone();
            }
        });
    }
}
