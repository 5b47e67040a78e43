package app.ui.gesture;

/**
 * Holds the gesture password and a step counter that implementations advance and reset.
 */
public interface GesturePsdModel {
    public String getPassword();
    public void setStep(int step);
    public int getStep();
    public void reset();
}
