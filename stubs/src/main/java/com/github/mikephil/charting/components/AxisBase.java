// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.AxisBase, not served): the axis range
// its formatters read.
package com.github.mikephil.charting.components;

public abstract class AxisBase {
    /** The span of the axis, max minus min. */
    public float mAxisRange = 0f;
}
