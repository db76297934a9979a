/*
 * Robolectric tests of the doctor's profile editor, DoctorInfoActivity, run against the in-process
 * Server helper. Each test logs in a fresh doctor through Doc.loggedIn, seeds the preferences the
 * screen reads, opens it through open() and drives its views by id. The first test edits every
 * field and then checks the doctor's row, the stored picture and the preferences after the save.
 * The second test checks the failure paths, which leave the screen open until back is pressed.
 */
package com.torletix.mygooddoctor.doctor;

import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.doctorpersoninfo.activity.DoctorInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.torletix.mygooddoctor.Server.text;
import static com.torletix.mygooddoctor.Server.type;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DoctorInfoActivityTest {
    private static DoctorInfoActivity open() {
        Server.grantPhotoPermissions();
        // headerphotopath is static, so it keeps the path a previous test picked; resetting it
        // here lets the second test assert that it stays empty when no picture is found.
        DoctorInfoActivity.headerphotopath = "";
        return Server.open(DoctorInfoActivity.class);
    }

    @Test
    public void theDoctorEditsTheProfileWithAPhotoSexAndBirthday() throws Exception {
        JSONObject doctor = Doc.loggedIn("13708030001");
        // Copies the profile fields of the doctor's row into preferences, because the screen's
        // first texts are checked against them below; name is not in the row and gets its own
        // value.
        for (String key : new String[]{"title", "note", "hospital_name", "department", "sex", "birthday"}) {
            Server.setPreference(key, doctor.getString(key));
        }
        Server.setPreference("name", "王五");
        File png = Server.writePicture("face.png");

        DoctorInfoActivity a = open();
        // The nickname field shows the row's doctorname, while the separate name field shows the
        // preference set above.
        assertEquals(doctor.getString("doctorname"), text(a, R.id.image_setting_nick));
        assertEquals("王五", text(a, R.id.myname));
        assertEquals("副主任医师", text(a, R.id.zhicheng));
        assertEquals("北京市第一人民医院", text(a, R.id.hospital));
        assertEquals("男", text(a, R.id.ll_personinfo_sex));
        assertEquals("1975-01-02", text(a, R.id.doctor_shengri));

        a.findViewById(R.id.person_setting_header).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(png.getAbsolutePath(), DoctorInfoActivity.headerphotopath);

        a.findViewById(R.id.ll_personinfo_sex).performClick();
        AlertDialog sex = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = sex.getListView();
        // Position 1 of the sex dialog's list is the second choice, which the next line expects to
        // be 女.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        assertEquals("女", text(a, R.id.ll_personinfo_sex));

        a.findViewById(R.id.ll_shengri_parent).performClick();
        // The month argument is zero-based, as in Android's date picker, so 4 shows as 05 in the
        // assertion below.
        Server.pickDate(1980, 4, 6);
        assertEquals("1980-05-06", text(a, R.id.doctor_shengri));

        type(a, R.id.image_setting_nick, "新昵称");
        type(a, R.id.myname, "王五六");
        type(a, R.id.zhicheng, "主任医师");
        type(a, R.id.person_intro, "擅长冠心病");
        a.findViewById(R.id.save_person_info).performClick();
        // The activity finishes only after a successful save, so isFinishing signals that the
        // reply has arrived.
        Server.waitUntil("the save", a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // These read the row object returned at setup, which the test expects the save to have
        // changed in place.
        assertEquals("新昵称", doctor.getString("doctorname"));
        assertEquals("王五六", doctor.getString("name"));
        assertEquals("主任医师", doctor.getString("title"));
        assertEquals("擅长冠心病", doctor.getString("note"));
        assertEquals("女", doctor.getString("sex"));
        assertEquals("1980-05-06", doctor.getString("birthday"));
        // The uploaded bytes must equal those of the picked file, stored under the path now held
        // in doctorimg.
        assertArrayEquals(Files.readAllBytes(png.toPath()), Server.get().store().file(doctor.getString("doctorimg")));
        // the avatar pref is the server's path of the uploaded picture
        assertEquals(doctor.getString("doctorimg"), Server.preference("doctorimg"));
        assertEquals("新昵称", Server.preference("username"));
        assertEquals("王五六", Server.preference("name"));
    }

    @Test
    public void noPictureAnUnknownDoctorAndBack() {
        Doc.loggedIn("13708030002");
        // An id with no doctor row makes the save fail with the server's message, and the activity
        // must stay open.
        Server.setPreference("userid", "no-such-doctor");
        DoctorInfoActivity a = open();
        a.findViewById(R.id.person_setting_header).performClick();
        ShadowLooper.idleMainLooper();
        // No picture was written in this test, so the pick reports that none was found and leaves
        // the path empty.
        assertEquals("没有找到图片", ShadowToast.getTextOfLatestToast());
        assertEquals("", DoctorInfoActivity.headerphotopath);

        a.findViewById(R.id.save_person_info).performClick();
        Server.waitForToast("该医生未注册");
        assertFalse(a.isFinishing());
        a.findViewById(R.id.iv_setting_back).performClick();
        assertTrue(a.isFinishing());
    }
}
