package com.velvira.securityalbums.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.velvira.securityalbums.AppRunner;
import com.velvira.securityalbums.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import app.core.common.util.StorageUtils;
import app.core.main.constants.AppConstants;
import app.core.main.media.AudioListFragment;
import app.core.main.media.PictureListFragment;
import app.navigation.UserManager;
import app.settings.AppSettings;
import app.ui.dialog.TipPopup;
import app.videolist.VideoListFragment;

import org.song.videoplayer.DemoQSVideoView;

import stubs.backend.BackendStub;

/** Jobs 3 to 8 and 20: import, the album's three tabs, the picture pager, the players, hiding media. */
@RunWith(RobolectricTestRunner.class)
public class MediaAlbumTest {
    /**
     * GregorianCalendar counts months from 0, so month 4 is the fifth month.
     */
    private static final long DAY2 = new GregorianCalendar(2024, 4, 2, 12, 0).getTimeInMillis();
    private static final long HOUR = 3600_000L;
    private Context ctx;

    @Before
    public void setUp() {
        AppRunner.startBackend();
        ctx = RuntimeEnvironment.getApplication();
        // Granted before any screen opens, so the storage permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.STORAGE_PERMISSION);
    }

    private static MainActivity main() {
        MainActivity main = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Returns only once user info is set, and fails after 10 s otherwise.
        AppRunner.idleUntil(() -> UserManager.getInstance().getUserInfo() != null);
        return main;
    }

    private static MediaViewActivity album(int buttonId) {
        MainActivity main = main();
        main.findViewById(buttonId).performClick();
        return AppRunner.next(main);
    }

    private static <F> F tab(MediaViewActivity album, Class<F> cls) {
        // Returns the first fragment of that class, or null when the album has none.
        for (Object fragment : album.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return cls.cast(fragment);
            }
        }
        return null;
    }

    private static File file(File dir, String name, int kib, long time) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Names ending in jpg get a real 4x4 JPEG so they decode, and kib is ignored for them.
            // Other files are kib KiB of zeros, so 200 gives 204800 bytes.
            if (name.endsWith("jpg")) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write(new byte[kib * 1024]);
            }
        }
        // The result of setLastModified is ignored. The day grouping and ordering checked below
        // depend on it taking effect.
        file.setLastModified(time);
        return file;
    }

    private static View withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Matches views whose text contains the given text, ignoring case, and takes the first.
        // Throws IndexOutOfBoundsException when no view matches.
        return found.get(0);
    }

    /**
     * Depth-first: the view itself, then its children in order. Returns null when nothing matches.
     */
    private static <V extends View> V find(View view, Class<V> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void importCopiesThePickedFilesIntoTheVault() throws IOException {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        for (String name : new String[]{"a.jpg", "b.jpg", "c.mp4", "d.mp4", "e.jpg", "f.txt"}) {
            // Each file sits its name's first char code in hours before DAY2, so 'a' is 97 h back
            // and 'f' 102 h back. Videos are 200 KiB and the rest 2 KiB.
            file(dcim, name, name.endsWith("mp4") ? 200 : 2, DAY2 - name.charAt(0) * HOUR);
        }
        MainActivity main = main();
        main.findViewById(R.id.add_pic).performClick();
        Intent pickIntent = shadowOf(main).peekNextStartedActivity();
        Activity picker = AppRunner.next(main);
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        // Five of the six files are offered; the .txt is not.
        assertEquals(5, grid.getCount());
        for (int i = 0; i < 4; i++) {
            // The first four grid items are picked: two pictures and two videos, as the counts
            // below check.
            grid.performItemClick(null, i, i);
        }
        withText(picker, "确定(4/9)").performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver results, so the picker's result is handed to main by hand.
        shadowOf(main).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, StorageUtils.getPictureDir().list((d, n) -> n.endsWith(".jpg")).length);
        assertEquals(2, StorageUtils.getVideoDir(ctx).list((d, n) -> n.endsWith(".mp4")).length);

        // Opening the video album renames both videos to carry their duration, and keeps both.
        main.findViewById(R.id.go_video_album).performClick();
        VideoListFragment videos = tab(AppRunner.next(main), VideoListFragment.class);
        AppRunner.idleUntil(() -> videos.adapter.getGroupCount() > 0);
        assertEquals(2, videos.adapter.getChildrenCount(0));
        // The shadow retriever knows no duration for these files, so both new names end in _0.
        assertEquals(2, StorageUtils.getVideoDir(ctx).list((d, n) -> n.endsWith("_0.mp4")).length);
    }

    @Test
    public void mediaProtectionAsksTheGestureAndClosesWithoutIt() {
        AppSettings.getInstance().setLocalGesturePsd("0123");
        AppSettings.getInstance().setProtectMedia(true);
        MediaViewActivity album = album(R.id.go_voice_album);
        assertEquals(2, album.viewPager.getCurrentItem());
        Intent check = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(GesturePsdVerifyActivity.class.getName(), check.getComponent().getClassName());
        shadowOf(album).receiveResult(check, Activity.RESULT_CANCELED, null);
        assertTrue(album.isFinishing());
    }

    @Test
    public void videoTabGroupsByDayDeletesTheSelectedAndPlays() throws IOException {
        File dir = StorageUtils.getVideoDir(ctx);
        File v1 = file(dir, "VID_1.mp4", 200, DAY2);
        file(dir, "VID_2.mp4", 150, DAY2 - HOUR);
        file(dir, "VID_3.mp4", 120, DAY2 - 24 * HOUR);
        file(dir, "VID_4.mp4", 99, DAY2 + HOUR); // under 100 KiB: never listed, so never renamed
        // Two names alike but in their third part: both keep it when their duration is put in.
        file(dir, "VID_5_a_9.mp4", 101, DAY2 - 48 * HOUR);
        file(dir, "VID_5_b_9.mp4", 101, DAY2 - 48 * HOUR);
        // The duration is registered under both the old and the renamed path, so the listing still
        // reads 65000 ms, shown as 01:05.
        ShadowMediaMetadataRetriever.addMetadata(v1.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ShadowMediaMetadataRetriever.addMetadata(dir + "/VID_1_65000.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        MediaViewActivity album = album(R.id.go_video_album);
        assertEquals(1, album.viewPager.getCurrentItem());
        VideoListFragment videos = tab(album, VideoListFragment.class);
        AppRunner.idleUntil(() -> videos.adapter.getGroupCount() > 0);

        ExpandableListView list = videos.listView;
        // Only the newest day starts expanded.
        assertTrue(list.isGroupExpanded(0) && !list.isGroupExpanded(1));
        // Sizes show in KiB with one decimal, so 204800 bytes is 200.0KB.
        assertTrue(AppRunner.texts(album).toString(), AppRunner.texts(album).containsAll(Arrays.asList(
                "2024-05-02", "VID_1_65000.mp4", "200.0KB", "01:05", "VID_2_0.mp4", "150.0KB", "2024-05-01")));

        // A tap outside select mode plays the video.
        String played = videos.adapter.getChild(0, 0).getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(played), new ShadowMediaPlayer.MediaInfo(65000, 0));
        // Row 0 is the group header, so the first video of the newest day is row 1.
        list.getChildAt(1).performClick();
        MediaPlayActivity player = AppRunner.next(album);
        AppRunner.idle();
        assertTrue(((DemoQSVideoView) player.findViewById(R.id.video_player)).isPlaying());

        // Select mode: nothing selected deletes nothing; then one item and the whole older day.
        videos.selectButton.performClick();
        // Deleting with nothing selected opens no confirmation popup.
        videos.selectCountView.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        list.getChildAt(2).performClick();
        AppRunner.idle();
        // Row 3 is the header of the collapsed older day. Its select-all takes the whole day,
        // which with the item above makes two.
        list.getChildAt(3).findViewById(R.id.media_tv_select_all).performClick();
        assertEquals("删除(2)", videos.selectCountView.getText().toString());
        videos.selectCountView.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.confirm_btn).performClick();
        // Two groups remain: the newest day without VID_2, and the day holding the two VID_5
        // files.
        AppRunner.idleUntil(() -> videos.adapter.getGroupCount() == 2);
        List<String> left = Arrays.asList(dir.list());
        left.sort(null);
        // The order of dir.list() is unspecified, hence the sort. ".nomedia" sorts first because
        // '.' comes before letters.
        assertEquals(Arrays.asList(".nomedia", "VID_1_65000.mp4", "VID_4.mp4", "VID_5_a_0.mp4", "VID_5_b_0.mp4"), left);
    }

    @Test
    public void pictureTabPagesThePicturesAndShares() throws IOException {
        // With no pictures yet there is nothing to share.
        SinglePictureViewActivity empty = AppRunner.launch(new Intent(ctx, SinglePictureViewActivity.class));
        empty.findViewById(R.id.iv_Right).performClick();
        assertNull(shadowOf(empty).getNextStartedActivity());
        File dir = StorageUtils.getPictureDir();
        for (int i = 1; i <= 3; i++) {
            // Each picture is one more hour back, so IMG_1 is the newest.
            file(dir, "IMG_" + i + ".jpg", 0, DAY2 - i * HOUR);
        }
        MediaViewActivity album = album(R.id.go_pic_album);
        assertEquals(0, album.viewPager.getCurrentItem());
        PictureListFragment pictures = tab(album, PictureListFragment.class);
        AppRunner.idleUntil(() -> pictures.adapter.getItemCount() == 3);
        // Position 1 is IMG_2, the second newest, as the title (2/3) checks.
        pictures.listView.findViewHolderForAdapterPosition(1).itemView.performClick();
        SinglePictureViewActivity pager = AppRunner.next(album);
        AppRunner.idleUntil(() -> pager.titleView.getText().length() > 0);
        assertEquals("IMG_2.jpg(2/3)", pager.titleView.getText().toString());
        pager.viewPager.setCurrentItem(2);
        assertEquals("IMG_3.jpg(3/3)", pager.titleView.getText().toString());
        pager.findViewById(R.id.iv_Right).performClick();
        Intent share = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share must grant read access to its content URI. The query reads it back, with
        // column 0 as the name and column 1 as the size.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (Cursor shared = ctx.getContentResolver().query(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM), null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals("IMG_3.jpg", shared.getString(0));
            assertEquals(new File(dir, "IMG_3.jpg").length(), shared.getLong(1));
        }
    }

    @Test
    public void audioTabPlaysTheTappedRecording() throws IOException {
        File dir = StorageUtils.getAudioDir(ctx);
        file(dir, "REC_1.m4a", 1, DAY2 - HOUR);
        File newer = file(dir, "REC_2.m4a", 1, DAY2);
        // Only the newer recording gets a duration. It is listed first, at position 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(newer.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaViewActivity album = album(R.id.go_voice_album);
        AudioListFragment audio = tab(album, AudioListFragment.class);
        AppRunner.idleUntil(() -> audio.adapter.getItemCount() == 2);
        audio.listView.findViewHolderForAdapterPosition(0).itemView.performClick();
        AudioPlayActivity player = AppRunner.next(album);
        assertEquals(newer.getPath(), player.filePath);
        assertEquals("REC_2.m4a", player.fileName);
        AppRunner.idleFor(600);
        assertTrue(player.player.isPlaying());
    }

    private static OtherSettingsActivity otherSettings() {
        MainActivity main = main();
        main.findViewById(R.id.iv_UserEntry).performClick();
        Activity user = AppRunner.next(main);
        user.findViewById(R.id.fav_setting).performClick();
        return AppRunner.next(user);
    }

    @Test
    public void onlyVipsMayShowTheMedia() {
        OtherSettingsActivity settings = otherSettings();
        File marker = new File(StorageUtils.getPictureDir(), ".nomedia");
        // Media starts hidden: the switch is on and the marker file exists.
        assertTrue(settings.hideMediaSwitch.isChecked() && marker.exists());
        // Without VIP, two taps leave the switch off while the setting stays hidden and the marker
        // is kept.
        settings.hideMediaSwitch.performClick();
        settings.hideMediaSwitch.performClick();
        AppRunner.idleFor(600);
        assertTrue(AppRunner.texts(settings).contains(ctx.getString(R.string.only_vip_can_use)));
        assertFalse(settings.hideMediaSwitch.isChecked());
        // The thumb is drawn where the state is: on the off side.
        Canvas canvas = new Canvas();
        settings.hideMediaSwitch.draw(canvas);
        assertTrue(shadowOf(canvas).getDrawnCircle(0).centerX < settings.hideMediaSwitch.getWidth() / 2f);
        assertTrue(AppSettings.getInstance().isHideMedia() && marker.exists());
    }

    @Test
    public void vipSwitchesMoveTheMarkersAndPersist() {
        BackendStub.setVip(null, true);
        OtherSettingsActivity settings = otherSettings();
        File[] markers = {new File(StorageUtils.getPictureDir(), ".nomedia"), new File(StorageUtils.getAudioDir(ctx), ".nomedia")};
        settings.hideMediaSwitch.performClick();
        // Turning the switch off removes the marker from both the picture and the audio folder.
        // Turning it on again puts both back.
        assertFalse(AppSettings.getInstance().isHideMedia() || markers[0].exists() || markers[1].exists());
        settings.hideMediaSwitch.performClick();
        assertTrue(AppSettings.getInstance().isHideMedia() && markers[0].exists() && markers[1].exists());
        settings.autoSaveSwitch.performClick();
        // Read through a new AppSettings rather than the shared instance.
        assertTrue(new AppSettings(ctx).isPictureAutoSaveToMediaStore());
        settings.hiddenTipIcon.performClick();
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertEquals(ctx.getString(R.string.file_hide_tip), ((TipPopup) tip).contentView.getText().toString());
    }
}
