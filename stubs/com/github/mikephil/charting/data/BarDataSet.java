// Stand-in for the MPAndroidChart library's BarDataSet (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * A series drawn as bars.
 */
public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }
}
