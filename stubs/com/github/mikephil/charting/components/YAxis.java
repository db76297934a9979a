// Stand-in for the MPAndroidChart library's YAxis (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.components;

/**
 * A vertical axis, on the left or the right of a chart.
 */
public class YAxis extends AxisBase {
}
