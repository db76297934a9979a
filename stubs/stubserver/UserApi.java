// Stand-in server: the login, registration, SMS-code and password endpoints of the app's API.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

public class UserApi {
    private static final Random RANDOM = new Random();

    static void register(final StubServer s) {
        final Store store = s.store();
        s.route("/api/user/getcode", r -> {
            String phone = r.param("phonenumber");
            if (phone.isEmpty()) {
                return StubServer.fail("1006", "请输入正确的手机号");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            synchronized (store) {
                JSONObject row = findCode(store, phone, r.param("type"));
                if (row == null) {
                    row = new JSONObject();
                    row.put("phonenum", phone);
                    row.put("type", r.param("type"));
                    store.table("codes").add(row);
                }
                row.put("code", code);
            }
            System.out.println("SMS code for " + phone + ": " + code);
            JSONObject reply = StubServer.ok(null);
            reply.put("message", "验证码已发送");
            return reply;
        });
        s.route("/api/user/regist", r -> regist(store, r, "users"));
        s.route("/api/doctor/regist", r -> regist(store, r, "doctors"));
        s.route("/api/user/codelogin", r -> {
            if (!useCode(store, r.param("phonenumber"), "2", r.param("code"))) {
                return StubServer.fail("1001", "验证码错误");
            }
            JSONObject user = store.find("users", "phonenum", r.param("phonenumber"));
            if (user != null) {
                return StubServer.ok(userData(user));
            }
            JSONObject reply = StubServer.ok(userData(newAccount(store, "users", r.param("phonenumber"), "")));
            reply.put("result", "1003");
            reply.put("message", "已为您自动注册");
            return reply;
        });
        s.route("/api/doctor/codelogin", r -> {
            if (!useCode(store, r.param("phonenumber"), "2", r.param("code"))) {
                return StubServer.fail("1001", "验证码错误");
            }
            JSONObject doctor = store.find("doctors", "phonenum", r.param("phonenumber"));
            if (doctor == null) {
                return StubServer.fail("1004", "该医生未注册，请先注册");
            }
            return StubServer.ok(doctorData(doctor));
        });
        s.route("/api/user/login", r -> {
            JSONObject user = store.find("users", "phonenum", r.param("phonenumber"));
            if (user == null) {
                return StubServer.fail("1004", "该账号未注册");
            }
            if (!user.getString("screat").equals(r.param("screat"))) {
                return StubServer.fail("1005", "密码错误");
            }
            return StubServer.ok(userData(user));
        });
        s.route("/api/doctor/login", r -> {
            JSONObject doctor = store.find("doctors", "phonenum", r.param("phonenumber"));
            if (doctor == null) {
                return StubServer.fail("1004", "该医生未注册");
            }
            if (!doctor.getString("screat").equals(r.param("screat"))) {
                return StubServer.fail("1005", "密码错误");
            }
            return StubServer.ok(doctorData(doctor));
        });
        s.route("/api/user/modifypassword", r -> {
            String phone = r.param("phonenumber");
            JSONObject user = store.find("users", "phonenum", phone);
            JSONObject doctor = store.find("doctors", "phonenum", phone);
            if (user == null && doctor == null) {
                return StubServer.fail("1004", "该账号未注册");
            }
            if (!useCode(store, phone, "2", r.param("code"))) {
                return StubServer.fail("1001", "验证码错误");
            }
            // the app resets both roles of a number from one screen
            if (user != null) {
                user.put("screat", r.param("newscreat"));
            }
            if (doctor != null) {
                doctor.put("screat", r.param("newscreat"));
            }
            JSONObject reply = StubServer.ok(null);
            reply.put("message", "修改成功");
            return reply;
        });
    }

    private static Object regist(Store store, Request r, String table) {
        String phone = r.param("phonenumber");
        if (store.find(table, "phonenum", phone) != null) {
            return StubServer.fail("1002", "该手机号已注册");
        }
        if (!useCode(store, phone, "1", r.param("code"))) {
            return StubServer.fail("1001", "验证码错误");
        }
        JSONObject row = newAccount(store, table, phone, r.param("screat"));
        byte[] img = r.files().get("img");
        if (img != null && img.length > 0) {
            row.put(table.equals("users") ? "headerpic" : "doctorimg", store.saveFile(img));
        }
        JSONObject reply = StubServer.ok(table.equals("users") ? userData(row) : doctorData(row));
        reply.put("message", "注册成功");
        return reply;
    }

    private static JSONObject newAccount(Store store, String table, String phone, String screat) {
        synchronized (store) {
            JSONObject row = new JSONObject();
            row.put("id", store.nextId(table));
            row.put("phonenum", phone);
            row.put("screat", screat);
            row.put("sex", "");
            row.put("birthday", "");
            row.put("height", "");
            row.put("weight", "");
            String tail = phone.length() > 4 ? phone.substring(phone.length() - 4) : phone;
            if (table.equals("users")) {
                row.put("username", "用户" + tail);
                row.put("headerpic", "");
                row.put("label", "");
                row.put("contactway", "");
            } else {
                row.put("doctorname", "医生" + tail);
                row.put("doctorimg", "");
                row.put("title", "");
                row.put("hospitalid", "");
                row.put("hospital_name", "");
                row.put("departmentid", "");
                row.put("department", "");
                row.put("note", "");
                row.put("goodat", "");
                // 1 = certificates not yet uploaded
                row.put("state", "1");
            }
            store.table(table).add(row);
            return row;
        }
    }

    private static JSONObject findCode(Store store, String phone, String type) {
        for (Object row : store.table("codes")) {
            JSONObject code = (JSONObject) row;
            if (phone.equals(code.getString("phonenum")) && type.equals(code.getString("type"))) {
                return code;
            }
        }
        return null;
    }

    // true when code is the one last sent to phone for type; a used code is spent
    private static boolean useCode(Store store, String phone, String type, String code) {
        synchronized (store) {
            JSONObject row = findCode(store, phone, type);
            if (row == null || code.isEmpty() || !code.equals(row.getString("code"))) {
                return false;
            }
            store.table("codes").remove(row);
            return true;
        }
    }

    static JSONObject userData(JSONObject user) {
        JSONObject data = new JSONObject();
        for (String key : new String[]{"username", "id", "headerpic", "phonenum", "height", "weight", "birthday", "sex", "label"}) {
            data.put(key, user.getString(key) == null ? "" : user.getString(key));
        }
        return data;
    }

    static JSONObject doctorData(JSONObject doctor) {
        JSONObject data = new JSONObject();
        for (String key : new String[]{"doctorname", "id", "doctorimg", "phonenum", "height", "weight", "birthday", "sex", "state"}) {
            data.put(key, doctor.getString(key) == null ? "" : doctor.getString(key));
        }
        data.put("headerpic", data.getString("doctorimg"));
        return data;
    }
}
