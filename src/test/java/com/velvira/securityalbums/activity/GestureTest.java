package com.velvira.securityalbums.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.gesturepsd.Lock9View;
import com.velvira.securityalbums.AppRunner;
import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseActivity;
import com.velvira.securityalbums.widget.GesturePsdVerifyView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.disposables.Disposable;

import app.settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppRunner.startBackend();
        // Screens other tests left open must not count as the app being in the foreground.
        Field started = AppBaseActivity.class.getDeclaredField("sStartedCount");
        started.setAccessible(true);
        started.setInt(null, 0);
        // A static flag outlives the activity that set it, so it is cleared too.
        GesturePsdVerifyActivity.sIsCreated = false;
        // RxJava's timers read the wall clock, which idleFor leaves alone: here they read the looper's.
        RxAndroidPlugins.setMainThreadSchedulerHandler(main -> new Scheduler() {
            @Override
            public Worker createWorker() {
                Worker worker = main.createWorker();
                return new Worker() {
                    @Override
                    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                        // Delays still go through the main scheduler, so they fire as idleFor
                        // advances the looper.
                        return worker.schedule(run, delay, unit);
                    }

                    @Override
                    public long now(TimeUnit unit) {
                        // uptimeMillis follows Robolectric's looper clock. For example, after
                        // idleFor(10_000), now() reads 10 s later.
                        return unit.convert(SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
                    }

                    @Override
                    public void dispose() {
                        worker.dispose();
                    }

                    @Override
                    public boolean isDisposed() {
                        return worker.isDisposed();
                    }
                };
            }
        });
    }

    @After
    public void tearDown() {
        // Puts back the default main scheduler, so later tests do not inherit the looper clock.
        RxAndroidPlugins.reset();
    }

    /** Draws the cells (1-9, row by row) with one finger, as a user would. */
    static void draw(Lock9View lock, String cells) {
        // The grid is taken as a centred square of three by three cells. On a 300x400 view each
        // cell is 100 px, left is 0 and top is 50.
        float size = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        float left = (lock.getWidth() - size * 3) / 2f, top = (lock.getHeight() - size * 3) / 2f;
        long t = SystemClock.uptimeMillis();
        // One event per cell plus one more: DOWN on the first cell, MOVE on the rest, and UP on
        // the last cell again. For example, "1236" gives DOWN, MOVE, MOVE, MOVE, UP.
        for (int i = 0; i <= cells.length(); i++) {
            // Cell '1' is index 0. Index % 3 is the column and index / 3 the row, so '6' is column
            // 2, row 1. An empty string throws StringIndexOutOfBoundsException here.
            int cell = cells.charAt(Math.min(i, cells.length() - 1)) - '1';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, action, left + size * (cell % 3 + 0.5f), top + size * (cell / 3 + 0.5f), 0));
        }
        AppRunner.idle();
    }

    static String hint(Activity verify) {
        return ((TextView) verify.findViewById(R.id.tv_ErrorHint)).getText().toString();
    }

    @Test
    public void managerSetsPatternTwiceThenSwitchesTakeEffect() {
        Activity user = AppRunner.launch(new Intent(app, UserActivity.class));
        user.findViewById(R.id.priv_setting).performClick();
        Activity manager = AppRunner.next(user);
        CompoundButton start = manager.findViewById(R.id.sb_gesture_protect_start);
        start.performClick();
        // With no stored pattern, the switch springs back, the setting stays off, and a toast
        // explains why.
        assertFalse(start.isChecked() || AppSettings.getInstance().isProtectStart());
        assertEquals(app.getString(R.string.gesture_manager_need_psd), ShadowToast.getTextOfLatestToast());

        manager.findViewById(R.id.ll_gesture_set).performClick();
        Activity set = AppRunner.next(manager);
        Lock9View lock = set.findViewById(R.id.lock_gesture_set);
        // The first drawing asks for confirmation. A different second drawing is rejected, and
        // nothing is stored.
        draw(lock, "1236");
        assertTrue(AppRunner.texts(set).contains(app.getString(R.string.gesture_set_confirm_hint)));
        draw(lock, "1478");
        assertTrue(AppRunner.texts(set).contains(app.getString(R.string.gesture_set_mismatch_hint)));
        assertFalse(set.isFinishing() || AppSettings.getInstance().hasGesturePsd());
        // After the mismatch, the pattern must be drawn twice more before the screen finishes with
        // RESULT_OK.
        draw(lock, "1236");
        draw(lock, "1236");
        assertTrue(set.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertEquals("1236", AppSettings.getInstance().getLocalGesturePsd());

        start.performClick();
        assertTrue(start.isChecked() && AppSettings.getInstance().isProtectStart());
    }

    @Test
    public void startCheckCountsMissesFreezesAndResumesTheFreeze() {
        AppSettings.getInstance().setLocalGesturePsd("1236");
        AppSettings.getInstance().setProtectStart(true);
        Activity main = AppRunner.launch(new Intent(app, MainActivity.class));
        ShadowActivity.IntentForResult check = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1009, check.requestCode);
        // Robolectric does not start the requested screen itself, so it is built from the intent
        // that main asked for.
        ActivityController<GesturePsdVerifyActivity> screen = Robolectric.buildActivity(GesturePsdVerifyActivity.class, check.intent).setup();
        AppRunner.idle();
        Activity verify = screen.get();
        // Back is refused while the check is open.
        verify.onBackPressed();
        assertFalse(verify.isFinishing());
        Lock9View lock = verify.findViewById(R.id.lock_GesturePsd);
        // Four misses count the chances down from 4 to 1. The fifth miss freezes the pattern.
        for (int left = 4; left > 0; left--) {
            draw(lock, "1478");
            assertEquals("密码错误，还有" + left + "次机会", hint(verify));
        }
        draw(lock, "1478");
        AppRunner.idleFor(10_000);
        assertEquals("手势密码已冻结，请在20秒后重试", hint(verify));
        // While the pattern is frozen, even the right pattern is ignored.
        draw(lock, "1236");
        assertFalse(verify.isFinishing());

        // Closed and opened again 10 s into the freeze (set by hand: idleFor leaves the wall clock
        // alone): it goes on with the seconds left, counted from the same start.
        screen.pause().stop().destroy();
        // The test expects a 30 s freeze. With its start 10 s back and one more second idled, 19 s
        // are left.
        long start = System.currentTimeMillis() - 10_000;
        AppSettings.getInstance().setLocalGestureFreezeTime(start);
        screen = Robolectric.buildActivity(GesturePsdVerifyActivity.class, check.intent).setup();
        verify = screen.get();
        AppRunner.idleFor(1_000);
        lock = verify.findViewById(R.id.lock_GesturePsd);
        assertEquals("手势密码已冻结，请在19秒后重试", hint(verify));
        // Reopening must not restart the freeze, so the stored start stays as set.
        assertEquals(start, AppSettings.getInstance().getLocalGestureFreezeTime());
        assertFalse(lock.isEnabled());
        // The remaining 19 s end the freeze. The lock takes input again, and the next miss counts
        // from 4 once more.
        AppRunner.idleFor(19_000);
        assertEquals("请重新输入手势密码", hint(verify));
        draw(lock, "1478");
        assertEquals("密码错误，还有4次机会", hint(verify));

        // Frozen again, and the freeze runs out with no screen open: the chances are whole again.
        for (int i = 0; i < 4; i++) {
            draw(lock, "1478");
        }
        screen.pause().stop().destroy();
        // A start 30 s back means the freeze ran out while no screen was open.
        AppSettings.getInstance().setLocalGestureFreezeTime(System.currentTimeMillis() - 30_000);
        screen = Robolectric.buildActivity(GesturePsdVerifyActivity.class, check.intent).setup();
        verify = screen.get();
        AppRunner.idle();
        lock = verify.findViewById(R.id.lock_GesturePsd);
        draw(lock, "1478");
        assertEquals("密码错误，还有4次机会", hint(verify));
        draw(lock, "1236");
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }

    @Test
    public void globalProtectionChecksOnReturnToForegroundOnly() {
        AppSettings.getInstance().setLocalGesturePsd("1236");
        AppSettings.getInstance().setGlobalProtect(true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // With global protection on, the splash screen starts nothing.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.pause().stop();

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Whatever main started during setup is dropped, so only a start made on return from
        // stopped is checked.
        shadowOf(main.get()).clearNextStartedActivities();
        main.pause().stop();
        // restart() then resume() after stop is the return to the foreground that must trigger the
        // check.
        main.restart().resume();
        ShadowActivity.IntentForResult check = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(GesturePsdVerifyActivity.class.getName(), check.intent.getComponent().getClassName());
        assertEquals(1007, check.requestCode);
    }

    @Test
    public void recorderLockDismissesOnTheStoredPatternOnly() {
        AppSettings.getInstance().setLocalGesturePsd("1236");
        // A camera and a 480p profile give the recorder screen something to open under
        // Robolectric.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P,
                ShadowCamcorderProfile.createProfile(0, CamcorderProfile.QUALITY_480P, 2, 2, 2_000_000, 30, 640, 480, 3, 96_000, 44_100, 1));
        Activity recorder = Robolectric.buildActivity(VideoRecorder2Activity.class).setup().get();
        AppRunner.idle();
        GesturePsdVerifyView view = recorder.findViewById(R.id.spvv_GesturePsdView);
        boolean[] dismissed = {false};
        // A dismissal is recorded only when the listener is called with isDeleteAll false.
        view.setViewListener(isDeleteAll -> dismissed[0] = !isDeleteAll);
        Lock9View lock = view.findViewById(R.id.lock_gesture_verify_view);
        draw(lock, "1478");
        assertFalse(dismissed[0]);
        assertTrue(AppRunner.texts(recorder).contains(app.getString(R.string.gesture_verify_view_error)));
        draw(lock, "1236");
        assertTrue(dismissed[0]);
    }
}
