// Stand-in for the MPAndroidChart library's XAxis (not served by any registry here): only the members this app calls.
package com.github.mikephil.charting.components;

/**
 * The horizontal axis, drawn with its labels at the top (the default) or the bottom.
 */
public class XAxis extends AxisBase {
    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public enum XAxisPosition {
        TOP, BOTTOM
    }
}
