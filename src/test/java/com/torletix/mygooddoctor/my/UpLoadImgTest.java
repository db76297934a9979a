/*
 * Tests for the doctor credential upload screen. A logged-in doctor row with a given state is
 * added to the store, and the screen is opened with that same state as an intent extra. After an
 * upload the test reads the same row object back to check the new state and picture paths. State
 * "1" opens with no dialog, and state "4" opens with a notice dialog first.
 */
package com.torletix.mygooddoctor.my;

import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.my.activity.UpLoadImg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.torletix.mygooddoctor.Server.click;
import static com.torletix.mygooddoctor.Server.waitForToast;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UpLoadImgTest {
    /** A doctor of one's own in the given state, logged in. */
    private static JSONObject doctor(String phone, String state) {
        // substring(7) keeps the last four digits of the 11-digit phone, so "13600000601" gives
        // the name "医生0601" and each doctor gets a distinct name.
        return Server.logIn(Server.addRow("doctors", "phonenum", phone, "doctorname", "医生" + phone.substring(7), "state", state), true);
    }

    private static UpLoadImg open(String state) {
        return Server.open(UpLoadImg.class, new Intent().putExtra("state", state));
    }

    @Test
    public void aDoctorUploadsBothPhotosAndTheServerPutsTheCheckUnderWay() throws Exception {
        JSONObject doctor = doctor("13600000601", "1");
        UpLoadImg a = open("1");
        // A doctor in state "1" gets no dialog when the screen opens.
        assertNull(ShadowDialog.getLatestDialog());
        click(a, R.id.up_img);
        // Uploading before any picture is chosen only shows the "please choose pictures" toast.
        waitForToast("请选择图片");
        Server.writePicture("photo.png");
        click(a, R.id.doc_identify);
        Server.idleFor(0);
        click(a, R.id.doc_quality);
        Server.idleFor(0);
        // Both the identity picture and the qualification picture have been picked before this
        // second upload.
        click(a, R.id.up_img);
        waitForToast("上传成功");
        // A successful upload moves the doctor's state from "1" to "2" and stores both pictures
        // under /upload/.
        assertEquals("2", doctor.getString("state"));
        assertTrue(doctor.getString("idcard").startsWith("/upload/"));
        assertTrue(doctor.getString("business").startsWith("/upload/"));
        // With the network off the same upload fails with a toast; the network is switched back on
        // afterwards for the tests that follow.
        Server.network(false);
        click(a, R.id.up_img);
        waitForToast("上传失败");
        Server.network(true);
    }

    @Test
    public void aRefusedDoctorIsToldFirst() {
        doctor("13600000602", "4");
        open("4");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The confirm button of the notice dismisses it.
        dialog.findViewById(R.id.check_queding).performClick();
        assertFalse(dialog.isShowing());
    }
}
