/*
 * Gates actions behind VIP status. showIfExpired returns true when UserManager reports a VIP user;
 * otherwise it shows this dialog and returns false, so a caller proceeds only on true. The dialog
 * offers a buy button that opens the payment screen and a cancel link. Both dismiss it, and
 * outside touches are ignored.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseDlgFrag;

import app.navigation.IntentNavigator;
import app.navigation.UserManager;
import androidx.fragment.app.FragmentManager;

/**
 * 超过试用期使的弹框提示
 */
public class TrialExpiredDialog extends AppBaseDlgFrag {
    public String message;

    public static boolean showIfExpiredDefault(FragmentManager fragmentManager) {
        // The empty message keeps the layout's default text in tv_Content.
        return showIfExpired(fragmentManager, "");
    }

    public static boolean showIfExpired(FragmentManager fragmentManager, String message) {
        if (isLicenseValid()) {
            return true;
        }

        // The tag is the class's simple name, so the shown dialog can be found with
        // findFragmentByTag.
        newInstance(message).show(fragmentManager, TrialExpiredDialog.class.getSimpleName());
        return false;
    }

    public static TrialExpiredDialog newInstance(String message) {
        TrialExpiredDialog dialog = new TrialExpiredDialog();
        // The message is kept in a field rather than in the arguments Bundle.
        dialog.message = message;
        return dialog;
    }

    public static boolean isLicenseValid() {
        return UserManager.getInstance().isVip();
    }

    public final View.OnClickListener createClickListener() {
        return v -> {
            // Cancel needs no branch: any click other than buy only dismisses.
            if (v.getId() == R.id.btn_Buy) {
                IntentNavigator.openPay(mContext);
            }

            dismiss();
        };
    }

    @Override
    public void setupWindowAttr(View rootView) {
        super.setupWindowAttr(rootView);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.dialog_probation_invalid;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        View.OnClickListener clickListener = createClickListener();
        rootView.findViewById(R.id.btn_Buy).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_Cancel).setOnClickListener(clickListener);

        TextView contentTextView = rootView.findViewById(R.id.tv_Content);
        if (!TextUtils.isEmpty(message)) {
            contentTextView.setText(message);
        }
    }

    @Override
    public Object createPresenter() {
        return null;
    }
}
