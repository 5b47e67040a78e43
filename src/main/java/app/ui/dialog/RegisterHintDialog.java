/*
 * Shows a register hint with a register button and a cancel link, both wired to one shared
 * listener that branches on the clicked view's id. Register opens the account management screen,
 * and cancel stores false for the show-register-dialog setting. Either way the dialog then
 * dismisses, and outside touches do not close it.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseDlgFrag;

import app.navigation.IntentNavigator;
import app.settings.AppSettings;

public class RegisterHintDialog extends AppBaseDlgFrag {
    public String message;

    public static RegisterHintDialog newInstance() {
        return new RegisterHintDialog();
    }

    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default branch only dismisses; only the two views wired in initViews use
                // this listener.
                switch (v.getId()) {
                    case R.id.btn_Reg:
                        IntentNavigator.openAccountManage(mContext);
                        break;
                    case R.id.tv_Cancel:
                        AppSettings.getInstance().setShowRegisterDialog(false);
                        break;
                    default:
                        break;
                }
                dismiss();
            }
        };
    }

    @Override
    public void setupWindowAttr(View rootView) {
        super.setupWindowAttr(rootView);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.dialog_register_hint;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        View.OnClickListener clickListener = createClickListener();
        rootView.findViewById(R.id.btn_Reg).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_Cancel).setOnClickListener(clickListener);

        TextView contentTextView = rootView.findViewById(R.id.tv_Content);
        // message is only ever assigned from outside; when it is empty, the layout's own text
        // stays.
        if (!TextUtils.isEmpty(message)) {
            contentTextView.setText(message);
        }
    }

    @Override
    public Object createPresenter() {
        return null;
    }
}
