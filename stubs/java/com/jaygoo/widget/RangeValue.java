// Stand-in for the RangeSeekBar library (not served): the state a seek bar passes with a change; no caller reads it.
package com.jaygoo.widget;

public final class RangeValue {
}
