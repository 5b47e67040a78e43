package com.velvira.securityalbums.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseActivity;
import com.velvira.securityalbums.bean.HttpCallBackImpl;

import app.core.common.util.HttpApi;

/**
 * Sends the user's feedback text and optional contact to the backend.
 */
public class FeedBackActivity extends AppBaseActivity {

    private EditText contentView;
    private EditText contactView;

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initVariables() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        TextView titleName = findViewById(R.id.tv_TitleName);
        titleName.setText(getString(R.string.feedback_title));
        ImageView leftView = findViewById(R.id.iv_Left);
        leftView.setOnClickListener(v -> onBackPressed());

        contentView = findViewById(R.id.et_feedback_content);
        contactView = findViewById(R.id.et_feedback_contact);
        findViewById(R.id.btn_feedback_send).setOnClickListener(v -> send());
    }

    private void send() {
        // Both fields are trimmed, so content of only spaces counts as empty and is refused before
        // any request is made.
        String content = contentView.getText().toString().trim();
        String contact = contactView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.feedback_content_empty));
            return;
        }
        // The dialog is shown before the request, and each callback below hides it again.
        showLoadingDialog(getString(R.string.feedback_sending));
        HttpApi.sendFeedback(content, contact, new HttpCallBackImpl<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The UI work is posted with runOnUiThread, so it runs on the main thread
                // whichever thread reports the result.
                runOnUiThread(() -> {
                    hideLoadingDialog();
                    showToast(getString(R.string.feedback_success));
                    finish();
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(() -> {
                    hideLoadingDialog();
                    // A server message is shown as given, and only an empty one falls back to the
                    // generic text. The screen stays open, so the text can be sent again.
                    showToast(TextUtils.isEmpty(msg) ? getString(R.string.feedback_failed) : msg);
                });
            }
        });
    }
}
