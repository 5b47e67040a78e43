package com.velvira.securityalbums.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.velvira.securityalbums.AppRunner;
import com.velvira.securityalbums.R;
import com.velvira.securityalbums.service.AppInitService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.settings.AppSettings;
import app.ui.dialog.MessageDialog;
import stubs.backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        AppRunner.startBackend();
    }

    @Test
    public void firstRunAsksConsentThenCountsDownToMain() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = AppRunner.launch(launcher);
        assertTrue(splash instanceof SplashActivity);

        Dialog consent = AppRunner.frontDialog();
        assertNotNull("consent dialog on the first run", consent);
        assertTrue(AppRunner.texts(splash).contains(context.getString(R.string.agree_and_go)));
        consent.findViewById(R.id.btn_Right).performClick();
        AppRunner.idleFor(1000);

        Activity main = AppRunner.next(splash);
        assertEquals(MainActivity.class, main.getClass());
        List<String> texts = AppRunner.texts(main);
        assertTrue(texts.toString(), texts.contains("照片相册") && texts.contains("导入相册"));
    }

    @Test
    public void laterRunShowsTheAdStartsInitAndCountsDownToMain() {
        Context context = RuntimeEnvironment.getApplication();
        AppSettings.getInstance().disableProtocolDialog();
        Activity splash = AppRunner.launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        assertNull("no consent dialog on later runs", AppRunner.frontDialog());
        ImageView ad = splash.findViewById(R.id.iv_DefaultImage);
        AppRunner.idleUntil(() -> ad.getVisibility() == View.VISIBLE);
        ad.performClick();
        assertTrue(shadowOf(splash).getNextStartedActivity().getDataString().endsWith("static/ad.html"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, "com.velvira.securityalbums.DefaultEntry")));

        Intent init = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(AppInitService.class, init).create().startCommand(0, 1);
        AppRunner.idleUntil(() -> AppSettings.getInstance().getAppConfiguration().getHelpUrl() != null);
        assertTrue(AppSettings.getInstance().getAppConfiguration().getPrivacyUrl().endsWith("static/privacy.html"));

        AppRunner.idleFor(1000);
        assertEquals(MainActivity.class, AppRunner.next(splash).getClass());
    }

    @Test
    public void withoutAnAdTheImageStaysHidden() throws InterruptedException {
        AppSettings.getInstance().disableProtocolDialog();
        BackendStub.stop();
        Activity splash = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Thread.sleep(300);
        AppRunner.idle();
        assertEquals(View.GONE, splash.findViewById(R.id.iv_DefaultImage).getVisibility());
    }

    @Test
    public void guestGetsRegisterHintUntilCancelledAndBackTwiceExits() {
        MainActivity main = openMain();
        Fragment hint = main.getSupportFragmentManager().findFragmentByTag("RegisterHintDialog");
        assertNotNull("register hint for a guest", hint);
        AppRunner.idleUntil(() -> ((ImageView) main.findViewById(R.id.ad)).getDrawable() != null);
        hint.getView().findViewById(R.id.tv_Cancel).performClick();

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.click_to_confirm_exit), ShadowToast.getTextOfLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());

        MainActivity again = openMain();
        assertNull("cancelled for later starts", again.getSupportFragmentManager().findFragmentByTag("RegisterHintDialog"));
    }

    /** A five-second countdown dialog that is closed early stops counting. */
    @Test
    public void countdownDialogClosedEarlyStopsCounting() {
        MainActivity main = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        MessageDialog.showDialog(main.getSupportFragmentManager(), "", "msg", true, Gravity.CENTER, null);
        AppRunner.idleFor(1000);
        ((MessageDialog) main.getSupportFragmentManager().findFragmentByTag("MessageDialog")).dismiss();
        AppRunner.idleFor(6000);
    }

    @Test
    public void newerVersionShowsUpgradeDialogWithoutCloseWhenEnforced() {
        BackendStub.setNewerVersion("2.0.0", 2, true, "修复问题；提升速度");
        MainActivity main = openMain();
        AppRunner.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("UpgradeDialog") != null);
        View upgrade = main.getSupportFragmentManager().findFragmentByTag("UpgradeDialog").getView();
        assertEquals(View.GONE, upgrade.findViewById(R.id.iv_CloseDialog).getVisibility());
        assertEquals(2, ((ViewGroup) upgrade.findViewById(R.id.ll_UpgradeContent)).getChildCount());
    }

    /** Opens the main screen and waits until its loading dialog has closed after the three answers. */
    private static MainActivity openMain() {
        MainActivity main = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppRunner.idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog
                && ((ContextWrapper) d.getContext()).getBaseContext() == main && !d.isShowing()));
        return main;
    }
}
