package com.torletix.mygooddoctor.doctor;

import com.alibaba.fastjson.JSONObject;
import com.torletix.mygooddoctor.Server;

/** Helper of the doctor-side tests: a doctor of one's own, logged in as the login writes its prefs. */
final class Doc {
    private Doc() {
    }

    static JSONObject loggedIn(String phone) {
        return Server.logIn(Server.addRow("doctors", "phonenum", phone, "doctorname", "医" + phone.substring(7), "doctorimg", "/img/doctor1.png",
                "title", "副主任医师", "hospitalid", "1", "hospital_name", "北京市第一人民医院", "department", "心血管内科", "note", "擅长高血压",
                "sex", "男", "birthday", "1975-01-02", "state", "3"), true);
    }
}
