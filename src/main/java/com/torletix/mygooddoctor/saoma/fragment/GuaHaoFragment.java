/*
 * Shows a QR code. After inflating fragment_guahao it finds the image view, then encodes a fixed
 * text into a 350 by 350 bitmap and sets that bitmap on the view. The app icon, decoded from
 * resources, is passed to the encoder as well. initViews must run before initEvents, since
 * initEvents writes to the view initViews finds. The click handler and initData do nothing.
 */
package com.torletix.mygooddoctor.saoma.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.common.activity.BaseFragment;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

public class GuaHaoFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private ImageView erweima_yaopin;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_guahao, container, false);
        initViews();
        initEvents();
        initData();
        return view;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initViews() {
        erweima_yaopin = (ImageView) view.findViewById(R.id.erweima_yaopin);
    }

    @Override
    protected void initEvents() {
        String contentString = "测试二维码生成";
        if(!contentString.equals("")){
            Bitmap qrCodeBitmap = EncodingUtils.createQRCode(contentString, 350, 350,
                    BitmapFactory.decodeResource(
                            getResources(), R.mipmap.appicon));
            erweima_yaopin.setImageBitmap(qrCodeBitmap);
        }else{
            Toast.makeText(getActivity(), "Text can not be empty", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initData() {

    }


}
