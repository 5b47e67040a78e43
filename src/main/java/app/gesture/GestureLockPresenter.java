/*
 * Backs the gesture-lock screen with values kept in the shared AppSettings: the saved gesture
 * password, a persisted count of attempts left and a freeze start time. startFreeze disables
 * input, records the freeze time and refills the attempts, then ticks once a second on the main
 * thread showing the seconds left; at the end it refills the attempts again and re-enables input.
 */
package app.gesture;

import com.velvira.securityalbums.base.BasePresenter;

import app.rx.SafeObserver;
import app.settings.AppSettings;
import app.ui.gesture.GesturePsdModel;
import app.ui.gesture.GesturePsdView;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class GestureLockPresenter extends BasePresenter<GesturePsdView> implements GesturePsdModel {

    public AppSettings settings;

    public GestureLockPresenter(GesturePsdView view) {
        attachView(view);
        // The context is not used to build anything; this is the singleton created by
        // AppSettings.init, and it is null if init has not run.
        settings = AppSettings.getInstanceCompat(view.getContext());
    }

    @Override
    public String getPassword() {
        return settings.getLocalGesturePsd();
    }

    @Override
    public int decrementRetryCount() {
        return settings.decrementGestureRetryCount();
    }

    @Override
    public void reset() {
        settings.resetGestureRetryCount();
    }

    /**
     * 冻结界面操作
     *
     * @param second 冻结秒数
     */
    @Override
    public void startFreeze(final int second) {
        Observable.interval(1L, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .take(second)
          .doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
              @Override
              public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                  getView().setGesturePsdEnable(false);
                  freezeGestureTime();
                  // The chances come back even if the freeze runs out while no screen is open.
                  resetRetryCount();
              }
          })
          .subscribe(new SafeObserver<Long>() {
              @Override
              public void handleNext(Long t) {
                  // For second = 30, t runs 0 to 29 one second apart, so the hint counts down from
                  // 29 to 0.
                  getView().setErrGesturePsdHint("手势密码已冻结，请在" + (second - t - 1) + "秒后重试");
              }

              @Override
              public void onComplete() {
                  resetRetryCount();
                  getView().setGesturePsdEnable(true);
                  getView().setNormalGesturePsdHint("请重新输入手势密码");
              }

              @Override
              public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                  // Registering the subscription in the inherited container ties the countdown to
                  // it; disposing the container stops the ticks, and then onComplete never runs.
                  mCompositeDisposable.add(disposable);
              }
          });
    }

    public final void resetRetryCount() {
        settings.resetGestureRetryCount();
    }

    public final void freezeGestureTime() {
        settings.setLocalGestureFreezeTime(System.currentTimeMillis());
    }
}
