/*
 * Static launchers that each build an explicit Intent for one screen, attach that screen's extras
 * under fixed string keys, and start it from the given Context or Activity. Keys such as
 * "arg_is_come_from_app", "arg_file_path" and "input_load_url" must match what the target activity
 * reads, so renaming a key here alone breaks that screen. Some launchers also set a custom enter
 * transition, start the screen for a result with a request code, or put the launch behind a
 * storage permission check or a static flag on the target activity.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.activity.AboutUsActivity;
import com.velvira.securityalbums.activity.AccountManageActivity;
import com.velvira.securityalbums.activity.AudioRecorderActivity;
import com.velvira.securityalbums.activity.BindUserInfoActivity;
import com.velvira.securityalbums.activity.CaptureSettingsActivity;
import com.velvira.securityalbums.activity.FeedBackActivity;
import com.velvira.securityalbums.activity.GesturePsdManagerActivity;
import com.velvira.securityalbums.activity.GesturePsdSetActivity;
import com.velvira.securityalbums.activity.GesturePsdVerifyActivity;
import com.velvira.securityalbums.activity.MainActivity;
import com.velvira.securityalbums.activity.MediaPlayActivity;
import com.velvira.securityalbums.activity.MediaViewActivity;
import com.velvira.securityalbums.activity.OtherSettingsActivity;
import com.velvira.securityalbums.activity.PayActivity;
import com.velvira.securityalbums.activity.PictureTakeActivity;
import com.velvira.securityalbums.activity.SinglePictureViewActivity;
import com.velvira.securityalbums.activity.TakeCashActivity;
import com.velvira.securityalbums.activity.UserActivity;
import com.velvira.securityalbums.activity.VideoRecorder2Activity;
import com.velvira.securityalbums.activity.VideoRecorderActivity;
import com.velvira.securityalbums.activity.WebActivity;
import com.velvira.securityalbums.bean.AppConfiguration;

import app.core.main.constants.AppConstants;
import app.settings.AppSettings;
import app.permission.core.PermissionHelper;

/**
 * Holds no state: every method is static and only builds and fires one Intent, or in one case
 * finishes the caller instead.
 */
public class IntentNavigator {
    public static void openFeedback(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    /**
     * fromApp travels as the boolean extra "arg_is_come_from_app"; openVideoRecorder does the
     * same, while openPictureTake and openAudioRecorder always pass true.
     */
    public static void openVideoRecorder2(Activity activity, boolean fromApp) {
        Intent intent = new Intent(activity, VideoRecorder2Activity.class);
        intent.putExtra("arg_is_come_from_app", fromApp);
        activity.startActivity(intent);
    }

    public static void openVideoRecorder(Activity activity, boolean fromApp) {
        Intent intent = new Intent(activity, VideoRecorderActivity.class);
        intent.putExtra("arg_is_come_from_app", fromApp);
        activity.startActivity(intent);
    }

    public static void openCaptureSettings(Activity activity) {
        Intent intent = new Intent(activity, CaptureSettingsActivity.class);
        activity.startActivity(intent);
    }

    public static void openGesturePsdManager(Activity activity) {
        Intent intent = new Intent(activity, GesturePsdManagerActivity.class);
        activity.startActivity(intent);
    }

    public static void openGesturePsdSet(Activity activity) {
        Intent intent = new Intent(activity, GesturePsdSetActivity.class);
        activity.startActivity(intent);
        // overridePendingTransition must follow startActivity so the slide-up enter and fade-out
        // exit apply to this launch rather than to a later one.
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, android.R.anim.fade_out);
    }

    public static void openOtherSettings(Activity activity) {
        Intent intent = new Intent(activity, OtherSettingsActivity.class);
        activity.startActivity(intent);
    }

    public static void openTakeCash(Activity activity) {
        Intent intent = new Intent(activity, TakeCashActivity.class);
        activity.startActivity(intent);
    }

    public static void openPictureTake(Activity activity) {
        Intent intent = new Intent(activity, PictureTakeActivity.class);
        intent.putExtra("arg_is_come_from_app", true);
        activity.startActivity(intent);
    }

    public static void openPrivacyPolicy(Activity activity) {
        Intent intent = new Intent(activity, WebActivity.class);
        // The page URL comes from the stored AppConfiguration when one exists and its privacy URL
        // is non-empty; a null configuration or an empty URL falls back to the built-in address
        // below.
        AppConfiguration configuration = AppSettings.getInstance().getAppConfiguration();
        String url;
        if (configuration != null && !TextUtils.isEmpty(configuration.getPrivacyUrl())) {
            url = configuration.getPrivacyUrl();
        } else {
            url = "https://www.policyhost.example/ea/private_policy.html";
        }
        // WebActivity reads the page address from "input_load_url", the same key openWebForResult
        // uses.
        intent.putExtra("input_load_url", url);
        activity.startActivity(intent);
    }

    public static void openAccountManage(Activity activity) {
        Intent intent = new Intent(activity, AccountManageActivity.class);
        activity.startActivity(intent);
    }

    public static void openUser(Activity activity) {
        Intent intent = new Intent(activity, UserActivity.class);
        activity.startActivity(intent);
    }

    public static void openMain(Context context, int fragmentId) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void openAccountManagePage(Activity activity) {
        Intent intent = new Intent(activity, AccountManageActivity.class);
        activity.startActivity(intent);
    }

    public static void openAudioRecorder(Activity activity) {
        Intent intent = new Intent(activity, AudioRecorderActivity.class);
        intent.putExtra("arg_is_come_from_app", true);
        activity.startActivity(intent);
    }

    /**
     * With ifVerify true, MainActivity is started with "arg_finish_flag" set; otherwise no screen
     * is started and the calling activity simply finishes, returning to whatever lies beneath it.
     */
    public static void openMainOrFinish(Activity activity, boolean ifVerify) {
        if (ifVerify) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("arg_finish_flag", true);
            activity.startActivity(intent);
        } else {
            activity.finish();
        }
    }

    public static void openSinglePictureView(Activity activity, String path, boolean showMenu) {
        Intent intent = new Intent(activity, SinglePictureViewActivity.class);
        // "arg_file_path" is the same key openMediaPlay uses for the file to show.
        intent.putExtra("arg_file_path", path);
        intent.putExtra("arg_hide_key", showMenu);
        activity.startActivity(intent);
    }

    public static void openMediaView(final Activity activity, int index) {
        PermissionHelper permissionHelper = new PermissionHelper(activity);
        // When the storage permission still has to be granted, only the request is made and the
        // viewer is not opened in this call.
        if (permissionHelper.needsRequest(AppConstants.STORAGE_PERMISSION)) {
            permissionHelper.request();
        } else {
            Intent intent = new Intent(activity, MediaViewActivity.class);
            // index is handed on unchanged under the plain key "index".
            intent.putExtra("index", index);
            activity.startActivity(intent);
        }
    }

    public static void openWebForResult(Activity activity, String url, int requestCode) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("input_load_url", url);
        // The result comes back to the calling activity's onActivityResult under the given
        // requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openAboutUs(Activity activity) {
        Intent intent = new Intent(activity, AboutUsActivity.class);
        activity.startActivity(intent);
    }

    public static void openPay(Context context) {
        Intent intent = new Intent(context, PayActivity.class);
        context.startActivity(intent);
    }

    public static void openMediaPlay(Activity activity, String path, String title) {
        Intent intent = new Intent(activity, MediaPlayActivity.class);
        intent.putExtra("arg_file_path", path);
        intent.putExtra("arg_file_name", title);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, android.R.anim.fade_out);
    }

    public static void openGesturePsdVerify(Activity activity, boolean enableClose,
                                            boolean enableBack, int requestCode) {
        // While the static sIsCreated flag on the verify screen is true, nothing is launched, so
        // repeated calls cannot stack a second verify screen.
        if (GesturePsdVerifyActivity.sIsCreated) {
            return;
        }
        Intent intent = new Intent(activity, GesturePsdVerifyActivity.class);
        intent.putExtra("input_enable_close", enableClose);
        intent.putExtra("input_enable_back", enableBack);
        // A zero request code is replaced, so calling with 0 starts the screen for a result under
        // 1007, while any other value such as 5 is used as given.
        if (requestCode == 0) {
            requestCode = 1007;
        }
        activity.startActivityForResult(intent, requestCode);
        // The enter side uses no_animation, so the verify screen appears without sliding in while
        // the caller fades out.
        activity.overridePendingTransition(R.anim.no_animation, android.R.anim.fade_out);
    }

    public static void openBindUserInfo(Activity activity, int bindType) {
        Intent intent = new Intent(activity, BindUserInfoActivity.class);
        intent.putExtra("bind_type", bindType);
        // bindType goes in "bind_type" and the result always returns under request code 1001.
        activity.startActivityForResult(intent, 1001);
    }
}
