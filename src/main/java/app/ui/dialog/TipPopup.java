/*
 * A popup that shows only a text, sized to its content and closed by a touch outside or the back
 * key. setContentText returns the popup so it can be chained straight into a show call.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvira.securityalbums.R;

public class TipPopup extends PopupWindow {
    public TextView contentView;

    public TipPopup(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View popView = inflater.inflate(R.layout.tip_pop, null);

        contentView = popView.findViewById(R.id.content);

        setContentView(popView);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // The transparent drawable lets outside touches dismiss the popup while leaving the
        // layout's look unchanged.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    public TipPopup setContentText(String text) {
        contentView.setText(text);
        return this;
    }
}
