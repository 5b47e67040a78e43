/*
 * Builds a full-width popup from the tip layout with a content text and cancel and confirm
 * buttons, configured through chained setters that each return the popup. Both buttons call the
 * listener, when one is set, and then dismiss. A tap outside also closes the popup but calls
 * neither listener method. The listener may be set or replaced at any time, because the click
 * handlers read the field only when clicked.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvira.securityalbums.R;

public class ConfirmPopup extends PopupWindow {
    public ActionListener listener;

    public TextView contentView;
    public TextView cancelButton;
    public TextView confirmButton;

    public static ConfirmPopup create(Context context) {
        return new ConfirmPopup(context);
    }

    public ConfirmPopup(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View popView = inflater.inflate(R.layout.tip_dialog, null);

        TextView titleView = popView.findViewById(R.id.title);
        contentView = popView.findViewById(R.id.content);
        ImageView iconImg = popView.findViewById(R.id.content_icon);
        cancelButton = popView.findViewById(R.id.cancel_btn);
        confirmButton = popView.findViewById(R.id.confirm_btn);

        cancelButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
        confirmButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        });

        setContentView(popView);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A background drawable is set so that, together with focusable and outside-touchable, a
        // touch outside or the back key closes the popup. The color is fully transparent, so the
        // layout's own background shows.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    /**
     * Takes a SpannableStringBuilder so that styled or partly colored text keeps its spans.
     */
    public ConfirmPopup setContentText(SpannableStringBuilder content) {
        contentView.setText(content);
        return this;
    }

    public ConfirmPopup setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public ConfirmPopup setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public ConfirmPopup setListener(ActionListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ActionListener {
        void onConfirm();

        void onCancel();
    }
}
