// Stand-in for the MPAndroidChart library's ChartData (not served by any registry here): the base of the chart data this app builds.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/**
 * The data sets one chart shows.
 */
public class ChartData<T extends DataSet<? extends Entry>> {
    private List<T> dataSets;

    public ChartData(T... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<T> getDataSets() {
        return dataSets;
    }
}
