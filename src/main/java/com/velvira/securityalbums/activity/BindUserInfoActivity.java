package com.velvira.securityalbums.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseActivity;
import com.velvira.securityalbums.bean.HttpCallBackImpl;

import app.client.core.listener.BindResultCallback;
import app.core.common.util.HttpApi;
import app.core.common.listener.SimpleTextWatcher;

/**
 * 绑定手机号/邮箱
 */

public class BindUserInfoActivity extends AppBaseActivity {

    public static final String BIND_TYPE = "bind_type";

    public String bindInfo = "";
    public String verifyCode = "";
    public int bindType = 0;//0：绑定手机  1：绑定邮箱
    public TextView bindButton;

    public EditText bindInfoInput;
    public EditText verifyCodeInput;
    public TextView getCodeButton;
    public Handler handler = new Handler();
    /**
     * The resend cooldown is 60 seconds. canRequestCode gates the get-code button.
     */
    public int countdownSeconds = 60;
    public boolean canRequestCode = true;

    @Override
    public Object createPresenter() { return null; }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.bing_user_info_act;
    }

    @Override
    public void initVariables() {
        bindType = getIntent().getIntExtra(BIND_TYPE, 0);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initTitle();

        bindInfoInput = findViewById(R.id.bind_info);
        verifyCodeInput = findViewById(R.id.verify_code);
        getCodeButton = findViewById(R.id.verify_code_get);
        bindButton = findViewById(R.id.btn_bind);

        if (bindType == 0) {
            this.bindInfoInput.setHint(R.string.bind_phone_hint);
        } else if (bindType == 1) {
            this.bindInfoInput.setHint(R.string.bind_email_hint);
        }

        bindInfoInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The input is trimmed and cached on every edit, so requests use the current
                // trimmed text.
                bindInfo = s.toString().trim();
            }
        });
        verifyCodeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                verifyCode = s.toString().trim();
            }
        });

        HttpCallBackImpl<Object> callBack = new HttpCallBackImpl<Object>() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                // Error 6015 gets a separate "requested too often" message. Every failure path
                // also closes the loading dialog.
                if (errCode == 6015) {
                    showToast(getString(R.string.get_code_repeat));
                } else {
                    showToast(getString(R.string.get_code_fail));
                }
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(Object data) {
                showToast(getString(R.string.get_code_success));
                // A successful send starts the countdown, which locks the button until it reaches
                // zero.
                handler.post(countdownRunnable);
                hideLoadingDialog();
            }
        };

        getCodeButton.setOnClickListener((View view) -> {
            // Taps during the countdown are ignored. A bindType other than 0 or 1 shows the
            // loading dialog but sends no request.
            if (canRequestCode) {
                showLoadingDialog("");
                if (bindType == 1) {
                    HttpApi.sendEmailCode(bindInfo, callBack);
                } else if(bindType == 0){
                    HttpApi.sendPhoneCode(bindInfo, callBack);
                }
            }
        });

        this.bindButton.setOnClickListener((View view)-> {
                showLoadingDialog("");
                // Submit does not check for empty input. BindResultCallback handles the response.
                HttpApi.bindUserInfo(bindInfo, bindType,  verifyCode, new BindResultCallback(this));
        });

    }

    public final void initTitle() {
        LinearLayout titleBar = findViewById(R.id.rl_Title);
        TextView titleName = titleBar.findViewById(R.id.tv_TitleName);
        ImageView leftView = titleBar.findViewById(R.id.iv_Left);
        if (bindType == 0) {
            titleName.setText(this.getString(R.string.bind_phone));
        } else {
            titleName.setText(this.getString(R.string.bind_email));
        }
        leftView.setOnClickListener((View view) -> this.finish());

    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    /**
     * Ticks once a second. The first tick runs right away and takes the count from 60 to 59. After
     * 59 ticks the count reaches 0, which re-enables the button and resets the count to 60.
     */
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds == 0) {
                canRequestCode = true;
                getCodeButton.setText(getString(R.string.verify_code_get));
                getCodeButton.setBackground(getResources().getDrawable(R.drawable.bg_verify_btn));
                handler.removeCallbacks(countdownRunnable);
                countdownSeconds = 60;
            } else {
                canRequestCode = false;
                getCodeButton.setText(countdownSeconds + getString(R.string.continue_take_right));
                getCodeButton.setBackground(getResources().getDrawable(R.drawable.bg_verify_btn_grey));
                handler.postDelayed(this, 1000);
            }
        }
    };

}
