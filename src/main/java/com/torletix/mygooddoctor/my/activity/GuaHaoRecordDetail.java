/*
 * Shows the time, type and cost of one registration payment, taken from the PaylistBean that
 * GuaHaoRecord passes as a Serializable extra under "paylistBeanList".
 */
package com.torletix.mygooddoctor.my.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.my.pojo.PaylistBean;

public class GuaHaoRecordDetail extends AppCompatActivity {
    private TextView guahao_money_detail,guahao_time_detail,guahao_type_detail;
    private PaylistBean paylistBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gua_hao_record_detail);
        if (getIntent().getExtras() != null) {
            // The key and the cast match what GuaHaoRecord puts into the Intent when a row is
            // tapped.
            paylistBean = (PaylistBean) getIntent().getExtras().getSerializable("paylistBeanList");
        }
        guahao_time_detail= (TextView) findViewById(R.id.guahao_time_detail);
        guahao_type_detail= (TextView) findViewById(R.id.guahao_type_detail);
        guahao_money_detail= (TextView) findViewById(R.id.guahao_money_detail);
        // The bean's strings are shown as stored, with no formatting.
        guahao_time_detail.setText(paylistBean.getUpdated_at());
        guahao_type_detail.setText(paylistBean.getRegistration_type());
        guahao_money_detail.setText(paylistBean.getRegistration_cost());
    }
}
