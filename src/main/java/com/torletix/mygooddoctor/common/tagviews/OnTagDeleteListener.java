/*
 * Receives the deleted tag together with the position it held.
 */
package com.torletix.mygooddoctor.common.tagviews;

public interface OnTagDeleteListener {
    public void onTagDeleted(int position, Tag tag);
}
