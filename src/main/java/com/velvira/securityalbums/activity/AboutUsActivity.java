package com.velvira.securityalbums.activity;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseActivity;
import com.velvira.securityalbums.bean.HttpCallBackImpl;
import com.velvira.securityalbums.bean.UpdateVersionResult;

import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.UpgradeDialog;
import app.client.core.listener.WeChatConfirmListener;
import app.navigation.IntentNavigator;
import app.core.common.util.AppUtils;
import app.core.common.util.HttpApi;
import app.core.common.util.LocaleUtils;
import app.toolkit.common.util.PackageUtils;

/**
 * Shows the app version, the links to terms and privacy pages, the rating entry and the contact
 * action, and checks for an update each time the screen opens.
 */
public class AboutUsActivity extends AppBaseActivity {

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initTitle();
        TextView versionName = findViewById(R.id.tv_VersionName);
        // The version name is shown with a "V" prefix, so a version of 2.1.0 is shown as "V2.1.0".
        versionName.setText("V" + PackageUtils.getVersionName(mContext));

        TextView userProtocol = findViewById(R.id.user_protocol);
        View privacy = this.findViewById(R.id.privacy);
        LinearLayout linearLayoutScore = findViewById(R.id.ll_go_score);

        View.OnClickListener listener = getLinkClickListener();

        privacy.setOnClickListener(listener);
        userProtocol.setOnClickListener(listener);
        this.findViewById(R.id.user_protocol_en).setOnClickListener(listener);
        this.findViewById(R.id.vip_service_en).setOnClickListener(listener);
        this.findViewById(R.id.privacy_en).setOnClickListener(listener);
        linearLayoutScore.setOnClickListener(listener);
        // This runs on every open and shows nothing when the request fails, because onFailure is
        // empty.
        checkForUpdate();

        ImageView top = findViewById(R.id.top);
        // English locales get the English link block and logo, and the contact row is hidden. Its
        // click listener below is still set, but it cannot be tapped while the row is gone.
        if (LocaleUtils.isEnglish(this)) {
            findViewById(R.id.protocol).setVisibility(View.GONE);
            findViewById(R.id.protocol_en).setVisibility(View.VISIBLE);
            findViewById(R.id.contact_wx).setVisibility(View.GONE);
            top.setImageResource(R.drawable.ic_about_top_en);
        }

        findViewById(R.id.contact_wx).setOnClickListener(view -> {
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // The copy goes through the older ClipboardManager.setText call, which puts plain text
            // on the clipboard.
            cmb.setText("example_official");
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.setContent(getString(R.string.contact_wx_copy));
            dialog.setHint(getString(R.string.go_wx));
            dialog.hideCancelButton();
            // WeChatConfirmListener handles the confirm button, and the cancel button is hidden,
            // so confirm is the only way out of the dialog.
            dialog.setListener(new WeChatConfirmListener(this));
            dialog.show(getViewFragmentManager(), ConfirmDialog.class.getSimpleName());
        });
    }

    /**
     * One listener is shared by all link views and picks the target by view id. A view that is
     * wired to it but has no case here does nothing when tapped.
     */
    public final View.OnClickListener getLinkClickListener() {
        return view -> {
            switch (view.getId()) {
                case R.id.user_protocol: {
                    // Each page opens with request code 0, and this activity does not override
                    // onActivityResult.
                    IntentNavigator.openWebForResult(mContext, "https://www.vendor.example/ea/agreement.html", 0);
                    break;
                }
                case R.id.privacy: {
                    IntentNavigator.openWebForResult(mContext, "https://www.vendor.example/ea/private_policy.html", 0);
                    break;
                }
                case R.id.privacy_en: {
                    IntentNavigator.openWebForResult(mContext, "https://www.vendor.example/ivc/en/private_policy.html", 0);
                    break;
                }
                case R.id.user_protocol_en: {
                    IntentNavigator.openWebForResult(mContext, "https://www.vendor.example/ivc/en/agreement.html", 0);
                    break;
                }
                case R.id.vip_service_en: {
                    IntentNavigator.openWebForResult(mContext, "https://www.vendor.example/ivc/en/vip_agreement.html", 0);
                    break;
                }
                case R.id.ll_go_score: {
                    AppUtils.goScore(mContext);
                    break;
                }
            }
        };
    }

    public final void checkForUpdate() {
        HttpApi.fetchUpdateVersion(this, new HttpCallBackImpl<UpdateVersionResult>() {
            @Override
            public void onSuccess(UpdateVersionResult data) {
                // A null payload means no update is on offer, so no dialog is shown.
                if (data.getData() != null) {
                    // An enforce value of exactly 1 makes the update forced. Any other value,
                    // including 0, makes it optional.
                    DialogFragment upgradeDialog = UpgradeDialog.newInstance(data.getData().getContent(), data.getData().enforce == 1, new UpgradeDialog.UpgradeListener() {
                        @Override
                        public boolean onUpgrade(boolean isForce) {
                            // Both branches open the same download URL. Only the return value
                            // differs: false for a forced update, true otherwise.
                            if (isForce) { //强制升级
                                AppUtils.openDownloadUrl(mContext, data.getData().getDownloadUrl());
                                return false;
                            }
                            AppUtils.openDownloadUrl(mContext, data.getData().getDownloadUrl());
                            return true;
                        }

                        @Override
                        public void onClose(boolean isForce) {
                        }
                    });
                    upgradeDialog.show(getViewFragmentManager(), upgradeDialog.getClass().getSimpleName());
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) { }
        });
    }

    public final void initTitle() {
        TextView titleName = findViewById(R.id.tv_TitleName);
        ImageView leftView = findViewById(R.id.iv_Left);

        titleName.setText(this.getString(R.string.about_us));
        // The back arrow goes through onBackPressed, not finish, so any override of back handling
        // also applies here.
        leftView.setOnClickListener((View view) -> this.onBackPressed());

    }
}
