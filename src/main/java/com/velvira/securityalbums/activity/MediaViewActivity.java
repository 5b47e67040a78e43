/*
 * Shows the user's media in three swipeable tabs for pictures, videos and audio, each backed by a
 * list fragment kept in a fixed-order list. initVariables reads the starting tab from the
 * launching intent. initViews then builds the title bar, pager and tabs, and may open a gesture
 * check and a permission request. onActivityResult closes the screen when the result for request
 * code 1007 comes back as anything but RESULT_OK.
 */
package com.velvira.securityalbums.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseActivity;
import com.google.android.material.tabs.TabLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import app.core.main.constants.AppConstants;
import app.core.main.media.AudioListFragment;
import app.core.main.media.PictureListFragment;
import app.videolist.VideoListFragment;
import app.navigation.IntentNavigator;
import app.settings.AppSettings;
import app.permission.core.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class MediaViewActivity extends AppBaseActivity {

    public TabLayout tabLayout;

    public ViewPager viewPager;

    /**
     * Tab to open first: 0 is pictures, 1 is videos and 2 is audio, matching the order of the
     * fragment list built in initViews.
     */
    public int initialIndex = 0;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_media_view;
    }

    public final void initTitle() {
        TextView tvTitle = findViewById(R.id.tv_TitleName);
        tvTitle.setText(getString(R.string.function_view_media));

        ImageView ivLeft = findViewById(R.id.iv_Left);
        ivLeft.setOnClickListener(v -> onBackPressed());

    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initVariables() {
        // A missing extra gives 0, so the pager opens on pictures. initViews reads this value, so
        // it has to be set before initViews runs.
        initialIndex = getIntent().getIntExtra("index", 0);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initTitle();
        tabLayout = findViewById(R.id.tl_tabs);
        viewPager = findViewById(R.id.view_pager);

        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.media_view_pic)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.media_view_video)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.media_view_audio)));

        // Fragments and titles are parallel lists. Position n in each must describe the same tab,
        // because getItem and getPageTitle index both with the same position.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new PictureListFragment());
        fragments.add(new VideoListFragment());
        fragments.add(new AudioListFragment());

        final List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.media_view_pic));
        titles.add(getString(R.string.media_view_video));
        titles.add(getString(R.string.media_view_audio));

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });

        // Links tab taps and swipes in both directions. The tab labels then come from
        // getPageTitle, so titles must stay in step with fragments.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(initialIndex);

        // When media protection is on, the gesture verification screen opens on top of this one as
        // soon as the views are built.
        if (AppSettings.getInstanceCompat(mContext).isProtectMedia()) {
            IntentNavigator.openGesturePsdVerify(mContext, false, true, 0);
        }

        final PermissionHelper permissionHelper = new PermissionHelper(this);
        if (permissionHelper.needsRequest(AppConstants.PERMISSIONS)) {
            permissionHelper.request();
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK for this request code closes the media screen, including
        // a plain back press that cancels. Other request codes are ignored.
        if (requestCode == 1007) {
            if (resultCode != Activity.RESULT_OK) {
                finish();
            }
        }

    }
}
