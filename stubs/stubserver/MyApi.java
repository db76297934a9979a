// Stand-in server: registers the "my" area endpoints of the app's API (profile, messages, orders, slot bookings, payments, feedback, certificates).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyApi {
    static void register(final StubServer s) {
        final Store store = s.store();
        s.route("/api/user/userdetail", r -> {
            JSONObject user = store.find("users", "phonenum", r.param("phonenumber"));
            if (user == null) {
                return StubServer.fail("1004", "该账号未注册");
            }
            JSONArray label = new JSONArray();
            for (Object row : store.table("labels")) {
                label.add(Store.pick((JSONObject) row, "id", "name"));
            }
            JSONArray users = new JSONArray();
            users.add(Store.pick(user, "id", "username", "headerpic", "weight", "height", "sex", "label", "birthday"));
            JSONObject data = new JSONObject();
            data.put("label", label);
            data.put("user", users);
            return StubServer.ok(data);
        });
        s.route("/api/user/edituser", r -> {
            JSONObject user = store.find("users", "id", r.param("userid"));
            if (user == null) {
                return StubServer.fail("1004", "用户不存在");
            }
            if (!r.param("name").isEmpty()) {
                user.put("username", r.param("name"));
            }
            for (String key : new String[]{"sex", "height", "weight", "birthday"}) {
                user.put(key, r.param(key));
            }
            return StubServer.ok(Store.pick(user, "sex", "height", "weight", "birthday"));
        });
        // one field each: editname (stored as username), editcontactway, editbirthday...
        for (final String key : new String[]{"name", "contactway", "birthday", "height", "weight", "sex"}) {
            s.route("/api/user/edit" + key, r -> {
                JSONObject user = store.find("users", "id", r.param("userid"));
                if (user == null) {
                    return StubServer.fail("1004", "用户不存在");
                }
                user.put(key.equals("name") ? "username" : key, r.param(key));
                JSONObject data = new JSONObject();
                data.put(key, r.param(key));
                return StubServer.ok(data);
            });
        }
        s.route("/api/user/editimg", r -> {
            JSONObject user = store.find("users", "id", r.param("userid"));
            if (user == null || r.files().get("img") == null) {
                return StubServer.fail("1004", "上传失败");
            }
            user.put("headerpic", store.saveFile(r.files().get("img")));
            JSONObject data = new JSONObject();
            data.put("img", user.getString("headerpic"));
            return StubServer.ok(data);
        });
        s.route("/api/user/editlabel", r -> {
            JSONObject user = store.find("users", "id", r.param("userid"));
            if (user == null) {
                return StubServer.fail("1004", "用户不存在");
            }
            if (r.files().get("headerpic") != null) {
                user.put("headerpic", store.saveFile(r.files().get("headerpic")));
            }
            user.put("username", r.param("username"));
            user.put("label", r.param("label"));
            return StubServer.ok(Store.pick(user, "headerpic", "username"));
        });
        s.route("/api/message/systemnotification", r -> paged(messages(store, r.param("userid")), HeaderApi.page(r)));
        s.route("/api/message/yuyuenotification", r -> paged(reminders(store, r.param("userid")), HeaderApi.page(r)));
        s.route("/api/ordered/detail", r -> {
            JSONObject order = store.find("orders", "id", r.param("id"));
            if (order == null || !order.getString("userid").equals(r.param("userid"))) {
                return StubServer.fail("1004", "订单不存在");
            }
            JSONObject user = store.find("users", "id", order.getString("userid"));
            JSONObject data = new JSONObject();
            data.put("order", order.getString("id"));
            data.put("department", order.getString("department"));
            data.put("disease", Store.text(order, "disease"));
            data.put("patientphone", user == null ? "" : Store.text(user, "phonenum"));
            data.put("name", user == null ? "" : Store.text(user, "username"));
            data.put("doctorname", Store.text(order, "doctorname"));
            data.put("time", Store.text(order, "appointment"));
            data.put("patientdetail", order.getString("patientdetail"));
            data.put("hosptital", order.getString("hospital"));
            JSONArray img = new JSONArray();
            JSONArray imgs = order.getJSONArray("imgs");
            for (int i = 0; imgs != null && i < imgs.size(); i++) {
                JSONObject one = new JSONObject();
                one.put("img", imgs.getString(i));
                img.add(one);
            }
            data.put("img", img);
            return StubServer.ok(data);
        });
        s.route("/api/ordered/quxiao", r -> {
            JSONObject order = store.find("orders", "id", r.param("id"));
            if (order == null || !order.getString("userid").equals(r.param("userid")) || "0".equals(order.getString("state"))) {
                return StubServer.fail("1004", "取消失败");
            }
            order.put("state", "0");
            order.put("updatetime", now());
            return StubServer.ok("");
        });
        // type "1": slots still to come, "2": slots already over
        s.route("/api/paihao/userpaihao", r -> {
            JSONArray list = new JSONArray();
            String now = now();
            for (Object row : store.table("paihao")) {
                JSONObject p = (JSONObject) row;
                boolean over = Store.text(p, "end_time").compareTo(now) < 0;
                if (r.param("usertel").equals(p.getString("usertel")) && !"0".equals(p.getString("state"))
                        && over == "2".equals(r.param("type"))) {
                    JSONObject one = Store.pick(p, "department", "doctor", "username", "start_time", "end_time", "num", "doctorid");
                    one.put("hospital_name", Store.text(p, "hospital"));
                    JSONObject doctor = store.find("doctors", "id", Store.text(p, "doctorid"));
                    one.putAll(Store.pick(doctor == null ? new JSONObject() : doctor, "doctorimg", "title", "note"));
                    list.add(one);
                }
            }
            if (list.isEmpty()) {
                return StubServer.fail("1001", "暂无排号记录");
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return StubServer.ok(data);
        });
        // every slot booking is paid as a registration fee
        s.route("/api/user/paymentlist", r -> {
            JSONArray paylist = new JSONArray();
            JSONArray guahao = new JSONArray();
            for (Object row : store.table("paihao")) {
                JSONObject p = (JSONObject) row;
                if (r.param("userid").equals(p.getString("userid"))) {
                    JSONObject pay = new JSONObject();
                    for (String key : new String[]{"medicine_cost", "check_cost", "supplies_cost", "operation_cost", "other_cost"}) {
                        pay.put(key, "0");
                    }
                    pay.put("total_cost", Store.text(p, "price"));
                    pay.put("created_at", Store.text(p, "createtime"));
                    paylist.add(pay);
                    JSONObject fee = new JSONObject();
                    fee.put("registration_cost", Store.text(p, "price"));
                    fee.put("registration_type", Store.text(p, "department") + "门诊");
                    fee.put("updated_at", Store.text(p, "createtime"));
                    guahao.add(fee);
                }
            }
            if (paylist.isEmpty()) {
                return StubServer.fail("1001", "暂无消费记录");
            }
            JSONObject data = new JSONObject();
            data.put("paylist", paylist);
            data.put("guahao", guahao);
            return StubServer.ok(data);
        });
        s.route("/api/recommend/feedback", r -> {
            if (r.param("message").trim().isEmpty()) {
                return StubServer.fail("1001", "请输入反馈内容");
            }
            JSONObject row = new JSONObject();
            synchronized (store) {
                row.put("id", store.nextId("feedback"));
                row.put("userid", r.param("userid"));
                row.put("message", r.param("message"));
                row.put("createtime", now());
                store.table("feedback").add(row);
            }
            return StubServer.ok("");
        });
        // the ID card and licence photos: the doctor's state moves on to "2" (under review)
        s.route("/api/doctor/auditing", r -> {
            JSONObject doctor = store.find("doctors", "id", r.param("userid"));
            byte[] idcard = r.files().get("idcard");
            byte[] business = r.files().get("business");
            if (doctor == null || idcard == null || idcard.length == 0 || business == null || business.length == 0) {
                return StubServer.fail("1001", "请上传身份证和执业证照片");
            }
            doctor.put("idcard", store.saveFile(idcard));
            doctor.put("business", store.saveFile(business));
            doctor.put("state", "2");
            JSONObject reply = StubServer.ok(Store.pick(doctor, "idcard", "business", "state"));
            reply.put("message", "上传成功");
            return reply;
        });
    }

    // ten rows a page
    private static JSONObject paged(JSONArray rows, int page) {
        JSONObject data = new JSONObject();
        data.put("last_page", Math.max(1, (rows.size() + 9) / 10));
        data.put("list", rows.subList(Math.min(rows.size(), (page - 1) * 10), Math.min(rows.size(), page * 10)));
        return StubServer.ok(data);
    }

    // system messages: table "messages" (userid, "" for everyone; content; time), to which each booking adds its own
    static JSONArray messages(Store store, String userid) {
        List<JSONObject> rows = new ArrayList<>();
        synchronized (store) {
            for (String table : new String[]{"orders", "paihao"}) {
                for (Object row : store.table(table)) {
                    JSONObject b = (JSONObject) row;
                    if (userid.equals(b.getString("userid"))) {
                        String what = Store.text(b, "hospital") + Store.text(b, "department") + " " + Store.text(b, table.equals("orders") ? "appointment" : "start_time");
                        message(store, userid, table + b.getString("id"), "您已预约" + what, Store.text(b, "createtime"));
                        if ("0".equals(b.getString("state"))) {
                            message(store, userid, table + b.getString("id") + "-0", "您已取消预约" + what, Store.text(b, "updatetime"));
                        }
                    }
                }
            }
            for (Object row : store.table("messages")) {
                String to = Store.text((JSONObject) row, "userid");
                if (to.isEmpty() || to.equals(userid)) {
                    rows.add(Store.pick((JSONObject) row, "content", "time"));
                }
            }
        }
        rows.sort((x, y) -> y.getString("time").compareTo(x.getString("time")));
        return new JSONArray(new ArrayList<Object>(rows));
    }

    private static void message(Store store, String userid, String key, String content, String time) {
        if (store.find("messages", "key", key) == null) {
            JSONObject row = notice(content, time);
            row.put("key", key);
            row.put("userid", userid);
            store.table("messages").add(row);
        }
    }

    // appointment reminders: the user's orders, the latest change first
    private static JSONArray reminders(Store store, String userid) {
        JSONObject user = store.find("users", "id", userid);
        List<JSONObject> rows = new ArrayList<>();
        synchronized (store) {
            for (Object row : store.table("orders")) {
                JSONObject b = (JSONObject) row;
                if (userid.equals(b.getString("userid"))) {
                    JSONObject hospital = store.find("hospitals", "name", Store.text(b, "hospital"));
                    JSONObject one = Store.pick(b, "id", "department", "hospital", "doctorname", "state");
                    one.put("order", b.getString("id"));
                    one.put("hospitalimg", hospital == null ? "" : Store.text(hospital, "hospitalimg"));
                    one.put("doctorimg", "");
                    one.put("name", user == null ? "" : Store.text(user, "username"));
                    one.put("time", Store.text(b, "appointment"));
                    one.put("updatetime", b.containsKey("updatetime") ? Store.text(b, "updatetime") : Store.text(b, "createtime"));
                    rows.add(one);
                }
            }
        }
        rows.sort((x, y) -> y.getString("updatetime").compareTo(x.getString("updatetime")));
        return new JSONArray(new ArrayList<Object>(rows));
    }

    private static JSONObject notice(String content, String time) {
        JSONObject one = new JSONObject();
        one.put("content", content);
        one.put("time", time);
        return one;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
