/*
 * Shows the picture files from the app's picture directory in a swipeable pager and opens on the
 * file whose path came in the launch intent. loadImageFiles lists, filters and sorts the files on
 * an I/O thread. It then hands the sorted list to bindPictures on the main thread, which stores it
 * in fileList, picks currentIndex and builds the adapter. A page listener keeps currentIndex and
 * the title in step with the visible page. The title bar's share button reads both fields, so it
 * does nothing until a list has been bound.
 */
package com.velvira.securityalbums.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseActivity;
import com.velvira.securityalbums.bean.FileViewBean;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import app.ui.dialog.MessageDialog;
import app.rx.SafeSingleObserver;
import app.core.common.util.AppUtils;
import app.core.common.util.FileOpener;
import app.core.common.util.LogUtil;
import app.core.common.util.StorageUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.Comparator;
import java.util.List;

/**
 * 单页面预览图片
 */
public class SinglePictureViewActivity extends AppBaseActivity {
    public ViewPager viewPager;
    public TextView titleView;
    public androidx.viewpager.widget.PagerAdapter adapter;
    /**
     * Stays null until bindPictures receives a non-empty list; once set, it holds the files sorted
     * newest first.
     */
    public List<FileViewBean> fileList;
    /**
     * Index into fileList of the page on screen; it keeps its initial 0 when no file matches
     * filePath.
     */
    public int currentIndex;
    public static final String ARG_FILE_PATH = "arg_file_path";
    public static final String ARG_HIDE_KEY = "arg_hide_key";
    /**
     * Path from the launch intent, used only to choose which page the pager opens on.
     */
    public String filePath;
    public boolean hideVirtualKeys;

    @Override
    public void initVariables() {
        filePath = getIntent().getStringExtra(ARG_FILE_PATH);
        currentIndex = 0;
        hideVirtualKeys = getIntent().getBooleanExtra(ARG_HIDE_KEY, false);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initTitleBar();
        viewPager = findViewById(R.id.vp_ContentList);
        loadImageFiles();
    }

    @Override
    public void setupBaseActivityOptions() {
        super.setupBaseActivityOptions();
        // The keys are hidden only when the launching intent set ARG_HIDE_KEY to true; the extra
        // defaults to false.
        if (hideVirtualKeys) {
            hideVirtualKey();
        }
    }

    public final void loadImageFiles() {
        final File picDir = StorageUtils.getPictureDir();
        // With no picture directory, nothing is loaded: no list is bound and no message is shown.
        if (picDir != null && picDir.exists()) {
            Observable.fromArray(picDir.listFiles())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .filter(new Predicate<File>() {
                        @Override
                        public boolean test(File file) {
                            // Suffixes are checked case-sensitively, so a.jpg, a.png and a.jpeg
                            // pass but a.JPG does not; hidden entries and folders are dropped.
                            return file.isFile() && !file.isHidden() &&
                                    (file.getName().endsWith("jpg") || file.getName().endsWith("png") || file.getName().endsWith("jpeg"));
                        }
                    })
                    .map(new Function<File, FileViewBean>() {
                        @Override
                        public FileViewBean apply(File file) {
                            // The file's last-modified time becomes the bean's create time, which
                            // the sort below compares.
                            return new FileViewBean(file.getAbsolutePath(), file.lastModified(), file.getName(), "", 0);
                        }
                    })
                    .toSortedList(new Comparator<FileViewBean>() {
                        @Override
                        public int compare(FileViewBean o1, FileViewBean o2) {
                            // The difference stays a long and only its sign is returned, so no
                            // cast to int can overflow. Example: o1 at 100 and o2 at 200 give 100,
                            // so 1, which puts o1 after o2; newer files come first.
                            long time = o2.getCreateTime() - o1.getCreateTime();
                            if (time > 0) {
                                return 1;
                            } else if (time < 0) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SafeSingleObserver<List<FileViewBean>>() {
                        @Override
                        public void onSuccess(List<FileViewBean> fileViewBeans) {
                            bindPictures(fileViewBeans);
                        }

                        @Override
                        public void handleError(Throwable throwable) {
                            // A failure anywhere in the chain ends here with a toast, and the
                            // pager stays empty.
                            showToast("加载数据出错");
                            LogUtil.logError(throwable);
                        }
                    });
        }
    }

    //初始化标题内容
    public final void initTitleBar() {
        titleView = findViewById(R.id.tv_TitleName);
        ImageView leftImage = findViewById(R.id.iv_Left);
        ImageView rightImage = findViewById(R.id.iv_Right);
        TextView rightText = findViewById(R.id.tv_Right);
        leftImage.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.whiteColor)));
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setTextColor(getResources().getColor(R.color.textWhiteColor));
        rightImage.setImageResource(R.drawable.ic_file_brower);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is shared until bindPictures has set fileList. currentIndex is kept in
                // step by the page listener.
                if (fileList != null) {
                    sendImage(fileList.get(currentIndex).getFilePath());
                }
            }
        });
        // The delete label gets its text and listener but is then made invisible, so it keeps its
        // layout space and cannot be seen or tapped.
        rightText.setText(R.string.delete);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirmDialog();
            }
        });
        rightText.setVisibility(View.INVISIBLE);
    }

    /**
     * 刷新详情页面数据
     */
    public final void bindPictures(List<FileViewBean> fileViewBeans) {
        // An empty or null list returns before fileList is set, so the share button stays inert.
        if (AppUtils.isEmpty(fileViewBeans)) {
            showToast("数据出错");
            return;
        }
        fileList = fileViewBeans;

        // The loop has no break, so if a path appeared twice the last match would win; with no
        // match currentIndex keeps its earlier value.
        for (int i = 0; i < fileViewBeans.size(); i++) {
            if (fileViewBeans.get(i).getFilePath().equals(filePath)) {
                currentIndex = i;
            }
        }

        adapter = new androidx.viewpager.widget.PagerAdapter() {
            //缓存页面
            public View[] views = new View[fileList.size()];

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                FileViewBean itemData = fileList.get(position);
                // Each page is inflated anew and decodes its image from a file Uri, turned by the
                // orientation in its EXIF data.
                View pageView = LayoutInflater.from(mContext).inflate(R.layout.component_large_image, null);
                SubsamplingScaleImageView imageView = pageView.findViewById(R.id.large_image_view);
                imageView.setImage(ImageSource.uri("file://" + itemData.getFilePath()));
                imageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
                container.addView(pageView);
                views[position] = pageView;
                return pageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only a page still recorded in its slot is removed, and the slot is then cleared.
                if (views[position] != null) {
                    container.removeView(views[position]);
                    views[position] = null;
                }
            }

            @Override
            public int getCount() {
                return fileList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are their own keys, because instantiateItem returns the page view itself.
                return view == object;
            }
        };
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updateTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        // The adapter is attached first, because setCurrentItem needs it to know the page count.
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
        // The title for the opening page is set here directly rather than left to the page
        // listener.
        updateTitle(currentIndex);
    }

    public final void updateTitle(int position) {
        // Example: the third of five files, position 2, gives its name followed by "(3/5)".
        final FileViewBean itemData = fileList.get(position);
        titleView.setText(itemData.getFileName());
        titleView.append("(" + (position + 1) + "/" + fileList.size() + ")");
    }

    //展示提示对话框
    public final void showDeleteConfirmDialog() {
        final MessageDialog dialog = new MessageDialog();
        dialog.setPlainText(getString(R.string.delete_confirm));
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightText(getString(R.string.confirm));
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setLeftText(getString(R.string.cancel));
        // The dialog's tag is MessageDialog's simple class name.
        dialog.show(getViewFragmentManager(), MessageDialog.class.getSimpleName());
    }

    public final void sendImage(String filePath) {
        try {
            Intent mShareIntent = new Intent(Intent.ACTION_SEND);
            // NEW_TASK lets the receiving activity start in its own task.
            mShareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A content Uri of the app's file provider, readable by the receiver. The same Uri
            // serves as both the stream extra and the data.
            Uri uri = FileOpener.getContentUri(mContext, new File(filePath));
            // The read grant lets the receiver open the content Uri for as long as it handles the
            // intent.
            mShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            mShareIntent.setDataAndType(uri, "image/jpeg");
            mShareIntent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(mShareIntent);
        } catch (Exception e) {
            showToast("抱歉，找不到适用的软件");
        }

    }

    @Override
    public Object createPresenter() {
        // No presenter is used; the screen does its own loading.
        return null;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_single_picture_view;
    }
}
