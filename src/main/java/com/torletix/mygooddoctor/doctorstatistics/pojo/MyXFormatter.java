package com.torletix.mygooddoctor.doctorstatistics.pojo;

import android.util.Log;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class MyXFormatter implements IAxisValueFormatter {

    private static final String TAG = "MyXFormatter";
    private String[] mValues;

    public MyXFormatter(String[] values) {
        this.mValues = values;
    }

    /**
     * The cast truncates before the modulo: 5.7 with three labels gives index 2. An empty array
     * throws ArithmeticException, and a negative value gives a negative index.
     */
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        Log.d(TAG, "----->getFormattedValue: " + value);
        // "value" represents the position of the label on the axis (x or y)
        return mValues[(int) value % mValues.length];
    }
}
