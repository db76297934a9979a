package com.torletix.mygooddoctor.doctor;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;

import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** Helper of the doctor-side tests: a doctor of one's own, logged in as the login writes its prefs. */
final class Doc {
    private Doc() {
    }

    static JSONObject loggedIn(String phone) {
        Store store = Server.get().store();
        JSONObject row = new JSONObject();
        synchronized (store) {
            row.put("id", store.nextId("doctors"));
            row.put("phonenum", phone);
            row.put("doctorname", "医" + phone.substring(7));
            row.put("doctorimg", "/img/doctor1.png");
            row.put("title", "副主任医师");
            row.put("hospitalid", "1");
            row.put("hospital_name", "北京市第一人民医院");
            row.put("department", "心血管内科");
            row.put("note", "擅长高血压");
            row.put("sex", "男");
            row.put("birthday", "1975-01-02");
            row.put("state", "3");
            store.table("doctors").add(row);
        }
        Context c = RuntimeEnvironment.getApplication();
        SharePreferenceUtil.setValue(c, "userid", row.getString("id"));
        SharePreferenceUtil.setValue(c, "phonenum", phone);
        SharePreferenceUtil.setValue(c, "username", row.getString("doctorname"));
        SharePreferenceUtil.setValue(c, "isdoctor", true);
        return row;
    }

    static String pref(String key) {
        return SharePreferenceUtil.getString(RuntimeEnvironment.getApplication(), key);
    }
}
