// Stand-in for the RangeSeekBar library (not served): the state of a seek bar when it reports a change.
package com.jaygoo.widget;

/**
 * Range and values of a seek bar at the moment of a change. A single-thumb bar reports its
 * progress as the left value and the range's maximum as the right value.
 */
public final class RangeValue {

    private final float min;
    private final float max;
    private final float leftValue;
    private final float rightValue;

    public RangeValue(float min, float max, float leftValue, float rightValue) {
        this.min = min;
        this.max = max;
        this.leftValue = leftValue;
        this.rightValue = rightValue;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public float getLeftValue() {
        return leftValue;
    }

    public float getRightValue() {
        return rightValue;
    }
}
