/*
 * Callback pair for a control with separate left and right actions.
 */
package com.torletix.mygooddoctor.common.interfaces;

public interface OnCustomClickLister {
    void onLeftClick();
    void onRightClick();
}
