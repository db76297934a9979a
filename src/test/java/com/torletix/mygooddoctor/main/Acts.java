package com.torletix.mygooddoctor.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.Store;

/** Helper of the login-area tests: typing, the SMS code the server keeps, accounts of one's own, prefs, the next screen. */
final class Acts {
    private Acts() {
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The code the server last made for phone and type, once it has made one. */
    static String code(String phone, String type) {
        Store store = Server.get().store();
        Server.waitUntil("the code for " + phone, () -> codeRow(store, phone, type) != null);
        return codeRow(store, phone, type).getString("code");
    }

    private static JSONObject codeRow(Store store, String phone, String type) {
        synchronized (store) {
            for (Object o : store.table("codes")) {
                JSONObject row = (JSONObject) o;
                if (phone.equals(row.getString("phonenum")) && type.equals(row.getString("type"))) {
                    return row;
                }
            }
        }
        return null;
    }

    /** A user ("users") or doctor ("doctors") row with password pw1234 and a picture. */
    static JSONObject account(String table, String phone, String state) {
        Store store = Server.get().store();
        synchronized (store) {
            JSONObject row = new JSONObject();
            row.put("id", store.nextId(table));
            row.put("phonenum", phone);
            row.put("screat", "pw1234");
            row.put(table.equals("users") ? "username" : "doctorname", "测" + phone.substring(7));
            row.put(table.equals("users") ? "headerpic" : "doctorimg", "/img/user1.png");
            row.put("height", "171");
            row.put("weight", "61");
            row.put("birthday", "1991-02-03");
            row.put("sex", "女");
            row.put("label", "1");
            row.put("state", state);
            store.table(table).add(row);
            return row;
        }
    }

    static String pref(String key) {
        return SharePreferenceUtil.getString(RuntimeEnvironment.getApplication(), key);
    }

    static void role(boolean doctor) {
        SharePreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "isdoctor", doctor);
    }

    /** Waits for the screen a to start another one and returns its class name. */
    static String started(Activity a) {
        Server.waitUntil("a screen to start", () -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(a).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }
}
