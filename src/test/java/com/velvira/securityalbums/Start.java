package com.velvira.securityalbums;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as a phone would: boots it in Robolectric from the manifest's launcher activity, with
 * the backend stand-in running, agrees to the consent dialog and prints each screen in front with its
 * texts, writing a screenshot of each to screenshots/. Run: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+w360dp-h640dp")
public class Start {

    public static void main(String[] args) {
        // Set before the runner starts, so Robolectric instruments the Android jars itself instead
        // of using preinstrumented ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // The exit code reports the run: 0 when every test passed, 1 on any failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppRunner.startBackend();
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The manifest's launcher activity, started the way a home screen would start it.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = AppRunner.launch(launcher);
        show(splash, "1-start");

        // The consent dialog may be absent. Without it, the run goes straight on.
        Dialog consent = AppRunner.frontDialog();
        if (consent != null) {
            View agree = consent.findViewById(R.id.btn_Right);
            System.out.println("> tapping \"" + ((android.widget.TextView) agree).getText() + "\"");
            agree.performClick();
            AppRunner.idle();
        }
        // Advances the looper clock 1.5 s, so delayed work the splash posted runs before the
        // activity it started is taken.
        AppRunner.idleFor(1500);
        Activity main = AppRunner.next(splash);
        // Fails after 10 s if no dialog appears on the main screen.
        AppRunner.idleUntil(() -> AppRunner.frontDialog() != null);
        AppRunner.idleFor(500);
        show(main, "2-main");

        Dialog hint = AppRunner.frontDialog();
        // Only a dialog that has a cancel view is dismissed. Any other dialog stays open, and no
        // third screenshot is taken.
        if (hint != null && hint.findViewById(R.id.tv_Cancel) != null) {
            View cancel = hint.findViewById(R.id.tv_Cancel);
            System.out.println("> tapping \"" + ((android.widget.TextView) cancel).getText() + "\"");
            cancel.performClick();
            AppRunner.idleFor(500);
            show(main, "3-main");
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== screen in front: " + activity.getClass().getSimpleName());
        Dialog dialog = AppRunner.frontDialog();
        if (dialog != null) {
            System.out.println("   (with a dialog in front)");
        }
        for (String text : AppRunner.texts(activity)) {
            System.out.println("   " + text.replace("\n", "\n   "));
        }
        File png = new File("screenshots", name + ".png");
        AppRunner.screenshot(activity, png);
        System.out.println("   screenshot: " + png.getPath());
    }
}
