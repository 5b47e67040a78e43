package app.core.common.callback;

import com.velvira.securityalbums.activity.TakeCashActivity;

/**
 * Answer of HttpApi.takeCash for TakeCashActivity: closes the loading dialog; on success tells
 * the user and reloads the balance and the records from the first page, on failure shows the
 * server's message. Runs on the UI thread.
 */
public class TakeCashCallback extends LoadingDialogCallback<TakeCashActivity> {

    public TakeCashCallback(TakeCashActivity activity) {
        super(activity, "提现申请已提交", "提现失败");
    }

    @Override
    protected void onDone() {
        activity.loadBalance();
        // Old records are cleared and paging reset before loadRecords, so the reload starts at
        // page 1 without keeping the previous list.
        if (activity.adapter != null) {
            activity.adapter.clearItems();
            activity.adapter.notifyDataSetChanged();
        }
        activity.currentPage = 1;
        activity.noMorePages = false;
        activity.loadRecords();
    }
}
