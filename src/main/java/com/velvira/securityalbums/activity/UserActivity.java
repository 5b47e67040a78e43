/*
 * Shows the user screen: the nickname, a hint when the account is unbound, an ad banner and a menu
 * of entries that open other screens. initVariables asks for ad slot 2 and shows its image in the
 * banner; a tap opens the ad's link. Each time the screen comes to the front, onResume fetches the
 * user info, stores it in UserManager and passes it to updateUserInfo. updateUserInfo falls back
 * to the info cached in UserManager and calls loadUserInfo when there is none. All menu entries
 * share one listener that picks the target by view id.
 */
package com.velvira.securityalbums.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseActivity;
import com.velvira.securityalbums.bean.AdResult;
import com.velvira.securityalbums.bean.HttpCallBackImpl;
import com.velvira.securityalbums.bean.UserInfo;
import com.velvira.securityalbums.bean.UserInfoResult;

import app.navigation.IntentNavigator;
import app.navigation.UserManager;
import app.core.common.util.AppUtils;
import app.core.common.util.HttpApi;
import app.core.common.util.ScreenUtils;

public class UserActivity extends AppBaseActivity {

    public TextView nicknameView;
    public ImageView adBannerView;
    public TextView contentHintView;

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_user;
    }

    @Override
    public void initVariables() {

        UserManager.getInstance();
        loadAd();

    }

    public final void loadAd() {

        // The 2 selects which ad slot is requested from HttpApi.fetchAd.
        HttpApi.fetchAd(2,new HttpCallBackImpl<AdResult>() {
            @Override
            public void onSuccess(AdResult result) {
                runOnUiThread(()->{
                    // The answer can come after the screen is gone; then there is nothing to show.
                    if (isDestroyed()) {
                        return;
                    }
                    // Glide.with on the activity ties the image load to this screen's lifecycle.
                    Glide.with(UserActivity.this).load(result.getData().photoUrl).into(adBannerView);

                    // ACTION_VIEW on the ad's jumpUrl lets the system choose an app for that link,
                    // such as a browser for a web address.
                    adBannerView.setOnClickListener(v->{
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(result.getData().jumpUrl));
                        startActivity(intent);
                    });
                });
            }

            // On failure the banner keeps whatever the layout shows.
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        setupCloseButton();

        nicknameView = findViewById(R.id.tv_user_name);
        contentHintView = findViewById(R.id.tv_ContentHint);
        adBannerView = findViewById(R.id.iv_ContinueAuth);

        // Example: if the screen is 1080 px wide and dp2px gives 90 for 30 dp, the banner is 990
        // px wide.
        int bannerWidth = ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 30f);
        // Integer math keeps a 64:9 shape: 990 * 9 / 64 = 8910 / 64, which is 139 after the
        // fraction is dropped.
        int bannerHeight = bannerWidth * 9 / 64;


        ViewGroup.LayoutParams params = adBannerView.getLayoutParams();
        params.width = bannerWidth;
        params.height = bannerHeight;

        // One listener serves every menu entry; createMenuClickListener tells them apart by view
        // id.
        View.OnClickListener listener = createMenuClickListener();

        findViewById(R.id.function_setting).setOnClickListener(listener);

        findViewById(R.id.account_manager).setOnClickListener(listener);

        findViewById(R.id.priv_setting).setOnClickListener(listener);

        findViewById(R.id.contact_us).setOnClickListener(listener);

        findViewById(R.id.about).setOnClickListener(listener);

        findViewById(R.id.invite).setOnClickListener(listener);

        findViewById(R.id.fav_setting).setOnClickListener(listener);

        // The invite entry keeps its listener, but while it is GONE it cannot be tapped.
        if (AppUtils.shouldHideInvite(this)) {
            findViewById(R.id.invite).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetching on every resume lets changes made on other screens show up on return. A failure
        // leaves the screen as it was.
        HttpApi.fetchUserInfo(this, new HttpCallBackImpl<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                // The info is stored before the UI update so that updateUserInfo's fallback reads
                // the newest copy.
                UserManager.getInstance().setUserInfo(result.getUserInfo());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUserInfo(result.getUserInfo());
                    }
                });

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * A null argument falls back to the cached info. If the cache is also empty, nothing is drawn
     * now, and loadUserInfo fetches the info and calls back here.
     */
    public final void updateUserInfo(UserInfo userInfo) {


        UserInfo userInfoCache = userInfo == null ? UserManager.getInstance().getUserInfo() : userInfo;

        if (userInfoCache != null) {

            nicknameView.setText(userInfoCache.getNickName());

            // When unbound, the hint shows the unbind2 text on a rounded background; otherwise the
            // text is empty and the background is removed.
            contentHintView.setText(UserManager.getInstance().isUnbound() ? getString(R.string.unbind2) : "");
            contentHintView.setBackground(UserManager.getInstance().isUnbound() ? this.getResources().getDrawable(R.drawable.bg_round_ori) : null);

        } else {

            loadUserInfo();
        }


    }

    /**
     * Works like the fetch in onResume, except that a failure also clears the cached info in
     * UserManager.
     */
    public final void loadUserInfo() {

        HttpApi.fetchUserInfo(this, new HttpCallBackImpl<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                UserManager.getInstance().setUserInfo(result.getUserInfo());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUserInfo(result.getUserInfo());
                    }
                });

            }

            @Override
            public void onFailure(int code, String msg) {
                UserManager.getInstance().clearUserInfo();
            }
        });
    }

    public final View.OnClickListener createMenuClickListener() {

        View.OnClickListener listener = view -> {

            int id = view.getId();
            // Ids with no case do nothing. The invite entry opens the take-cash screen.
            switch (id) {

                case R.id.function_setting:
                    IntentNavigator.openCaptureSettings(mContext);
                    break;

                case R.id.fav_setting:
                    IntentNavigator.openOtherSettings(mContext);
                    break;

                case R.id.priv_setting:
                    IntentNavigator.openGesturePsdManager(mContext);
                    break;

                case R.id.account_manager:
                    IntentNavigator.openAccountManagePage(mContext);
                    break;

                case R.id.contact_us:
                    IntentNavigator.openFeedback(mContext);
                    break;

                case R.id.about:
                    IntentNavigator.openAboutUs(mContext);
                    break;

                case R.id.invite:
                    IntentNavigator.openTakeCash(mContext);
                    break;

            }
        };


        return listener;
    }

    public final void setupCloseButton() {

        ImageView close = findViewById(R.id.iv_close);
        close.setOnClickListener(view -> {
            // The close icon acts the same as the back key.
            this.onBackPressed();
        });
    }
}
