package com.velvira.securityalbums.base;

import android.hardware.Camera;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Fragment 基类：加载框、提示与订阅管理
 */
public class BaseFragment extends Fragment {
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * 摄像头能否打开（没有摄像头或被其他应用占用时为 false）
     */
    public static boolean isCameraAvailable() {
        try {
            // Opens the first back-facing camera. It returns null when there is none and throws
            // when the camera is in use.
            Camera camera = Camera.open();
            if (camera == null) {
                return false;
            }
            // Released at once so the check does not hold the camera.
            camera.release();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    public void showToast(String msg) {
        if (getActivity() != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 加载框由宿主 Activity 显示
     */
    public void showLoadingDialog(String msg) {
        // Does nothing unless the host is an AppBaseActivity. The dialog belongs to the host, so
        // any fragment can hide it.
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity<?>) getActivity()).showLoadingDialog(msg);
        }
    }

    public void hideLoadingDialog() {
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity<?>) getActivity()).hideLoadingDialog();
        }
    }

    @Override
    public void onDestroyView() {
        hideLoadingDialog();
        // clear, not dispose, because a new view may add subscriptions again.
        mDisposables.clear();
        super.onDestroyView();
    }
}
