package com.torletix.mygooddoctor.common.tagviews;

class Constants {
    // LogUtil prints its v and d lines only when this is true.
    public static final boolean DEBUG = false;
}
