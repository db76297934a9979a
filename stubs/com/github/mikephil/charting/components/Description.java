// Stand-in for the MPAndroidChart library's Description (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.components;

/**
 * The caption in a chart's bottom right corner (here: the data sets' labels), shown while enabled.
 */
public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
