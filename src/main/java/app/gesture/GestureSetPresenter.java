/*
 * Saves a submitted gesture password into the shared AppSettings; null keeps the old password,
 * while an empty string turns the four protect checks false.
 */
package app.gesture;

import com.velvira.securityalbums.base.BasePresenter;

import app.settings.AppSettings;
import app.ui.gesture.BaseGestureView;
import app.ui.gesture.TextCallback;

public class GestureSetPresenter extends BasePresenter<BaseGestureView> implements TextCallback {

    public GestureSetPresenter(BaseGestureView view) {
        attachView(view);
    }

    @Override
    public void onTextSubmitted(String psd) {
        AppSettings.getInstance().setLocalGesturePsd(psd);
    }
}
