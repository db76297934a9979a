/*
 * A menu screen with a back control and two record entries: jiaofei_record opens PurchaseRecord,
 * guahao_record opens GuaHaoRecord, and the back layout or its button closes the screen. It loads
 * no data.
 */
package com.torletix.mygooddoctor.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseActivity;

public class TotalPurchaseRecordActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout purchase_record_back_LinearLayout;
    private ImageView purchase_record_back_button;
    private LinearLayout guahao_record;
    private LinearLayout jiaofei_record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_purchase_record);
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        // The back layout and the button inside it both get this listener, so a tap on either one
        // finishes the activity.
        purchase_record_back_LinearLayout = (LinearLayout)findViewById( R.id.Total_pay_back_LinearLayout );
        purchase_record_back_button = (ImageView)findViewById( R.id.Total_pay_back_button );
        guahao_record=(LinearLayout) findViewById(R.id.guahao_record);
        jiaofei_record=(LinearLayout) findViewById(R.id.jiaofei_record);
    }

    @Override
    protected void initEvents() {
        purchase_record_back_LinearLayout.setOnClickListener( this );
        purchase_record_back_button.setOnClickListener( this );
        guahao_record.setOnClickListener(this);
        jiaofei_record.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // The two record branches start a new activity without finishing this one, so returning
        // from a record screen lands here again.
        if (v.getId() == R.id.Total_pay_back_LinearLayout || v.getId() == R.id.Total_pay_back_button) {
            finish();
        }else if (v.getId() == R.id.jiaofei_record) {
            Intent intent = new Intent(this, PurchaseRecord.class);
            startActivity(intent);
        }else if(v.getId() == R.id.guahao_record){
            Intent intent = new Intent(this, GuaHaoRecord.class);
            startActivity(intent);
        }
    }
}
