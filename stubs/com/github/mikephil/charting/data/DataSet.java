// Stand-in for the MPAndroidChart library's DataSet (not served by any registry here): the base of the data sets this app builds.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * A labelled series of entries.
 */
public class DataSet<T extends Entry> {
    private List<T> values;
    private String label;

    public DataSet(List<T> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<T> getValues() {
        return values;
    }

    public String getLabel() {
        return label;
    }
}
