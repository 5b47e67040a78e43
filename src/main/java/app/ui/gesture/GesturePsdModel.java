package app.ui.gesture;

/**
 * Holds the gesture password and a retry count, and freezes input for a number of seconds.
 */
public interface GesturePsdModel {
    public String getPassword();
    public void startFreeze(int seconds);
    public int decrementRetryCount();
    public void reset();
}
