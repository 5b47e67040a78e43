package com.velvira.securityalbums.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.velvira.securityalbums.activity.GesturePsdVerifyActivity;

import app.navigation.IntentNavigator;
import app.settings.AppSettings;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import org.reactivestreams.Subscription;

/**
 * Activity 基类：依次执行 initVariables、setupBaseActivityOptions、设置布局、createPresenter、initViews；
 * 首次显示时回调 onFirstVisible。开启全局保护时，应用回到前台会先进行手势验证。
 */
public abstract class AppBaseActivity<P> extends AppCompatActivity implements IBaseView {
    /**
     * 处于前台（已 start）的界面数，由 0 变 1 即应用回到前台
     */
    private static int sStartedCount = 0;

    protected Activity mContext;
    protected Resources mRes;
    protected boolean mDarkSystemBar = true;

    private P mPresenter;
    private Handler mHandler;
    private ProgressDialog mLoadingDialog;
    private boolean mFirstVisible = true;
    private boolean mIgnoreGesturePsd;
    private final CompositeDisposable mSubscriptions = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mRes = getResources();
        // Posted callbacks run on the UI thread. onDestroy removes every pending one.
        mHandler = new Handler(Looper.getMainLooper());
        initVariables();
        // Runs before the status bar flag below, so a subclass can clear mDarkSystemBar here.
        setupBaseActivityOptions();
        // The light status bar flag exists only from API 23.
        if (mDarkSystemBar && Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(getContentViewLayoutID());
        // Created after the layout is set and before initViews, so initViews can use getPresenter.
        mPresenter = createPresenter();
        initViews(savedInstanceState);
    }

    protected void initVariables() {
    }

    protected void setupBaseActivityOptions() {
    }

    protected abstract int getContentViewLayoutID();

    protected abstract P createPresenter();

    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * 界面第一次显示时调用一次
     */
    protected void onFirstVisible() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The count is shared by all screens. Android starts the next screen before it stops the
        // previous one, so moving inside the app never drops the count to 0.
        sStartedCount++;
        // The verify screen is left out so it does not open itself again. ignoreGesturePsd must be
        // called before onStart, for example in initVariables.
        if (sStartedCount == 1 && !mIgnoreGesturePsd && !(this instanceof GesturePsdVerifyActivity)
                && AppSettings.getInstance().isGlobalProtect()) {
            IntentNavigator.openGesturePsdVerify(this, false, false, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFirstVisible) {
            // The flag is cleared before posting, so only the first resume schedules the callback.
            mFirstVisible = false;
            mHandler.post(() -> {
                // The posted callback runs after this resume. The screen may have finished by
                // then.
                if (!isFinishing() && !isDestroyed()) {
                    onFirstVisible();
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        sStartedCount--;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed so its window does not outlive the activity.
        hideLoadingDialog();
        mHandler.removeCallbacksAndMessages(null);
        // dispose, not clear. Anything added after this is disposed at once.
        mSubscriptions.dispose();
        // Only a BasePresenter is detached. Other presenter types are left as they are.
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter<?>) mPresenter).detachView();
        }
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public P getPresenter() {
        return mPresenter;
    }

    public FragmentManager getViewFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * 本界面不做全局手势保护（如开屏页、手势验证页）
     */
    public void ignoreGesturePsd() {
        mIgnoreGesturePsd = true;
    }

    public void addSubscription(Disposable disposable) {
        mSubscriptions.add(disposable);
    }

    /**
     * 界面销毁时取消该订阅
     */
    public void addSubscription(Subscription subscription) {
        mSubscriptions.add(Disposables.fromSubscription(subscription));
    }

    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoadingDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        // One dialog per screen is reused. It cannot be cancelled with the back key.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.setMessage(TextUtils.isEmpty(msg) ? "加载中..." : msg);
        mLoadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 隐藏虚拟按键并全屏
     */
    public void hideVirtualKey() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
