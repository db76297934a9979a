package com.torletix.mygooddoctor.recommend.adapter;

/**
 * The type of an adapter field three hospital adapters declare and never set.
 */
public class HospitalInfoAdapterItemAdapter {
}
