/*
 * A full-width popup with a string wheel, an optional title, left and right labels, and cancel and
 * confirm buttons, set up through chained setters. The wheel's selection listener and
 * setSelectedIndex both write selectedIndex, and confirm passes that value to the listener. Cancel
 * calls onCancel, and both buttons then dismiss. Closing the popup by an outside touch calls
 * neither listener method.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvira.securityalbums.R;
import com.zyyoona7.wheel.WheelView;

import java.util.List;

public class WheelPickerPopup extends PopupWindow {

    public WheelListener listener;

    public TextView leftText;
    public TextView rightText;
    public TextView titleView;
    public TextView cancelButton;
    public TextView confirmButton;
    public WheelView<String> wheelView;

    /**
     * Starts at 0, the first item, so confirming without scrolling or calling setSelectedIndex
     * reports index 0.
     */
    public int selectedIndex = 0;

    public WheelPickerPopup(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View popView = inflater.inflate(R.layout.wheel_pop, null);
        titleView = popView.findViewById(R.id.title);
        wheelView = popView.findViewById(R.id.wheelview);
        wheelView.setTextSize(19, true);
        wheelView.setNormalItemTextColor(context.getResources().getColor(R.color.textBlackColor));
        wheelView.setDrawSelectedRect(true);
        // The selected row is drawn over a filled rectangle in this color.
        wheelView.setSelectedRectColor(Color.parseColor("#f6f6f6"));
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
                listener.onConfirm(selectedIndex);
            }
            dismiss();
        });

        leftText = popView.findViewById(R.id.leftText);
        rightText = popView.findViewById(R.id.rightText);

        // Keeps selectedIndex in step with scrolling, so confirm reports the item the user stopped
        // on.
        wheelView.setOnItemSelectedListener((view, item, position) -> selectedIndex = position);

        setContentView(popView);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The transparent background lets outside touches and the back key dismiss the popup.
        setOutsideTouchable(true);
    }

    public WheelPickerPopup setLeftText(String text) {
        leftText.setText(text);
        return this;
    }

    public WheelPickerPopup setRightText(String text) {
        rightText.setText(text);
        return this;
    }

    public WheelPickerPopup setTitle(String title) {
        titleView.setText(title);
        // Until this call the title view keeps the visibility set in the layout; this call forces
        // it visible.
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public WheelPickerPopup setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public WheelPickerPopup setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public WheelPickerPopup setListener(WheelListener listener) {
        this.listener = listener;
        return this;
    }

    public WheelPickerPopup setData(List<String> data) {
        // Confirm reports positions into this list, in list order.
        wheelView.setData(data);
        return this;
    }

    public WheelPickerPopup setSelectedIndex(int index) {
        // Writing the field directly means confirm reports this index without waiting for the
        // wheel's selection listener.
        selectedIndex = index;
        wheelView.setSelectedItemPosition(index);
        return this;
    }

    public interface WheelListener {
        void onConfirm(int index);
        void onCancel();
    }
}
