/*
 * One callback that receives submitted text, passed as the password parameter.
 */
package app.ui.gesture;

public interface TextCallback {
    void onTextSubmitted(String password);
}
