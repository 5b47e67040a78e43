package com.velvira.securityalbums.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.velvira.securityalbums.AppRunner;
import com.velvira.securityalbums.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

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
}
