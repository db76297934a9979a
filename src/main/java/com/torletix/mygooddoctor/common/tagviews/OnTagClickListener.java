/*
 * Receives the tapped tag together with its position in the list.
 */
package com.torletix.mygooddoctor.common.tagviews;

public interface OnTagClickListener {
    public void onTagClick(int position, Tag tag);
}
