package com.torletix.mygooddoctor.main;

import com.alibaba.fastjson.JSONObject;
import com.torletix.mygooddoctor.Server;

import stubserver.Store;

/** Helper of the login-area tests: the SMS code the server keeps, and accounts of one's own. */
final class Acts {
    private Acts() {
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
        boolean user = table.equals("users");
        return Server.addRow(table, "phonenum", phone, "screat", "pw1234", user ? "username" : "doctorname", "测" + phone.substring(7),
                user ? "headerpic" : "doctorimg", "/img/user1.png", "height", "171", "weight", "61", "birthday", "1991-02-03",
                "sex", "女", "label", "1", "state", state);
    }
}
