package com.velvira.securityalbums.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * 对话框基类：initVariables、createPresenter 之后加载 getContentViewLayoutID 的布局，
 * 再调用 setupWindowAttr 与 initViews。
 */
public abstract class AppBaseDlgFrag<P> extends DialogFragment {
    protected Activity mContext;
    private P mPresenter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an Activity. Any other context throws ClassCastException.
        mContext = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
        // Created once per fragment, before any view exists, so it survives the view being
        // rebuilt.
        mPresenter = createPresenter();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the view itself.
        View rootView = inflater.inflate(getContentViewLayoutID(), container, false);
        // 窗口属性须在对话框设置内容之前设置
        if (getDialog() != null) {
            setupWindowAttr(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
    }

    public void initVariables() {
    }

    public abstract int getContentViewLayoutID();

    public abstract void initViews(View rootView, Bundle savedInstanceState);

    public abstract P createPresenter();

    public P getPresenter() {
        return mPresenter;
    }

    /**
     * 去掉标题，透明背景
     */
    public void setupWindowAttr(View rootView) {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewFromLayout(View rootView, int id) {
        return (T) rootView.findViewById(id);
    }
}
