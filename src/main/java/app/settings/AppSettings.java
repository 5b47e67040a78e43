/*
 * Gives typed access to settings kept in a single PreferenceStore, shared as a process-wide
 * instance that init creates once from the application context. Most getters read one key with a
 * fixed default, so an unset key yields that default until a setter stores a value. Every write
 * goes through putValue, which picks the store method from the boxed type of the value, so a key
 * has to be read back with the same type it was written with. Several protect flags, and the
 * gesture retry count and freeze time, depend on whether a gesture password is stored.
 */
package app.settings;

import android.content.Context;
import android.media.CamcorderProfile;
import android.os.Build;
import android.text.TextUtils;

import com.velvira.securityalbums.bean.AppConfiguration;

import com.google.gson.Gson;

public class AppSettings {

    //region KEY
    private static final String K_FLOAT_BALL_RECORD_NO_VOL = "float_ball_record_no_vol";
    private static final String K_REC_MOV_BACKGROUND = "rec_mov_background";
    private static final String K_REC_MOV_SENSITIVE = "rec_mov_sensitive";
    private static final String K_ONE_KEY_AUTO_CAPTURE = "one_key_auto_capture";
    private static final String K_ONE_KEY_AUTO_REC_MOV = "one_key_auto_rec_mov";
    private static final String K_ONE_KEY_AUTO_REC_AUDIO = "one_key_auto_rec_audio";
    private static final String K_ONE_KEY_CAP_CAMERA_SEL = "one_key_cap_camera_sel"; // 前后摄像头选择
    private static final String K_ONE_KEY_MOV_CAMERA_SEL = "one_key_mov_camera_sel";
    private static final String K_VIDEO_RECORD_INCOMPATIBLE = "video_record_incompatible";
    private static final String K_VIDEO_RECORD_WITH_WATER = "video_record_with_water";
    private static final String K_VIDEO_RECORD_TIME_SECTION = "video_record_time_section";
    private static final String K_CAPTURE_TIME_WARK_MARK_SCALE = "capture_time_wark_mark_scale";
    private static final String K_IS_SHOW_REGISTER_DIALOG = "ShowRegiestDialog";//是否显示注册提示
    private static final String K_IS_SHOW_PROTOCOL_DIALOG = "is_show_protocol_dlg";
    private static final String QUICK_CAP_COUNT = "quick_cap_count";
    /**
     * 图片分辨率限制
     */
    private static final String PICTURE_RESOLUTION_LIMIT = "picture_resolution_limit";
    private static final String K_VIDEO_AUTO_PLAY = "enable_video_aoto_play";
    private static final String K_AUDIO_AUTO_PLAY = "enable_audio_aoto_play";
    private static final String K_VIDEO_PREVIEW = "enable_video_preview";
    private static final String K_VIBRATOR_IN_PRIVATE = "enable_vibrator_in_private";
    private static final String K_DOUBLE_CLICK_EXIT_PRIVATE = "enable_double_click_to_exit_private";
    private static final String K_CAPTURE_TIME_WARK_MARK = "enable_capture_time_wark_mark";
    private static final String K_CAPTURE_PREVIEW = "enable_capture_preview";
    private static final String K_HIDE_MEDIA = "enable_hide_media"; //是否隐藏相册中的媒体文件
    //底部使用提示已显示次数
    private static final String BOTTOM_USE_HINT_SHOW_COUNT = "bottom_use_hint_show_count";
    private static final String K_LOGIN_TOKEN = "login_token";
    private static final String K_APP_CONFIGURATION = "app_configuration";
    private static final String K_CONTINUE_TAKE_INTERVAL = "continue_take_interval";
    private static final String K_CAPTURE_CUSTOM_WARK_MARK_ENABLE = "enable_capture_custom_wark_mark";//自定义水印开关
    private static final String K_CAPTURE_CUSTOM_WARK_MARK_POS = "capture_custom_wark_mark_position";//自定义水印位置
    private static final String K_CAPTURE_CUSTOM_WARK_MARK_CONTENT = "capture_custom_wark_mark_content";//自定义水印内容
    private static final String K_CAPTURE_TIME_WARK_MARK_POS = "capture_time_wark_mark_position";
    private static final String K_IS_PROTECT_START = "is_protect_start";
    private static final String K_IS_PROTECT_EXIT = "is_protect_exit";
    private static final String K_IS_PROTECT_MEDIA = "is_protect_media";
    private static final String K_IS_GLOBAL_PROTECT = "is_global_protect";
    private static final String K_IS_SHOW_GUIDE_TO_TAKE = "is_show_guide_to_take";
    private static final String K_IS_SHOW_GUIDE_TO_USER_CENTER = "is_show_guide_to_user_center";
    /**
     * Holds the gesture password string as submitted; an empty value counts as no password for
     * every protect check.
     */
    private static final String K_LOCAL_GESTURE_PSD = "local_gesture_psd";

    /**
     * 视频录制质量
     */
    private static final String K_VIDEO_QUALITY_SEL = "video_quality_sel";
    /**
     * 视频录制分辨率，取值为 {@link CamcorderProfile} 的质量等级
     */
    private static final String K_VIDEO_RESOLUTION_SEL = "video_resolution_sel_v1";
    /**
     * 视频录制朝向
     */
    private static final String K_VIDEO_ORIENTATION_SEL = "video_orientation_sel";
    /**
     * 照片自动保存到媒体库
     */
    private static final String K_PICTURE_AUTO_SAVE_TO_MEDIASTORE = "picture_auto_save_to_media_store";
    /**
     * 文件存储选择
     */
    private static final String K_FILE_STORAGE_SEL = "file_storage_select";
    /**
     * 支付宝账号
     */
    private static final String K_ALIPAY_ACCOUNT = "alipay_account";
    /**
     * 是否显示过 新动态 新功能 提示
     */
    private static final String K_SHOW_NEW_SETTINGS_LABEL_V4 = "show_new_settings_label_v4";
    /**
     * 手势密码开始冻结的时间
     */
    private static final String K_LOCAL_GESTURE_FREEZE_TIME = "local_gesture_freeze_time";
    /**
     * Holds the attempts left; only resetGestureRetryCount and decrementGestureRetryCount write
     * it.
     */
    private static final String K_LOCAL_GESTURE_RETRY_COUNT = "local_gesture_retry_count";
    private static final String K_CAPTURE_INCOMPATIBLE = "capture_incompatible";
    //endregion

    public static AppSettings instance;
    /**
     * Backing store for every key in this class; all reads and writes go through it.
     */
    public PreferenceStore prefs;

    public AppSettings(Context ctx) {
        prefs = new PreferenceStore(ctx);
    }

    /**
     * Only the first call creates the instance, and later calls are ignored even with another
     * context. Using getApplicationContext keeps the long-lived singleton from holding the
     * caller's own context.
     */
    public synchronized static void init(Context ctx) {
        if (instance == null) {
            instance = new AppSettings(ctx.getApplicationContext());
        }
    }

    /**
     * Returns null until init has run, so init must come first for callers that use the result
     * directly.
     */
    public synchronized static AppSettings getInstance() {
        return instance;
    }

    /**
     * @deprecated use {@link #getInstance()} instead.
     */
    @Deprecated
    public synchronized static AppSettings getInstanceCompat(Context ctx) {
        // ctx is not used; the result is the same singleton that getInstance returns, which is
        // null before init.
        return instance;
    }

    public boolean isShowProtocolDialog() {
        // True until disableProtocolDialog writes false; no method in this class writes it back to
        // true.
        return getBooleanValue(K_IS_SHOW_PROTOCOL_DIALOG, true);
    }

    public void disableProtocolDialog() {
        putValue(K_IS_SHOW_PROTOCOL_DIALOG, false);
    }

    public int getPictureResolutionLimit() {
        return getIntValue(PICTURE_RESOLUTION_LIMIT, 6000);
    }

    public void setPictureResolutionLimit(int limit) {
        putValue(PICTURE_RESOLUTION_LIMIT, limit);
    }

    public int getQuickCapCount() {
        return getIntValue(QUICK_CAP_COUNT, 0);
    }

    public void setQuickCapCount(int count) {
        putValue(QUICK_CAP_COUNT, count);
    }

    public boolean isShowRegisterDialog() {
        return getBooleanValue(K_IS_SHOW_REGISTER_DIALOG, true);
    }

    public void setShowRegisterDialog(boolean val) {
        putValue(K_IS_SHOW_REGISTER_DIALOG, val);
    }


    public boolean isAudioAutoPlay() {
        return getBooleanValue(K_AUDIO_AUTO_PLAY, true);
    }

    public String getStringValue(String key, String defVal) {
        return prefs.getString(key, defVal);
    }

    public boolean getBooleanValue(String key, boolean defVal) {
        return prefs.getBoolean(key, defVal);
    }


    public void setHideMedia(boolean hideMedia) {
        putValue(K_HIDE_MEDIA, hideMedia);
    }

    public boolean isHideMedia() {
        return getBooleanValue(K_HIDE_MEDIA, false);
    }

    public boolean isVideoPreviewEnabled() {
        return getBooleanValue(K_VIDEO_PREVIEW, true);
    }

    public void setVideoPreviewEnabled(boolean enabled) {
        putValue(K_VIDEO_PREVIEW, enabled);
    }

    public boolean isCapturePreviewEnabled() {
        return getBooleanValue(K_CAPTURE_PREVIEW, true);
    }

    public void setCapturePreviewEnabled(boolean enabled) {
        putValue(K_CAPTURE_PREVIEW, enabled);
    }

    public boolean shouldShowBottomUseHint() {
        // Reading has a side effect. The first three calls see 0, 1 and 2, store 1, 2 and 3, and
        // return true; every later call returns false without writing.
        int count = getIntValue(BOTTOM_USE_HINT_SHOW_COUNT, 0);
        if (count < 3) {
            putValue(BOTTOM_USE_HINT_SHOW_COUNT, count + 1);
            return true;
        } else {
            return false;
        }
    }

    public boolean isVideoAutoPlay() {
        return getBooleanValue(K_VIDEO_AUTO_PLAY, true);
    }

    public boolean isVibratorInPrivate() {
        return getBooleanValue(K_VIBRATOR_IN_PRIVATE, true);
    }

    public boolean isDoubleClickExitPrivate() {
        return getBooleanValue(K_DOUBLE_CLICK_EXIT_PRIVATE, false);
    }

    public boolean isCaptureTimeWatermarkEnabled() {
        return getBooleanValue(K_CAPTURE_TIME_WARK_MARK, false);
    }

    public int getCaptureTimeWatermarkScale() {
        return getIntValue(K_CAPTURE_TIME_WARK_MARK_SCALE, 100);
    }

    public boolean isVideoRecordWithWater() {
        return getBooleanValue(K_VIDEO_RECORD_WITH_WATER, false);
    }

    public void setCaptureTimeWatermark(boolean val) {
        putValue(K_CAPTURE_TIME_WARK_MARK, val);
    }

    public int getCaptureTimeWatermarkPosition() {
        return getIntValue(K_CAPTURE_TIME_WARK_MARK_POS, 3);
    }

    public int getIntValue(String key, int defVal) {
        // Any exception thrown by the store's getInt is swallowed and defVal returned; the
        // boolean, string and long readers in this class have no such guard.
        try {
            return prefs.getInt(key, defVal);
        } catch (Exception e) {
        }
        return defVal;
    }

    public void setDoubleClickExitPrivate(boolean exit) {
        putValue(K_DOUBLE_CLICK_EXIT_PRIVATE, exit);
    }

    /**
     * 是否允许一键隐私录制
     */
    public boolean isOneKeyAutoRecMov() {
        return getBooleanValue(K_ONE_KEY_AUTO_REC_MOV, false);
    }

    public void setGlobalProtect(boolean protect) {
        putValue(K_IS_GLOBAL_PROTECT, protect);
    }

    public boolean isGlobalProtect() {
        // Needs both the stored flag and a non-empty gesture password, so clearing the password
        // turns this off without changing the stored flag; isProtectMedia, isProtectStart and
        // isProtectExit follow the same rule.
        return getBooleanValue(K_IS_GLOBAL_PROTECT, false) && hasGesturePsd();
    }

    // 指定机型始终视为不兼容，其余机型在 Android 10 以下默认不兼容
    public boolean isCaptureIncompatible() {
        // A stored value always wins, and the expression only supplies the default. The ternary
        // binds last, so its condition is the whole && expression: on another model the default is
        // true with SDK 28 and false with SDK 29, and on the two listed models it is true at any
        // SDK.
        return getBooleanValue(K_CAPTURE_INCOMPATIBLE, !"NOH-AN00".equals(Build.MODEL) && !"LIO-AN00".equals(Build.MODEL) ? Build.VERSION.SDK_INT < 29 : true);
    }

    public boolean isVideoRecordIncompatible() {
        return getBooleanValue(K_VIDEO_RECORD_INCOMPATIBLE, false);
    }

    public long getVideoRecordTimeSection() {
        // The default 1200 * 1000L is computed as a long, 1,200,000, and it is returned only while
        // no value is stored.
        return getLongValue(K_VIDEO_RECORD_TIME_SECTION, 1200 * 1000L);
    }

    public void setRecMovSensitive(boolean enableSensitive) {
        putValue(K_REC_MOV_SENSITIVE, enableSensitive);
    }

    public void setContinueTakeInterval(int interval) {
        putValue(K_CONTINUE_TAKE_INTERVAL, interval);
    }

    public void setProtectMedia(boolean protectMedia) {
        putValue(K_IS_PROTECT_MEDIA, protectMedia);
    }

    public boolean isProtectMedia() {
        return getBooleanValue(K_IS_PROTECT_MEDIA, false) && hasGesturePsd();
    }

    public void setProtectStart(boolean protect) {
        putValue(K_IS_PROTECT_START, protect);
    }

    public boolean isProtectStart() {
        return getBooleanValue(K_IS_PROTECT_START, false) && hasGesturePsd();
    }

    public boolean isProtectExit() {
        return getBooleanValue(K_IS_PROTECT_EXIT, false) && hasGesturePsd();
    }

    public void setShowGuideToTake(boolean show) {
        putValue(K_IS_SHOW_GUIDE_TO_TAKE, show);
    }

    public void setShowGuideToUserCenter(boolean show) {
        putValue(K_IS_SHOW_GUIDE_TO_USER_CENTER, show);
    }

    public void setPictureAutoSaveToMediaStore(boolean autoSave) {
        putValue(K_PICTURE_AUTO_SAVE_TO_MEDIASTORE, autoSave);
    }

    public void setProtectExit(boolean protect) {
        putValue(K_IS_PROTECT_EXIT, protect);
    }

    public String getLoginToken() {
        return prefs.getString(K_LOGIN_TOKEN, "");
    }

    public void setLoginToken(String token) {
        putValue(K_LOGIN_TOKEN, token);
    }

    public String getAlipayAccount() {
        // Gives an empty string when no account is stored; setAlipayAccount(null) keeps the old
        // value because putValue ignores null.
        return getStringValue(K_ALIPAY_ACCOUNT, "");
    }

    public void setAlipayAccount(String alipayAccount) {
        putValue(K_ALIPAY_ACCOUNT, alipayAccount);
    }

    public void setFileStorageSelect(int sel) {
        putValue(K_FILE_STORAGE_SEL, sel);
    }

    public void setCustomWarkMark(boolean customwarkMark) {
        putValue(K_CAPTURE_CUSTOM_WARK_MARK_ENABLE, customwarkMark);
    }

    public String getCustomWarkMarkContent() {
        return getStringValue(K_CAPTURE_CUSTOM_WARK_MARK_CONTENT, "");
    }

    public int getCustomWarkMarkPos() {
        return getIntValue(K_CAPTURE_CUSTOM_WARK_MARK_POS, 0);
    }

    public boolean isPictureAutoSaveToMediaStore() {
        return getBooleanValue(K_PICTURE_AUTO_SAVE_TO_MEDIASTORE, false);
    }

    public int getFileStorageSelect() {
        return getIntValue(K_FILE_STORAGE_SEL, 0);
    }

    public void setShowNewSettingsLabel(boolean show) {
        putValue(K_SHOW_NEW_SETTINGS_LABEL_V4, show);
    }

    public void setVideoQuality(int quality) {
        putValue(K_VIDEO_QUALITY_SEL, quality);
    }

    public float getVideoScale() {

        // Maps the stored quality choice to a scale: 1 gives 0.5, 2 gives 0.2, and 0 (the default)
        // or any other value gives 0.8.
        switch (getVideoQuality()) {
            case 1:
                return 0.5f;
            case 2:
                return 0.2f;
            default:
                return 0.8f;
        }
    }

    public void setVideoOrientation(int orientation) {
        putValue(K_VIDEO_ORIENTATION_SEL, orientation);
    }

    public int getVideoOrientation() {
        return getIntValue(K_VIDEO_ORIENTATION_SEL, 0);
    }

    public int getOneKeyCapCameraSel() {
        return getIntValue(K_ONE_KEY_CAP_CAMERA_SEL, 0);
    }

    public boolean isOneKeyAutoCapture() {
        return getBooleanValue(K_ONE_KEY_AUTO_CAPTURE, false);
    }

    public boolean isOneKeyAutoRecAudio() {
        return getBooleanValue(K_ONE_KEY_AUTO_REC_AUDIO, false);
    }

    public boolean isFloatBallRecordNoVolume() {
        return getBooleanValue(K_FLOAT_BALL_RECORD_NO_VOL, false);
    }

    public int getVideoQuality() {
        return getIntValue(K_VIDEO_QUALITY_SEL, 0);
    }

    public boolean isCaptureCustomWatermark() {
        return getBooleanValue(K_CAPTURE_CUSTOM_WARK_MARK_ENABLE, false);
    }

    public int getVideoResolution() {
        // -1 means no choice is stored. In that case 1080P is picked if
        // CamcorderProfile.hasProfile reports it, else 720P if reported, else 480P. This fallback
        // is not saved, so it is worked out again on each call, while a stored value is returned
        // as it is.
        int videoResoltionSel = getIntValue(K_VIDEO_RESOLUTION_SEL, -1);
        if (videoResoltionSel == -1) {
            if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P)) {
                videoResoltionSel = CamcorderProfile.QUALITY_1080P;
            } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
                videoResoltionSel = CamcorderProfile.QUALITY_720P;
            } else {
                videoResoltionSel = CamcorderProfile.QUALITY_480P;
            }
        }
        return videoResoltionSel;
    }

    public void setVideoResolution(int resolution) {
        putValue(K_VIDEO_RESOLUTION_SEL, resolution);
    }

    public int getOneKeyMovCameraSel() {
        return getIntValue(K_ONE_KEY_MOV_CAMERA_SEL, 0);
    }

    public AppConfiguration getAppConfiguration() {
        // An unset key parses "{}" into an AppConfiguration whose fields keep Gson's defaults; a
        // new Gson parses the JSON on every call, and malformed stored JSON makes fromJson throw
        // JsonSyntaxException.
        String json = getStringValue(K_APP_CONFIGURATION, "{}");
        return new Gson().fromJson(json, AppConfiguration.class);
    }

    public int getContinueTakeInterval() {
        return getIntValue(K_CONTINUE_TAKE_INTERVAL, 60);
    }

    public void setLocalGesturePsd(String psd) {
        // putValue drops a null password and keeps the previous one; an empty string is stored and
        // makes hasGesturePsd false.
        putValue(K_LOCAL_GESTURE_PSD, psd);
    }

    public void setVideoRecordTimeSection(long time) {
        // time is a long, so it is boxed to Long and stored with putLong, which matches
        // getLongValue in getVideoRecordTimeSection.
        putValue(K_VIDEO_RECORD_TIME_SECTION, time);
    }

    public void setLocalGestureFreezeTime(long time) {
        // The lock presenter writes a System.currentTimeMillis timestamp here;
        // getLocalGestureFreezeTime reads it back and gives 0 when it was never set.
        putValue(K_LOCAL_GESTURE_FREEZE_TIME, time);
    }

    public String getLocalGesturePsd() {
        return getStringValue(K_LOCAL_GESTURE_PSD, "");
    }

    public boolean hasGesturePsd() {
        // TextUtils.isEmpty treats null and "" alike, so a missing key and an empty stored
        // password both count as no password.
        return !TextUtils.isEmpty(getLocalGesturePsd());
    }

    public long getLocalGestureFreezeTime() {
        return getLongValue(K_LOCAL_GESTURE_FREEZE_TIME, 0L);
    }

    public boolean isRecMovSensitive() {
        return getBooleanValue(K_REC_MOV_SENSITIVE, false);
    }

    public void resetGestureRetryCount() {
        // 5 matches the default that decrementGestureRetryCount reads, so a reset and a key that
        // was never set behave the same.
        putValue(K_LOCAL_GESTURE_RETRY_COUNT, 5);
    }

    public int decrementGestureRetryCount() {
        // Reads, decrements and writes back. With nothing stored, five calls return 4, 3, 2, 1 and
        // 0; there is no lower bound, so a sixth call returns -1 and stores it.
        int c = getIntValue(K_LOCAL_GESTURE_RETRY_COUNT, 5);
        c--;
        putValue(K_LOCAL_GESTURE_RETRY_COUNT, c);
        return c;
    }

    public boolean isRecMovBackground() {
        return getBooleanValue(K_REC_MOV_BACKGROUND, false);
    }

    /**
     * A null value returns before any edit, so this cannot remove a key. Integer, Boolean, String,
     * Float and Long each pick the matching editor method; any other type, such as a Double,
     * throws IllegalArgumentException before apply is called, so nothing is written.
     */
    public final void putValue(String key, Object val) {
        if (val == null) {
            return;
        }
        PreferenceStore.Editor editor = prefs.edit();
        if (val instanceof Integer) {
            editor.putInt(key, (Integer) val);
        } else if (val instanceof Boolean) {
            editor.putBoolean(key, (Boolean) val);
        } else if (val instanceof String) {
            editor.putString(key, (String) val);
        } else if (val instanceof Float)
            editor.putFloat(key, (Float) val);
        else if (val instanceof Long) {
            editor.putLong(key, (Long) val);
        } else
            throw new IllegalArgumentException("unknown type");
        editor.apply();
    }

    public long getLongValue(String key, long defVal) {
        return prefs.getLong(key, defVal);
    }

}
