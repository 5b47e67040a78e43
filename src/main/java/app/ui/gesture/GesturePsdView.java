/*
 * Shows a normal or error gesture hint and enables or disables gesture input.
 */
package app.ui.gesture;

import com.velvira.securityalbums.base.IBaseView;

public interface GesturePsdView extends IBaseView {
    void setNormalGesturePsdHint(String hint);
    void setErrGesturePsdHint(String hint);
    void setGesturePsdEnable(boolean enable);
}
