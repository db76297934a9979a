// Stand-in for the MPAndroidChart library's IAxisValueFormatter (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Turns a value on an axis into the label drawn there.
 */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
