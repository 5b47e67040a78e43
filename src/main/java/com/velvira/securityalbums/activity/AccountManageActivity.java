package com.velvira.securityalbums.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseActivity;
import com.velvira.securityalbums.bean.HttpCallBackImpl;
import com.velvira.securityalbums.bean.UserInfo;
import com.velvira.securityalbums.bean.UserInfoResult;

import app.navigation.IntentNavigator;
import app.navigation.UserManager;
import app.core.common.util.HttpApi;
import app.core.common.util.LocaleUtils;

/**
 * 账号管理
 */
public class AccountManageActivity extends AppBaseActivity {
    public TextView phoneBindStatus;
    public TextView emailBindStatus;
    public TextView baiduBindStatus;
    public TextView googleBindStatus;

    public View bindPhoneLayout;
    public View bindEmailLayout;
    public View bindBaiduLayout;
    public View bindGoogleLayout;

    /**
     * This field is never compared: onActivityResult refetches user info for every request code.
     */
    public int requestCode = 10001;

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_account_manage;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initTitle();
        bindPhoneLayout = findViewById(R.id.bind_phone);
        bindEmailLayout = findViewById(R.id.bind_email);
        bindBaiduLayout = findViewById(R.id.bind_baidu);
        bindGoogleLayout = findViewById(R.id.bind_google);

        phoneBindStatus = findViewById(R.id.phone_bind_status);
        emailBindStatus = findViewById(R.id.email_bind_status);
        baiduBindStatus = findViewById(R.id.baidu_bind_status);
        googleBindStatus = findViewById(R.id.google_bind_status);
        // English locales show the Google row and hide the email row.
        if (LocaleUtils.isEnglish(this)) {
            bindGoogleLayout.setVisibility(View.VISIBLE);
            bindEmailLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike onResume, this stores the fetched info in UserManager. It also calls
        // refreshBindStatus without a null check and without switching to the UI thread.
        HttpApi.fetchUserInfo(this, new HttpCallBackImpl<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult data) {
                UserManager.getInstance().setUserInfo(data.getUserInfo());
                refreshBindStatus(data.getUserInfo());
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        HttpApi.fetchUserInfo(this, new HttpCallBackImpl<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult data) {
                // The result is posted to the UI thread before the views are touched, and a
                // missing user info is skipped.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data.getUserInfo() != null) {
                            refreshBindStatus(data.getUserInfo());
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
            }
        });
    }

    public final void initTitle() {
        LinearLayout titleBar = findViewById(R.id.rl_Title);
        TextView titleName = titleBar.findViewById(R.id.tv_TitleName);
        ImageView leftView = titleBar.findViewById(R.id.iv_Left);

        titleName.setText(this.getString(R.string.account_manager));
        leftView.setOnClickListener((View view) -> this.finish());

    }

    /**
     * Precondition: initViews has already assigned the views, and userInfo is not null. Rows that
     * are already bound lose their click listener, so a bound value cannot be opened for
     * rebinding.
     */
    public final void refreshBindStatus(UserInfo userInfo) {
        emailBindStatus.setText(userInfo.getEmail());
        if (TextUtils.isEmpty(userInfo.getPhone())) {
            phoneBindStatus.setText(getString(R.string.unbind2));
            // Type 0 opens BindUserInfoActivity in phone mode.
            bindPhoneLayout.setOnClickListener((View view) -> IntentNavigator.openBindUserInfo(this, 0));
        } else {
            phoneBindStatus.setText(userInfo.getPhone());
            bindPhoneLayout.setOnClickListener(null);
        }
        // The Baidu row is driven by the Google id and shows the phone number when that id is set.
        if (TextUtils.isEmpty(userInfo.getGoolgleId())) {
            baiduBindStatus.setText(getString(R.string.unbind2));
        } else {
            baiduBindStatus.setText(userInfo.getPhone());
        }
        if (TextUtils.isEmpty(userInfo.getEmail())) {
            emailBindStatus.setText(getString(R.string.unbind2));
            // Type 1 opens BindUserInfoActivity in email mode.
            bindEmailLayout.setOnClickListener((View view) -> IntentNavigator.openBindUserInfo(this, 1));
        } else {
            emailBindStatus.setText(userInfo.getEmail());
            bindEmailLayout.setOnClickListener(null);
        }
        if (TextUtils.isEmpty(userInfo.getGoolgleId())) {
            googleBindStatus.setText(getString(R.string.unbind2));
        } else {
            googleBindStatus.setText(getString(R.string.binded));
            bindGoogleLayout.setOnClickListener(null);
        }

        // The Baidu row gets a click listener that does nothing.
        bindBaiduLayout.setOnClickListener((View view) -> {
        });

    }

}
