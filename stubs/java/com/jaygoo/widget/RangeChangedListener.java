// Stand-in for the RangeSeekBar library (not served): told when a seek bar's value changes.
package com.jaygoo.widget;

public interface RangeChangedListener {

    /** isFromUser: true for a touch, false when set in code. */
    void onRangeChanged(RangeValue rangeValue, float leftValue, float rightValue, boolean isFromUser);
}
