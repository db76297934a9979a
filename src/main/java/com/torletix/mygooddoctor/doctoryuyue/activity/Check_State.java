/*
 * Activity that only inflates activity_check__state when it is created. It binds no views,
 * listeners or data.
 */
package com.torletix.mygooddoctor.doctoryuyue.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torletix.mygooddoctor.R;

//查看检验状态
public class Check_State extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check__state);
    }
}
