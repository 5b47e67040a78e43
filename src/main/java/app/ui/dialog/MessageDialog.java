/*
 * A general message dialog with an optional title, content and left and right buttons, all held in
 * fields that are set before show and read once in onViewCreated. onCreateView styles the window
 * and creates the handler. onViewCreated hides every part, shows each one only if its data is
 * present, and optionally runs a five-step countdown on the right button. onDestroyView removes
 * any pending countdown step. showDialog and showMessage are shortcuts that build a one-button
 * dialog whose right button dismisses and then calls the caller's listener.
 */
package app.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velvira.securityalbums.AlbumApplication;
import com.velvira.securityalbums.R;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import app.core.common.util.ScreenUtils;

public class MessageDialog extends DialogFragment {
    /**
     * Shown as the title, not the body; showDialog stores its title argument here.
     */
    public String message;
    public TextView titleView;
    public TextView contentView;
    public String plainText;
    public SpannableStringBuilder richText;
    public String leftText;
    public View.OnClickListener leftClickListener;
    public String rightText;
    public View.OnClickListener rightClickListener;
    public TextView leftButton;
    public TextView rightButton;
    /**
     * Created in onCreateView, so the countdown and onDestroyView both depend on the view having
     * been created first.
     */
    public Handler handler;
    /**
     * Applied after the left button is configured, so it hides the button even when a left
     * listener was given.
     */
    public boolean hideLeft = false;
    public boolean countdownEnabled;
    /**
     * Zero leaves the content view's layout gravity unchanged; see showContent.
     */
    public int gravity;

    public static void showMessage(FragmentManager fm, String msg) {
        // The empty title keeps the title view hidden, and the null listener means the right
        // button only dismisses.
        showDialog(fm, "", msg, false, Gravity.CENTER, null);
    }

    public static void showDialog(FragmentManager fm, String title, String msg, boolean countDown, int gravity, View.OnClickListener listener) {
        final MessageDialog dialog = new MessageDialog();
        dialog.setPlainText(msg);
        dialog.setMessage(title);
        dialog.setGravity(gravity);
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, so the caller's listener runs after the dialog has started
                // closing.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // The dialog is not attached yet, so the text comes from the application.
        dialog.setRightText(AlbumApplication.getInstance().getString(R.string.known));
        dialog.setCountdownEnabled(countDown);
        dialog.show(fm, MessageDialog.class.getSimpleName());
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPlainText(String plainText) {
        this.plainText = plainText;
    }

    public final void showTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightClickListener = listener;
    }

    public void setRightText(String text) {
        rightText = text;
    }

    public void setRichText(SpannableStringBuilder richText) {
        this.richText = richText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setCountdownEnabled(boolean enabled) {
        countdownEnabled = enabled;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void initWindowStyle() {
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 30 dp of padding on each side keeps the dialog away from the screen edges.
        window.getDecorView().setPadding(ScreenUtils.dp2px(getActivity(), 30), 0, ScreenUtils.dp2px(getActivity(), 30), 0);
        // Together with setCancelable(false) in onViewCreated, neither outside taps nor the back
        // key close the dialog, so it closes only when a button listener calls dismiss.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initWindowStyle();
        handler = new Handler();
        return inflater.inflate(R.layout.dialog_custom, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = view.findViewById(R.id.tv_Title);
        contentView = view.findViewById(R.id.tv_Content);
        leftButton = view.findViewById(R.id.btn_Left);
        rightButton = view.findViewById(R.id.btn_Right);

        // Everything starts hidden. A button appears only when it has a click listener. The
        // content is INVISIBLE rather than GONE, so its space is kept until text is shown.
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        contentView.setVisibility(View.INVISIBLE);

        configureLeftButton(leftText, leftClickListener);
        configureRightButton(rightText, rightClickListener);

        if (!TextUtils.isEmpty(message)) {
            showTitle(message);
        }

        // Rich text wins over plain text when both are set. Plain text is wrapped in a
        // SpannableStringBuilder so that both go through showContent.
        if (richText != null && richText.length() > 0) {
            showContent(richText, gravity);
        } else if (!TextUtils.isEmpty(plainText)) {
            SpannableStringBuilder spb = new SpannableStringBuilder(plainText);
            showContent(spb, gravity);
        }

        setCancelable(false);

        if (hideLeft) {
            leftButton.setVisibility(View.GONE);
        }

        // With the countdown on, the right button is greyed out and disabled, then relabelled each
        // second. For the text "OK" it shows "OK(5)", "OK(4)" and so on down to "OK(1)". On the
        // sixth run, about five seconds after the first, it shows "OK", turns blue and is enabled.
        // The countdown then drops below zero and nothing more is posted.
        if (countdownEnabled) {
            rightButton.setTextColor(getResources().getColor(R.color.color_gray_1));
            rightButton.setEnabled(false);
            handler.post(new Runnable() {
                public int countdown = 5;

                @Override
                public void run() {
                    if (countdown > 0) {
                        rightButton.setText(rightText + "(" + countdown + ")");
                        handler.postDelayed(this, 1000);
                    } else {
                        rightButton.setText(rightText);
                        rightButton.setTextColor(getResources().getColor(R.color.textBlueColor));
                        rightButton.setEnabled(true);
                    }
                    countdown--;
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Stops a countdown that is still running, so it never touches a detached dialog.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public final void showContent(SpannableStringBuilder spannableStringBuilder, int gravity) {
        contentView.setText(spannableStringBuilder);
        // LinkMovementMethod makes clickable spans in the content respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        if (gravity != 0) {
            contentView.setGravity(gravity);
        }
        contentView.setVisibility(View.VISIBLE);
    }

    public final void configureLeftButton(String leftText, View.OnClickListener clickListener) {
        // Empty text keeps the label from the layout.
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
        if (clickListener != null ) {
            leftButton.setOnClickListener(clickListener);
            leftButton.setVisibility(View.VISIBLE);
        }
    }

    public final void configureRightButton(String rightText, View.OnClickListener clickListener) {
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }

        if (clickListener != null) {
            rightButton.setOnClickListener(clickListener);
            rightButton.setVisibility(View.VISIBLE);
        }
    }
}
