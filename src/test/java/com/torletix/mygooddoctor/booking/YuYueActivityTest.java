/*
 * Covers the booking screen: a filled form with photos becomes a stored order and a success
 * dialog, and the dialog saves a picture to storage. The tests also check the empty-field,
 * permission and unknown-hospital refusals. Each test logs in first, because the order's phone and
 * userid come from that login. Stored orders are read back from the server's store to compare with
 * what the dialog shows. Files the save writes, and the folders made for them, are deleted inside
 * the test.
 */
package com.torletix.mygooddoctor.booking;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.common.tools.SuccessDialog;
import com.torletix.mygooddoctor.header.activity.ImagePreViewActivity;
import com.torletix.mygooddoctor.header.activity.YuYueActivity;
import com.torletix.mygooddoctor.header.pojo.YuyueCompleteBean;
import com.torletix.mygooddoctor.my.activity.YuyueGuanliActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class YuYueActivityTest {
    private YuYueActivity open(String phone) {
        Server.login(phone);
        return Server.open(YuYueActivity.class);
    }

    @Test
    public void aBookingWithPhotosIsStoredShownAndSaved() throws Exception {
        Server.writePicture("case1.png");
        Server.writePicture("case2.png");
        YuYueActivity a = open("13922220101");
        Server.type(a, R.id.edt_yuyue_hospital, "北京市第一人民医院");
        Server.type(a, R.id.edt_yuyue_keshi, "心血管内科");
        Server.type(a, R.id.edt_yuyue_name, "王小明");
        a.findViewById(R.id.edt_yuyue_data).performClick();
        // pickDate takes a zero-based month as Calendar does, so 11 is December. That is why the
        // field reads 2026-12-20.
        Server.pickDate(2026, 11, 20);
        a.findViewById(R.id.edt_yuyue_time).performClick();
        // Hour 9 and minute 5 are shown zero-padded as 09:05.
        Server.pickTime(9, 5);
        assertEquals("2026-12-20", Server.text(a, R.id.edt_yuyue_data));
        assertEquals("09:05", Server.text(a, R.id.edt_yuyue_time));
        Server.type(a, R.id.edt_yuyue_content, "胸闷气短两周，活动后加重");
        RecyclerView photos = a.findViewById(R.id.rv_bingli);
        Server.row(photos, 0).performClick();
        // Three rows for the two pictures written above means one row beyond the pictures. After
        // the delete, 2 rows leave one picture, matching the single image the order stores.
        Server.waitUntil("picked photos", () -> Server.rows(photos) == 3);
        Server.row(photos, 0).performLongClick();
        assertEquals(View.VISIBLE, Server.row(photos, 0).findViewById(R.id.iv_item_delete).getVisibility());
        Server.row(photos, 0).performClick();
        assertEquals(2, Server.rows(photos));

        a.findViewById(R.id.btn_yuyue).performClick();
        // The wait is for a dialog holding the order number view, since another dialog can be the
        // latest until the reply arrives.
        Server.waitUntil("booking reply", () -> ShadowDialog.getLatestDialog() instanceof Dialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.yysuccess_ordernum) != null);
        Dialog success = ShadowDialog.getLatestDialog();
        // The description is unique to this test, so it finds this booking's order.
        JSONObject order = Server.get().store().find("orders", "patientdetail", "胸闷气短两周，活动后加重");
        assertEquals("预约单号：" + order.getString("id"), Server.text(success, R.id.yysuccess_ordernum));
        assertEquals("患者姓名：王小明", Server.text(success, R.id.yysuccess_name));
        assertEquals("联系方式：13922220101", Server.text(success, R.id.yysuccess_phone));
        assertEquals("就诊专家：张明", Server.text(success, R.id.yysuccess_zhuanjia));
        // The stored appointment joins the picked date and time with a space.
        assertEquals("2026-12-20 09:05", order.getString("appointment"));
        assertEquals("1", order.getString("state"));
        assertEquals(1, order.getJSONArray("imgs").size());
        // A non-empty stored file shows the picture's bytes reached the server, not only its name.
        assertTrue(Server.get().store().file(order.getJSONArray("imgs").getString(0)).length > 0);

        RecyclerView images = success.findViewById(R.id.rv_bingli);
        Server.row(images, 0).performClick();
        // The dialog's one picture opens the preview at 1 of 1.
        assertEquals("1/1", Server.text(Server.next(a, ImagePreViewActivity.class), R.id.tv_image_preview_num));

        // The saved picture is named after the order id, so the path can be known before the
        // click.
        File saved = new File("/storage/emulated/0/ECSDK_Demo2/预约单/" + order.getString("id") + ".png");
        success.findViewById(R.id.SaveImage).performClick();
        assertTrue(saved.length() > 0);
        for (File f = saved; f != null && f.delete(); f = f.getParentFile()) {
            // the save folder the dialog made on this machine goes too, up to a folder not empty
        }
        assertEquals("保存成功,可在手机相册中查看", ShadowToast.getTextOfLatestToast());
        assertFalse(success.isShowing());
        // Idling the main looper runs the work queued by the save before the started screen is
        // read.
        ShadowLooper.idleMainLooper();
        Server.started(a, YuyueGuanliActivity.class);
    }

    @Test
    public void aHospitalAndDepartmentPassedInAreFixedAndBookedByTheirIds() {
        // The user id from login is the key the order is later found by.
        String userid = Server.login("13922220103").getString("id");
        YuYueActivity a = Server.open(YuYueActivity.class, new Intent().putExtra("hospital", "北京市第一人民医院")
                .putExtra("hospitalid", "1").putExtra("keshi", "内科").putExtra("keshiid", "1"));
        assertEquals("北京市第一人民医院", Server.text(a, R.id.edt_yuyue_hospital));
        assertEquals("内科", Server.text(a, R.id.edt_yuyue_keshi));
        // Neither field may be enabled, since both values came in the intent.
        assertFalse(a.findViewById(R.id.edt_yuyue_hospital).isEnabled() || a.findViewById(R.id.edt_yuyue_keshi).isEnabled());
        // Date and time are typed straight in, without the pickers.
        Server.type(a, R.id.edt_yuyue_data, "2026-12-21");
        Server.type(a, R.id.edt_yuyue_time, "10:00");
        Server.type(a, R.id.edt_yuyue_content, "咳嗽一周，夜间加重明显");
        a.findViewById(R.id.btn_yuyue).performClick();
        Server.waitUntil("the order", () -> Server.get().store().find("orders", "userid", userid) != null);
        JSONObject order = Server.get().store().find("orders", "userid", userid);
        // The order stores the ids passed in ("1"), not the names shown.
        assertEquals("1", order.getString("havehospital"));
        assertEquals("1", order.getString("departmentid"));
        Server.waitUntil("the success dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_dimiss) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dimiss).performClick();
        ShadowLooper.idleMainLooper();
        Server.started(a, YuyueGuanliActivity.class);
    }

    @Test
    public void emptyFieldsAnUnknownHospitalAndLeaving() {
        YuYueActivity a = open("13922220102");
        // toasts[i] pairs with fields[i]. Each round taps book, expects the toast for the first
        // empty field, then fills that field, so the next tap fails on the next one. Round 0 puts
        // in an unknown hospital name. The rest get a 19-character text, enough for the
        // description's 10-character minimum named in its toast.
        String[] toasts = {"请输入就诊医院", "请输入就诊科室", "请输入预约日期", "请输入预约时间", "请您简要描述下您的病情(最少10字)"};
        int[] fields = {R.id.edt_yuyue_hospital, R.id.edt_yuyue_keshi, R.id.edt_yuyue_data, R.id.edt_yuyue_time, R.id.edt_yuyue_content};
        for (int i = 0; i < fields.length; i++) {
            a.findViewById(R.id.btn_yuyue).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            Server.type(a, fields[i], i == 0 ? "火星医院" : "2026-12-20 09:05 头痛");
        }
        Server.row(a.findViewById(R.id.rv_bingli), 0).performClick();
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The result is fed straight in with all three permissions denied. The toast names only
        // CAMERA, the first of them.
        a.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("需要" + Manifest.permission.CAMERA + "权限", ShadowToast.getTextOfLatestToast());
        Server.grantPhotoPermissions();
        Server.row(a.findViewById(R.id.rv_bingli), 0).performClick();
        ShadowLooper.idleMainLooper();
        // With permissions granted but no pictures written in this test, picking reports that none
        // were found.
        assertEquals("没有找到图片", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btn_yuyue).performClick();
        Server.waitForToast("暂无此医院信息，请重新输入");
        // The unknown hospital is refused by the reply, and no order is stored under it.
        assertEquals(null, Server.get().store().find("orders", "hospital", "火星医院"));

        a.findViewById(R.id.iv_yuyue_back).performClick();
        // Leaving asks for confirmation, and the right button confirms it.
        Server.pressCustomDialogRight();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aSaveThatCannotBeWrittenIsNotToldAsSaved() {
        // a folder stands where the picture should go, so it cannot be written
        File target = new File("/storage/emulated/0/ECSDK_Demo2/预约单/unwritable.png");
        target.mkdirs();
        YuyueCompleteBean booking = new YuyueCompleteBean();
        booking.setOrder("unwritable");
        booking.setDoctorname("张明");
        booking.setImg(new ArrayList<String>());
        // The dialog is built straight on a bare activity from a booking with only an order, a
        // doctor name and no images, with no server involved. Building it is enough for it to be
        // the latest dialog.
        new SuccessDialog(Robolectric.buildActivity(Activity.class).setup().get(), booking);
        ShadowDialog.getLatestDialog().findViewById(R.id.SaveImage).performClick();
        for (File f = target; f != null && f.delete(); f = f.getParentFile()) {
            // the folders made here go too, up to a folder not empty
        }
        // The toast is read after the cleanup, which does not change it.
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }
}
