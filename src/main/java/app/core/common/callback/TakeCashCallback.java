package app.core.common.callback;

import android.text.TextUtils;
import android.widget.Toast;

import com.velvira.securityalbums.activity.TakeCashActivity;
import com.velvira.securityalbums.bean.HttpCallBackImpl;

/**
 * Answer of HttpApi.takeCash for TakeCashActivity: closes the loading dialog; on success tells
 * the user and reloads the balance and the records from the first page, on failure shows the
 * server's message. Runs on the UI thread.
 */
public class TakeCashCallback extends HttpCallBackImpl<Object> {

    private final TakeCashActivity activity;

    public TakeCashCallback(TakeCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        activity.runOnUiThread(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            activity.hideLoadingDialog();
            Toast.makeText(activity, "提现申请已提交", Toast.LENGTH_SHORT).show();
            activity.loadBalance();
            if (activity.adapter != null) {
                activity.adapter.clearItems();
                activity.adapter.notifyDataSetChanged();
            }
            activity.currentPage = 1;
            activity.noMorePages = false;
            activity.loadRecords();
        });
    }

    @Override
    public void onFailure(int errCode, String msg) {
        activity.runOnUiThread(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            activity.hideLoadingDialog();
            Toast.makeText(activity, TextUtils.isEmpty(msg) ? "提现失败" : msg, Toast.LENGTH_SHORT).show();
        });
    }
}
