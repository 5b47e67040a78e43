/*
 * Declares no methods of its own; it only extends IBaseView.
 */
package app.ui.gesture;

import com.velvira.securityalbums.base.IBaseView;

public interface BaseGestureView extends IBaseView {
}
