/*
 * Shows upgrade notes as one row per item and asks the user to upgrade, offering a close button
 * only for updates that are not forced. newInstance stores the notes and the force flag in the
 * arguments Bundle. initVariables reads them back and creates an inflater, and initViews wires the
 * buttons and fills the rows. The listener decides whether the dialog closes after the upgrade
 * click. The dialog cannot be cancelled by the back key or an outside touch.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseDlgFrag;
import com.velvira.securityalbums.base.BasePresenter;

import java.util.Arrays;
import java.util.List;

public class UpgradeDialog extends AppBaseDlgFrag {
    public UpgradeListener listener;
    public String content;
    public boolean forceUpdate;

    public LayoutInflater inflater;

    public static UpgradeDialog newInstance(String content, boolean isForce, UpgradeListener listener) {
        UpgradeDialog dialog = new UpgradeDialog();

        // Only the listener is kept in a field. The content and the force flag go through the
        // arguments, which a fragment recreated by the system gets back, while this field starts
        // out null.
        dialog.listener = listener;

        Bundle data = new Bundle();
        data.putString("input_upgrade_content", content);
        data.putBoolean("input_is_force", isForce);
        dialog.setArguments(data);

        return dialog;
    }

    @Override
    public void initVariables() {
        super.initVariables();
        inflater = LayoutInflater.from(getActivity());
        content = getArguments().getString("input_upgrade_content");
        forceUpdate = getArguments().getBoolean("input_is_force");
    }

    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_Upgrade:
                        // With no listener the dialog simply closes; otherwise onUpgrade returning
                        // false keeps it open.
                        if (listener == null || listener.onUpgrade(forceUpdate)) {
                            dismiss();
                        }
                        break;
                    case R.id.iv_CloseDialog:
                        if (listener != null) {
                            // onClose always receives false, since the close button is visible
                            // only when the update is not forced.
                            listener.onClose(false);
                        }
                        dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void setupWindowAttr(View rootView) {
        super.setupWindowAttr(rootView);
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimDefault);
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.dialog_upgrade;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // Requires initVariables to have set inflater and content first, because
        // fillUpgradeContent uses both.
        final LinearLayout upgradeContentLayout = findViewFromLayout(rootView, R.id.ll_UpgradeContent);
        final ImageView closeButton = findViewFromLayout(rootView, R.id.iv_CloseDialog);
        final Button upgradeButton = findViewFromLayout(rootView, R.id.btn_Upgrade);
        final View.OnClickListener clickListener = createClickListener();

        upgradeButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        fillUpgradeContent(upgradeContentLayout, content);

        closeButton.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
    }

    public final void fillUpgradeContent(LinearLayout upgradeContentLayout, String content) {
        // Items are split on the full-width semicolon, so "Faster；Fixes" gives two rows. A string
        // made only of separators gives an empty list and no rows.
        List<String> items = Arrays.asList(content.split("；"));
        if (items.size() == 0) {
            return;
        }

        for (String itemContent : items) {
            View itemView = inflater.inflate(R.layout.component_new_version_upgrade_content, null);
            TextView contentView = itemView.findViewById(R.id.tv_ItemContent);
            contentView.setText(itemContent);

            upgradeContentLayout.addView(itemView);
        }
    }

    public interface UpgradeListener {
        boolean onUpgrade(boolean forceUpdate);

        void onClose(boolean forceUpdate);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
