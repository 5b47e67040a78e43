/*
 * A two-button confirm dialog built on the base dialog fragment. Callers set the content, the
 * listener and optionally hideCancelButton before the view is built, and initViews then copies
 * that state into the layout. Each button calls the matching listener method, if one is set, and
 * then dismisses. A touch outside the dialog does not close it.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvira.securityalbums.R;
import com.velvira.securityalbums.base.AppBaseDlgFrag;

public class ConfirmDialog extends AppBaseDlgFrag {
    public ConfirmListener listener;
    public String content;
    public boolean cancelHidden;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }
    public void setHint(String hint) {
    }

    public void setContent(String str) {
        this.content = str;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.dialog_custon_with_pic;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        Button confirmBtn = rootView.findViewById(R.id.btn_confirm);
        Button cancelBtn = rootView.findViewById(R.id.btn_cancel);
        confirmBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        });
        cancelBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });

        TextView content = rootView.findViewById(R.id.content);
        // The text is read only here, so calling setContent after the view is built changes
        // nothing on screen.
        content.setText(this.content);

        // hideCancelButton takes effect only if called before initViews; GONE also frees the
        // button's space.
        if (cancelHidden) {
            cancelBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupWindowAttr(View rootView) {
        super.setupWindowAttr(rootView);
        getDialog().setCanceledOnTouchOutside(false);
    }

    public void hideCancelButton() {
        this.cancelHidden = true;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    public interface ConfirmListener {
        public void onConfirm();
        public void onCancel();
    }
}
