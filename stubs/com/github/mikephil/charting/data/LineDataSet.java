// Stand-in for the MPAndroidChart library's LineDataSet (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * A series drawn as a line through its points.
 */
public class LineDataSet extends DataSet<Entry> {

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }
}
