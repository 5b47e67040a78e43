/*
 * Home screen of the album app. Its buttons lead to the photo, video and voice albums, the camera
 * and recorders, the user center, and an importer that copies picked gallery files into the app's
 * own storage. On first show it asks ShareTrace for install data, and only after that callback
 * loads version info, user info and an ad. A loading dialog stays up until the three counted
 * requests report back. When start protection is on, it launches the gesture verify screen with
 * request 1009 and closes itself unless that returns RESULT_OK.
 */
package com.velvira.securityalbums.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTrace;
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseActivity;
import com.velvira.securityalbums.bean.AdResult;
import com.velvira.securityalbums.bean.AppConfiguration;
import com.velvira.securityalbums.bean.CheckVersionResult;
import com.velvira.securityalbums.bean.HttpCallBackImpl;
import com.velvira.securityalbums.bean.UpdateVersionResult;
import com.velvira.securityalbums.bean.UserInfoResult;

import app.core.main.constants.AppConstants;
import app.ui.dialog.RegisterHintDialog;
import app.ui.dialog.UpgradeDialog;
import app.navigation.IntentNavigator;
import app.navigation.UserManager;
import app.settings.AppSettings;
import app.core.common.util.AppUtils;
import app.core.common.util.DateFormatter;
import app.gallery.core.utils.GalleryImageLoader;
import app.core.common.util.HttpApi;
import app.core.common.util.ScreenUtils;
import app.gallery.core.utils.SignatureUtils;
import app.core.common.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

import f.f.a.f.a.e.PickedFiles;
import f.h.a.a.AlbumPicker;
import f.h.a.a.o.MediaFileType;

public class MainActivity extends AppBaseActivity {
    public static final String ARG_FINISH_FLAG = "arg_finish_flag";
    /**
     * Read and write external storage, checked only for action 300 in ensurePermission.
     */
    private static final String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * True while a first back press waits for a second one; see scheduleExitTimer.
     */
    private boolean exitPending = true;
    private Runnable exitRunnable;

    private ImageView adView;
    private app.permission.core.PermissionHelper permissionHelper;
    private String helpUrl;
    /**
     * Action code recorded before a permission request (700 picture taking, 100 video recording,
     * 200 audio recording, as in openByType) and replayed by onRequestPermissionsResult.
     */
    private int pendingAction;
    private ImageView userEntryView;

    //判断签名信息
    private boolean isSignatureValid() {
        // Returns true, so no check is made, when there is no configuration, no stored signature
        // value, or the installed signature cannot be read. Only a readable signature whose digest
        // differs from the stored value gives false.
        AppConfiguration configuration = AppSettings.getInstance().getAppConfiguration();
        if (configuration == null || TextUtils.isEmpty(configuration.getSi()))
            return true; // 没有，则默认正确
        String realSi = AppUtils.getSignature(getBaseContext());
        if (TextUtils.isEmpty(realSi))
            return true;
        realSi = SignatureUtils.digest(realSi);
        return configuration.getSi().equals(realSi);
    }


    private void initInstallTrace() {
        // Either callback goes on to loadStartupData, so startup loading waits for this lookup
        // whether it succeeds or fails.
        ShareTrace.getInstallTrace(new ShareTraceInstallListener() {
            @Override
            public void onInstall(AppData appData) {
                if (appData.paramsData != null) {
                    UserManager.getInstance().setInstallParams(appData.paramsData);
                }
                loadStartupData();
            }

            @Override
            public void onError(int code, String message) {
                loadStartupData();
            }
        });
    }

    @Override
    public Resources getResources() {//还原字体大小
        Resources res = super.getResources();
        // Any font scale other than 1 resets the configuration to defaults, so the app's text
        // ignores the system font size setting.
        if (res.getConfiguration().fontScale != 1) {
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    private void loadStartupData() {
        // onLoadStepDone hides this dialog once the three counted callbacks arrive; loadAd does
        // not count toward it.
        showLoadingDialog("");
        checkVersion();
        loadUserInfo();
        loadAd();
    }

    /**
     * Each of the three counted requests (check version, update version, user info) calls
     * onLoadStepDone once, on success or on failure, so the third call hides the dialog. The count
     * is never reset.
     */
    private int loadedCount = 0;


    private void onLoadStepDone() {
        loadedCount++;
        if (loadedCount == 3) {
            hideLoadingDialog();
        }
    }

    @Override
    public void initVariables() {
        permissionHelper = new app.permission.core.PermissionHelper(this);
        AppConfiguration config = AppSettings.getInstance().getAppConfiguration();
        // Falls back to an empty string when no configuration is stored; openByType uses it as the
        // help center URL for action 1200.
        helpUrl = config == null ? "" : config.getHelpUrl();
        AppSettings.getInstance().setHideMedia(true);
        StorageUtils.prepare(this, true);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        userEntryView = findViewById(R.id.iv_UserEntry);

        View.OnClickListener listener = createNavClickListener();
        userEntryView.setOnClickListener(listener);
        findViewById(R.id.voice).setOnClickListener(v -> {
            if (ensurePermission(200)) {
                openByType(200, "");
            }
        });
        findViewById(R.id.picture).setOnClickListener(v -> {
            // Sets the pending action directly rather than through ensurePermission, so a later
            // grant opens picture taking through openByType 700.
            pendingAction = 700;
            if (permissionHelper.needsRequest(AppConstants.PICTURE_PERMISSIONS)) {
                permissionHelper.request();
            } else {
                AppSettings.getInstance().setShowGuideToTake(false);
                IntentNavigator.openPictureTake(mContext);
            }
        });
        findViewById(R.id.video).setOnClickListener(v -> {
            if (ensurePermission(100)) {
                openByType(100, "");
            }
        });
        findViewById(R.id.go_pic_album).setOnClickListener(listener);
        findViewById(R.id.go_video_album).setOnClickListener(listener);
        findViewById(R.id.go_voice_album).setOnClickListener(listener);
        findViewById(R.id.add_pic).setOnClickListener(listener);

        adView = findViewById(R.id.ad);
        // The banner fills the screen width less 30dp at a 64:9 ratio. For example, 1050 px wide
        // gives 1050 * 9 / 64 = 147 px high after integer division.
        int width = ScreenUtils.getScreenWidth(MainActivity.this) - ScreenUtils.dp2px(MainActivity.this, 30.0F);
        int height = width * 9 / 64;
        ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        // Request 1009 is answered in onActivityResult, which finishes this activity unless the
        // pattern was verified.
        if (AppSettings.getInstance().isProtectStart()) {
            IntentNavigator.openGesturePsdVerify(mContext, false, false, 1009);
        }
    }

    /**
     * 启动退出计时器
     */
    private void scheduleExitTimer() {
        // On the first press this posts a runnable that ends the pending window after 2000 ms. A
        // second press before it runs finds exitRunnable set and clears exitPending, which lets
        // onKeyDown finish.
        if (exitRunnable == null) {
            exitRunnable = new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                    // Clearing the reference makes the next press start a fresh 2-second window.
                    exitRunnable = null;
                }
            };
            exitPending = true;
            getHandler().postDelayed(exitRunnable, 2000);
        } else {
            exitPending = false;
        }
    }

    /**
     * 取消退出计时器
     */
    private void cancelExitTimer() {
        // Removes the pending runnable so it does not run after the activity finishes.
        if (getHandler() != null && exitRunnable != null) {
            getHandler().removeCallbacks(exitRunnable);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1111:
                if (data != null) {
                    // Paths picked in openAlbumPicker, at most 9. The list index is passed on to
                    // keep names apart when several files are copied in the same second.
                    ArrayList<String> selectedPaths = data.getStringArrayListExtra("selectItems");
                    if (selectedPaths != null && !selectedPaths.isEmpty()) {
                        for (int i = 0; i < selectedPaths.size(); i++) {
                            copyMediaFile(selectedPaths.get(i), i, true);
                        }
                        // Shown after the loop whatever each copy did, because copyMediaFile skips
                        // unusable sources and only logs copy errors.
                        showToast("导入成功");
                    }
                }
                break;
            case 1004:
                break;
            case 1009:
                // Any result other than RESULT_OK from the gesture screen closes the home screen.
                if (resultCode != RESULT_OK) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFirstVisible() {
        initInstallTrace();
        if (!isSignatureValid()) {
            // 签名不一致时，随机延迟若干分钟后执行
            int time = new Random().nextInt(6) + 2;
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    IntentNavigator.openMainOrFinish(mContext, true);
                }
            }, time * 60 * 1000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            scheduleExitTimer();
            // True right after the first press, so that press is consumed with a hint. A second
            // press within 2 seconds reaches the else branch.
            if (exitPending) {
                showToast(getString(R.string.click_to_confirm_exit));
                return true;
            } else {
                cancelExitTimer();
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null)
            return;
        // Lets other screens close the home screen by sending it an intent with this extra set to
        // true.
        boolean finishFlag = intent.getBooleanExtra(ARG_FINISH_FLAG, false);
        if (finishFlag)
            finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0://权限校验
                // Request code 0 runs whatever action was recorded in pendingAction. A denial only
                // shows a hint, and the action is dropped.
                if (permissionHelper.allGranted(grantResults)) {
                    openByType(pendingAction, "");
                } else {
                    permissionHelper.showDeniedHint();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    private void loadUserInfo() {
        HttpApi.fetchUserInfo(MainActivity.this, new HttpCallBackImpl<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult data) {
                // The register hint appears only for guest users, and only while the settings flag
                // allows it.
                UserManager.getInstance().setUserInfo(data.getUserInfo());
                if (UserManager.getInstance().isGuest())
                    if (AppSettings.getInstance().isShowRegisterDialog()) {
                        RegisterHintDialog.newInstance().show(getSupportFragmentManager(), "RegisterHintDialog");
                    }
                onLoadStepDone();
            }

            @Override
            public void onFailure(int errCode, String msg) {
                // A failed lookup clears any stored user info but still counts toward closing the
                // loading dialog.
                UserManager.getInstance().clearUserInfo();
                onLoadStepDone();
            }
        });
    }

    private void openAlbumPicker() {
        // Multiple choice of up to 9 non-hidden images and videos; the result comes back with
        // request 1111.
        AlbumPicker.create().title("导入相册").singleChoice(false).showImages(true).showVideos(true).showHidden(false).maxCount(9).imageLoader(new GalleryImageLoader()).startForResult(this, 1111);
    }

    private void checkVersion() {
        HttpApi.fetchCheckVersion(this, new HttpCallBackImpl<CheckVersionResult>() {
            @Override
            public void onSuccess(CheckVersionResult data) {
                // Both the version data and the step count are handled on the UI thread.
                runOnUiThread(() -> {
                    UserManager.getInstance().setVersionData(data.data);
                    onLoadStepDone();
                });
            }

            @Override
            public void onFailure(int errCode, String msg) {
                onLoadStepDone();
            }
        });
        HttpApi.fetchUpdateVersion(this, new HttpCallBackImpl<UpdateVersionResult>() {
            @Override
            public void onSuccess(UpdateVersionResult data) {
                if (data.data != null) {
                    // enforce == 1 marks the upgrade as forced for the dialog.
                    androidx.fragment.app.DialogFragment dialog = UpgradeDialog.newInstance(data.getData().getContent(), data.getData().enforce == 1, new UpgradeDialog.UpgradeListener() {
                        @Override
                        public boolean onUpgrade(boolean toMarket) {
                            // Both branches open the same download URL; only the returned flag
                            // differs.
                            if (toMarket) {
                                AppUtils.openDownloadUrl(mContext, data.getData().getDownloadUrl());
                                return false;
                            }
                            AppUtils.openDownloadUrl(mContext, data.getData().getDownloadUrl());
                            return true;
                        }

                        @Override
                        public void onClose(boolean force) {

                        }
                    });
                    dialog.show(getViewFragmentManager(), dialog.getClass().getSimpleName());
                }
                // Counts even when no upgrade data came back.
                onLoadStepDone();
            }

            @Override
            public void onFailure(int errCode, String msg) {
                onLoadStepDone();
            }
        });
    }

    private void loadAd() {
        // onLoadStepDone does not count this request, so the loading dialog does not wait for the
        // ad. On failure the banner stays empty with no click handler.
        HttpApi.fetchAd(2, new HttpCallBackImpl<AdResult>() {
            @Override
            public void onSuccess(AdResult data) {
                runOnUiThread(() -> {
                    app.core.common.util.ImageLoader.load(MainActivity.this, data.getData().photoUrl, adView, 0);
                    adView.setOnClickListener(v -> {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        // The ad's jump URL is opened by whatever app handles ACTION_VIEW for it.
                        intent.setData(Uri.parse(data.getData().jumpUrl));
                        startActivity(intent);
                    });
                });
            }

            @Override
            public void onFailure(int errCode, String msg) {
            }
        });
    }


    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    private View.OnClickListener createNavClickListener() {
        return v -> {
            // The album buttons pass 0, 1 and 2 for the photo, video and voice albums.
            switch (v.getId()) {
                case R.id.iv_UserEntry://个人中心
                    AppSettings.getInstance().setShowGuideToUserCenter(false);
                    IntentNavigator.openUser(mContext);
                    break;
                case R.id.add_pic: {//导入相册
                    openAlbumPicker();
                    break;
                }
                case R.id.go_pic_album: {//照片相册
                    IntentNavigator.openMediaView(mContext, 0);
                    break;
                }
                case R.id.go_video_album: {//视频相册
                    IntentNavigator.openMediaView(mContext, 1);
                    break;
                }
                case R.id.go_voice_album: {//语音相册
                    IntentNavigator.openMediaView(mContext, 2);
                    break;
                }
            }
        };
    }

    // 已有权限返回 true；否则发起申请并返回 false
    private boolean ensurePermission(int type) {
        // Unknown types keep granted true, so nothing is requested and the caller goes ahead.
        boolean granted = true;
        switch (type) {
            case 700:
                granted = !permissionHelper.needsRequest(AppConstants.PICTURE_PERMISSIONS);
                pendingAction = 700;
                break;
            case 100:
                granted = !permissionHelper.needsRequest(AppConstants.VIDEO_PERMISSIONS);
                pendingAction = 100;
                break;
            case 200:
                granted = !permissionHelper.needsRequest(AppConstants.VOICE_PERMISSIONS);
                pendingAction = 200;
                break;
            case 300:
                granted = !permissionHelper.needsRequest(STORAGE_PERMISSIONS);
                pendingAction = 300;
                break;

        }
        // The result of the request arrives in onRequestPermissionsResult, which replays
        // pendingAction.
        if (!granted)
            permissionHelper.request();
        return granted;
    }

    private void copyMediaFile(String path, int index, Boolean overwrite) {
        File fromFile = null;
        File toFile = null;
        String fileName = "";
        int fileType = 0;
        // Pictures go to the picture directory with file type 101; videos switch to the video
        // directory with type 100.
        String filePath = StorageUtils.getPictureDir().getAbsolutePath();
        if (!MediaFileType.isVideo(path)) {
            // The name is a timestamp to the second plus the index. For example, index 2 gives
            // IMG_20240101_120000 followed by 2; a video is named like the recorders' clips,
            // VID_20240101120000 followed by 2.
            fileName = "IMG_" + DateFormatter.format("yyyyMMdd_HHmmss", System.currentTimeMillis()) + String.valueOf(index);
            fileType = 101;
        } else {
            filePath = StorageUtils.getVideoDir(this).getAbsolutePath();
            fileType = 100;
            fileName = "VID_" + DateFormatter.format("yyyyMMddHHmmss", System.currentTimeMillis()) + String.valueOf(index);
        }
        fromFile = new File(path);
        toFile = PickedFiles.targetFile(mContext, fileType, filePath, fileName);
        // Missing, non-regular or unreadable sources are skipped silently, and no target directory
        // or file is created.
        if (!fromFile.exists()) {
            return;
        }
        if (!fromFile.isFile()) {
            return;
        }
        if (!fromFile.canRead()) {
            return;
        }
        // Creates the target's directory chain when it is missing; the result of mkdirs is not
        // checked.
        if (!toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }
        // With overwrite true, an existing target is deleted first and then overwritten.
        if (toFile.exists() && overwrite) {
            toFile.delete();
        }

        // Try-with-resources closes both streams. Any I/O error is only logged, so a partly
        // written target file can remain.
        try (FileInputStream fosfrom = new FileInputStream(fromFile);
             FileOutputStream fosto = new FileOutputStream(toFile)) {
            byte bt[] = new byte[1024];
            int c;
            // Copies in 1024-byte chunks until read returns -1 at end of file.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
        } catch (Exception ex) {
            Log.e("readfile", "copy failed", ex);
        }
    }


    /**
     * Types without a case, such as 300, do nothing.
     */
    private void openByType(int type, String title) {
        switch (type) {
            case 700: {
                AppSettings.getInstance().setShowGuideToTake(false);
                IntentNavigator.openPictureTake(mContext);
                break;
            }
            case 100: {
                // The capture-time watermark setting picks which of the two video recorders opens.
                if (AppSettings.getInstance().isCaptureTimeWatermarkEnabled())
                    IntentNavigator.openVideoRecorder2(mContext, true);
                else
                    IntentNavigator.openVideoRecorder(mContext, true);
                break;
            }
            case 1200: {//帮助中心
                IntentNavigator.openWebForResult(mContext, helpUrl, 0);
                break;
            }
            case 200: {
                IntentNavigator.openAudioRecorder(mContext);
                break;
            }
            default:
                break;
        }
    }

}
