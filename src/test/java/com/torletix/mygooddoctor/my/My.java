package com.torletix.mygooddoctor.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torletix.mygooddoctor.R;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.Store;

/** Helper of the "my" tests: a logged-in user of one's own, bookings of that user, views, toasts. */
final class My {
    private My() {
    }

    /** A new row of table with the given keys and values, and the next id. */
    static JSONObject add(String table, String... pairs) {
        Store store = Server.get().store();
        JSONObject row = new JSONObject();
        synchronized (store) {
            row.put("id", store.nextId(table));
            for (int i = 0; i < pairs.length; i += 2) {
                row.put(pairs[i], pairs[i + 1]);
            }
            store.table(table).add(row);
        }
        return row;
    }

    /** A new user, logged in as the login screen leaves it. */
    static JSONObject login(String phone) {
        JSONObject user = add("users", "phonenum", phone, "username", "用户" + phone.substring(7), "headerpic", "/img/user1.png", "label", "1,2");
        pref("userid", user.getString("id"));
        pref("phonenum", phone);
        pref("username", user.getString("username"));
        return user;
    }

    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", Base64.DEFAULT);

    /** A picture where the photo picker finds it. */
    static void picture() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "photo.png"))) {
            out.write(PNG);
        }
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Taps the right button of the shown CustomDialog. */
    static void right() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_customdialog_right).performClick();
    }

    /** The class name of the screen a started last. */
    static String started(Activity a) {
        return Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        Server.get();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void pref(String key, String value) {
        SharePreferenceUtil.setValue(RuntimeEnvironment.getApplication(), key, value);
    }

    static String pref(String key) {
        return SharePreferenceUtil.getString(RuntimeEnvironment.getApplication(), key);
    }

    /** An order as /api/ordered keeps it. */
    static JSONObject order(JSONObject user, String hospital, String appointment) {
        return add("orders", "userid", user.getString("id"), "hospital", hospital, "department", "心血管内科",
                "appointment", appointment, "patientdetail", "胸闷气短一周余", "state", "1", "createtime", now(0));
    }

    /** A slot booking as /api/paihao/submit keeps it, starting days from now. */
    static JSONObject paihao(JSONObject user, int days, String price) {
        return add("paihao", "userid", user.getString("id"), "usertel", user.getString("phonenum"), "username", "就诊人" + days,
                "doctorid", "1", "doctor", "张明", "hospital", "北京市第一人民医院", "department", "心血管内科", "start_time", now(days),
                "end_time", now(days).substring(0, 11) + "23:59:00", "num", "3", "price", price, "state", "1", "createtime", now(0));
    }

    static String now(int days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of view textId in the row at position of a list, bound as the list would bind it. */
    @SuppressWarnings("unchecked")
    static String row(RecyclerView list, int position, int textId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(textId)).getText().toString();
    }

    /** Waits for a toast with this text. */
    static void toast(String text) {
        Server.waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Presses a dialog button (its click goes through the main looper). */
    static void press(android.widget.Button button) {
        button.performClick();
        ShadowLooper.idleMainLooper();
    }
}
