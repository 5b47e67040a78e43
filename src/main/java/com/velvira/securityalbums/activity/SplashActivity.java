/*
 * Runs the launch screen. It starts the init service, enables a launcher component and requests an
 * ad. After the first display, it either shows the privacy consent dialog or starts a countdown
 * that opens the main screen. The countdown is a self-reposting Runnable on the activity handler
 * that counts elapsedSeconds up to countdownSeconds and then calls enterMain; tapping the
 * countdown view cancels it and enters at once. Agreeing in the dialog starts the same countdown
 * and records that the dialog need not show again, while refusing ends the process.
 */
package com.velvira.securityalbums.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.shoot.sharetracesdk.ShareTrace;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseActivity;
import com.velvira.securityalbums.bean.AdResult;
import com.velvira.securityalbums.bean.HttpCallBackImpl;
import com.velvira.securityalbums.service.AppInitService;

import app.ui.dialog.MessageDialog;
import app.navigation.IntentNavigator;
import app.settings.AppSettings;
import app.core.common.util.HttpApi;
import app.core.base.util.ProtocolUtils;
import app.core.common.util.ScreenUtils;

/**
 * 开屏页
 */

public class SplashActivity extends AppBaseActivity {

    public ImageView adImage;
    /**
     * Countdown length in seconds; initVariables sets it to 1 when shouldShowAd returns false.
     */
    public int countdownSeconds = 5;
    public int elapsedSeconds;
    public Runnable countdownRunnable;
    public TextView countdownView;

    @Override
    public void initVariables() {
        ignoreGesturePsd();

        // shouldShowAd returns false, so the countdown here always lasts one second.
        if (!shouldShowAd()) {
            countdownSeconds = 1;
        }

        elapsedSeconds = 0;
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                elapsedSeconds++;
                // Ticks come one second apart. With countdownSeconds 5, last goes 4, 3, 2, 1, 0
                // and enterMain runs on the fifth tick; with 1, the first tick already reaches 0.
                int last = countdownSeconds - elapsedSeconds;
                onCountdownTick(last);
                if (last <= 0) {
                    enterMain();
                } else {
                    // The Runnable reposts itself, so cancelCountdown only has to remove the one
                    // pending post.
                    getHandler().postDelayed(this, 1000);
                }
            }
        };

        HttpApi.fetchAd(1, new HttpCallBackImpl<AdResult>() {
            @Override
            public void onSuccess(final AdResult result) {
                // The callback may arrive after the screen has closed; then nothing is touched,
                // and otherwise the views are changed on the UI thread.
                if (!isFinishing() && !isDestroyed()) {
                    runOnUiThread(() -> {
                        // The ad image is shown and made tappable only when the ad carries a
                        // non-empty jump URL.
                        if (!TextUtils.isEmpty(result.getData().jumpUrl)) {
                            adImage.setVisibility(View.VISIBLE);
                            adImage.setOnClickListener(view -> {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                // The link opens in whichever app handles ACTION_VIEW for that
                                // Uri.
                                intent.setData(Uri.parse(result.getData().jumpUrl));
                                startActivity(intent);
                            });
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        startInitService();

        adImage = findViewById(R.id.iv_DefaultImage);
        // The height follows a 207:368 ratio to the screen width, multiplied before dividing to
        // keep precision. Example: width 1080 gives 1080 * 368 / 207 = 1920.
        adImage.getLayoutParams().height = ScreenUtils.getScreenWidth(this) * 368 / 207;
        countdownView = findViewById(R.id.tv_Countdown);
        countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending tick is removed first, so it cannot call enterMain a second time.
                cancelCountdown();
                enterMain();
            }
        });

        enableDefaultEntry();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 1003 goes straight to the main screen.
        if (requestCode == 1003) {
            enterMain();
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The countdown starts here only when no consent is needed; otherwise the dialog's agree
        // button starts it.
        if (AppSettings.getInstance().isShowProtocolDialog()) {
            showPrivacyDialog();
        } else {
            startCountdown();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Back and Home are consumed, so they cannot close the splash screen.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void setupBaseActivityOptions() {
        super.setupBaseActivityOptions();
        //全屏显示
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void cancelCountdown() {
        getHandler().removeCallbacks(countdownRunnable);
    }

    public final boolean shouldShowAd() {
        return false;
    }

    public final void onCountdownTick(int second) {

    }

    public final void startCountdown() {
        // One second passes before the first tick.
        onCountdownTick(countdownSeconds);
        getHandler().postDelayed(countdownRunnable, 1000);
    }

    public final void enterMain() {
        // The splash screen finishes right after the main screen opens, and
        // overridePendingTransition then applies a fade to that change.
        IntentNavigator.openMain(mContext, 0);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_splash;
    }

    public final CharSequence buildPrivacyPolicyLink() {
        // The whole text, brackets included, is one clickable span.
        SpannableString link = new SpannableString("《" + getString(R.string.agreement2) + "》");
        link.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                IntentNavigator.openPrivacyPolicy(mContext);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The colour is set after super so that the blue replaces the default link colour.
                ds.setColor(mRes.getColor(R.color.textBlueColor));
            }
        }, 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return link;
    }

    public final CharSequence buildUserAgreementLink() {
        SpannableString link = new SpannableString("《" + getString(R.string.agreement1) + "》");
        link.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Opens the agreement page in the app's web screen with request code 0.
                IntentNavigator.openWebForResult(mContext, "https://www.photovault.example/ea/agreement.html", 0);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mRes.getColor(R.color.textBlueColor));
            }
        }, 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return link;
    }

    public final void showPrivacyDialog() {
        // 隐私政策
        final MessageDialog dialog = new MessageDialog();
        dialog.setMessage(getString(R.string.protocol_privacy));
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.protocol_privacy_1) + getString(R.string.app_name) + "\n\n");
        builder.append(getString(R.string.protocol_privacy_2));
        // The text reads: first part, app name, a blank line, second part, the two linked titles
        // joined by the "and" string, then a full stop and the third part.
        builder.append(buildUserAgreementLink()).append(getString(R.string.and)).append(buildPrivacyPolicyLink());

        if (!ProtocolUtils.hasClauseText(this)) {
            // The extra clause is appended only when ProtocolUtils reports that the clause text is
            // absent.
            builder.append("内的所有条款");
        }
        builder.append("。\n\n");
        builder.append(getString(R.string.protocol_privacy_3));
        dialog.setRichText(builder);
        dialog.setGravity(3);
        dialog.setLeftText(getString(R.string.not_agree));
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Refusing ends the whole process, so the app cannot be used without consent.
                System.exit(0);
            }
        });
        dialog.setRightText(getString(R.string.agree_and_go));
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ShareTrace is set up only after consent, and the flag is stored so that later
                // launches skip the dialog.
                ShareTrace.init(getApplication());
                startCountdown();
                AppSettings.getInstance().disableProtocolDialog();
                dialog.dismiss();
            }
        });
        dialog.show(getViewFragmentManager(), MessageDialog.class.getSimpleName());
    }

    public final void startInitService() {
        Intent intent = new Intent(getApplicationContext(), AppInitService.class);
        intent.setAction("com.velvira.securityalbums.service.AppInitService");
        try {
            // startService throws IllegalStateException when the app may not start background
            // services. On API 26 and above, the fallback starts a foreground service and passes
            // an extra that asks it to go foreground; below 26 the exception is swallowed.
            startService(intent);
        } catch (IllegalStateException ex) {
            if (Build.VERSION.SDK_INT >= 26) {
                intent.putExtra("KEY_START_FOREGROUND", true);
                startForegroundService(intent);
            }
        }
    }

    public final void enableDefaultEntry() {
        PackageManager pm = getPackageManager();
        ComponentName entry = new ComponentName(mContext.getBaseContext(), "com.velvira.securityalbums.DefaultEntry");
        int state = pm.getComponentEnabledSetting(entry);
        // Only the untouched default state is changed, so an explicit enable or disable set
        // elsewhere is kept; DONT_KILL_APP keeps the running process alive.
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
            pm.setComponentEnabledSetting(entry, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }
}
