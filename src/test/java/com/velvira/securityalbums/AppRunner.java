package com.velvira.securityalbums;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.navigation.UserManager;
import app.settings.AppSettings;
import stubs.backend.BackendStub;

/**
 * Test helper: runs the backend stand-in, starts screens as the app starts them and reads what they show.
 */
public final class AppRunner {
    private AppRunner() {
    }

    /** Starts the backend stand-in afresh and forgets what an earlier test left in the app's singletons. */
    public static void startBackend() {
        // The shared instance is dropped before init, so nothing an earlier test stored in it
        // carries over.
        AppSettings.instance = null;
        AppSettings.init(RuntimeEnvironment.getApplication());
        UserManager.getInstance().clearUserInfo();
        try {
            // The stand-in listens where the app's setting points.
            BackendStub.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates, starts and resumes the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A launch(Intent intent) {
        try {
            // The class comes from the intent's component. An intent without an explicit component
            // fails here with a NullPointerException.
            Class<A> cls = (Class<A>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, postCreate, resume and visible. idle then runs the work
            // those callbacks posted to the main looper.
            A activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity that {@code from} asked for last. */
    public static <A extends Activity> A next(Activity from) {
        // getNextStartedActivity consumes the intent, so a second call for the same start finds
        // nothing and fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started by " + from.getClass().getSimpleName());
        }
        return launch(intent);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline uses the wall clock because idle() does not advance the looper's clock, and
        // answers arrive on real time from other threads.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Runs whatever other threads have posted so far. The sleep then gives them real time
            // to post more.
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag and returns early, so the condition may not hold on
                // return.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // A last idle runs anything that the answer meeting the condition posted after it.
        idle();
    }

    /** The dialog in front, or null. */
    public static Dialog frontDialog() {
        // Only the latest dialog is checked. An older dialog still showing behind it is never
        // returned.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts shown by the activity and by the dialog in front of it. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        Dialog dialog = frontDialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are left out and the rest are trimmed. The order is depth-first, with a
            // parent before its children.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity, and the dialog in front of it, into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // Clamped to 1 because createBitmap rejects zero sizes, as with a decor view that has not
        // been laid out.
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white backdrop, so parts the window leaves transparent do not come out transparent in
        // the PNG.
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Dialog dialog = frontDialog();
        if (dialog != null) {
            View dialogView = dialog.getWindow().getDecorView();
            // A translucent black scrim goes over the activity, then the dialog is drawn centred.
            // For example, a 360x640 window and a 300x200 dialog put the dialog at (30, 220).
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((width - dialogView.getWidth()) / 2f, (height - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        // The result of mkdirs is ignored. A file with no parent directory throws a
        // NullPointerException here.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
