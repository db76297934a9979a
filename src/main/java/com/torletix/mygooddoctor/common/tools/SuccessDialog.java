/*
 * Shows a modal summary of a completed booking built from a YuyueCompleteBean, with its case
 * images in a three-column grid that opens a preview screen when tapped. The constructor does all
 * the work: given a non-null context it inflates the layout, fills in the bean's fields, wires the
 * listeners and shows the dialog. Both buttons close the dialog, and every dismissal starts the
 * booking-management activity. The save button first renders the dialog's root view to a PNG named
 * after the order number, using SaveFile, and then registers that file with the media scanner.
 */
package com.torletix.mygooddoctor.common.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.header.activity.ImagePreViewActivity;
import com.torletix.mygooddoctor.header.adapter.BingLiImageAdapter;
import com.torletix.mygooddoctor.header.pojo.YuyueCompleteBean;
import com.torletix.mygooddoctor.my.activity.YuyueGuanliActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class SuccessDialog {
    private Context context;
    private Dialog dialog;
    private YuyueCompleteBean data;
    private TextView yysuccess_ordernum;
    private TextView yysuccess_name;
    private Button btn_dimiss;
    private Button SaveImage;
    private TextView yysuccess_phone;
    private TextView yysuccess_hospital;
    private TextView yysuccess_zhuanjia;
    private TextView yysuccess_keshi;
    private RecyclerView rv_bingli;
    private BingLiImageAdapter iadapter;
    /**
     * Root of the inflated layout. SaveFile draws this view, so it stays null until showDialog has
     * run.
     */
    View dialogv;

    public SuccessDialog(Context context, YuyueCompleteBean data) {
        this.context = context;
        this.data = data;
        // With a null context nothing is inflated or shown, and dialogv stays null.
        if (context != null) {
            showDialog();
        }

    }

    private void showDialog() {
        dialogv = LayoutInflater.from(context).inflate(R.layout.dialog_yuyuesuccess, null);
        dialog = new Dialog(context, R.style.customdialog);
        dialog.setContentView(dialogv);
        yysuccess_ordernum = dialogv.findViewById(R.id.yysuccess_ordernum);
        yysuccess_name = dialogv.findViewById(R.id.yysuccess_name);
        btn_dimiss = dialogv.findViewById(R.id.btn_dimiss);
        SaveImage = dialogv.findViewById(R.id.SaveImage);
        yysuccess_phone = dialogv.findViewById(R.id.yysuccess_phone);
        yysuccess_hospital = dialogv.findViewById(R.id.yysuccess_hospital);
        yysuccess_zhuanjia = dialogv.findViewById(R.id.yysuccess_zhuanjia);
        yysuccess_keshi = dialogv.findViewById(R.id.yysuccess_keshi);
        rv_bingli = dialogv.findViewById(R.id.rv_bingli);
        yysuccess_ordernum.setText("预约单号：" + data.getOrder());
        yysuccess_name.setText("患者姓名：" + data.getName());

        yysuccess_phone.setText("联系方式：" + data.getPatientphone());
        yysuccess_hospital.setText("就诊医院：" + data.getHospital());
        SpannableStringBuilder style = new SpannableStringBuilder("就诊专家：" + data.getDoctorname());
        // The span starts at index 5, the length of the five-character label, and ends at 5 plus
        // the name length; a three-character name covers indices 5 to 8, exactly the name. A null
        // doctor name throws on length().
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 5, data.getDoctorname().length() + 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        yysuccess_zhuanjia.setText(style);
        yysuccess_keshi.setText("就诊科室：" + data.getDepartment());
        // Three images per row.
        GridLayoutManager layoutManager1 = new GridLayoutManager(context, 3);
        rv_bingli.setLayoutManager(layoutManager1);
        iadapter = new BingLiImageAdapter(data.getImg(), context);
        rv_bingli.setAdapter(iadapter);
        iadapter.setOnItemClickListener(new BingLiImageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, ImagePreViewActivity.class);
                intent.putExtra("position", position);
                // The cast requires the list returned by getImg to be Serializable at runtime,
                // otherwise it throws ClassCastException; the preview gets the whole list and
                // starts at the tapped index.
                intent.putExtra("paths", (Serializable) data.getImg());
                context.startActivity(intent);
            }
        });


        btn_dimiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        SaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SaveFile returns null only when rendering or writing the bitmap throws, so the
                // toast reports success or failure. Saving runs before dismiss so the view is
                // still attached, and dismiss then fires the listener below.
                Toast.makeText(context, SaveFile(data.getOrder() + ".png") != null ? "保存成功,可在手机相册中查看" : "保存失败", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        // Runs on every dismissal, whether from either button or otherwise, so closing the dialog
        // always leads to the booking-management screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent intent = new Intent(context, YuyueGuanliActivity.class);
                context.startActivity(intent);
            }
        });

        dialog.show();
    }

    /**
     * Writes the dialog's current drawing as a PNG into a fixed external-storage folder and
     * returns the full path, or null if writing fails. For example, order 123 produces 123.png.
     * Errors while creating the folder or file are only printed; a real problem then surfaces
     * through the stream and the null return.
     */
    public String SaveFile(String SaveFileName) {

        String path = "/storage/emulated/0/ECSDK_Demo2/预约单/";    // 文件储存路径,跟sd卡根目录共用ECSDK_Demo2
        File file = new File(path);
        if (!file.exists()) {
            // mkdirs also creates any missing parent folders.
            file.mkdirs();
        }
        file = new File(file, SaveFileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
                File temp = new File(path + SaveFileName);
                if(!temp.exists()){
                    temp.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Builds a bitmap of the inflated view from the drawing cache; a null result makes
        // compress throw inside the try below, which returns null.
        dialogv.setDrawingCacheEnabled(true);
        Bitmap bitmap = dialogv.getDrawingCache();

        try {
            FileOutputStream fos = new FileOutputStream("/storage/emulated/0/ECSDK_Demo2/预约单/" + SaveFileName);
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

            fos.flush();
            fos.close();
        } catch (Exception e) {
            // Null tells the caller's toast that saving failed.
            return null;
        }

        //保存图片后发送广播通知更新数据库
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan broadcast makes the media store index the new file, so it appears in the
        // gallery as the success toast says.
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        // Same folder and name that the stream wrote to.
        return path + SaveFileName;
    }
}
