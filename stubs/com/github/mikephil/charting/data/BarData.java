// Stand-in for the MPAndroidChart library's BarData (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.data;

/**
 * The bar series of a BarChart.
 */
public class BarData extends ChartData<BarDataSet> {

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }
}
