// Stand-in server: registers the doctor-side endpoints of the app's API.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DoctorApi {
    static void register(final StubServer s) {
        final Store store = s.store();
        s.route("/api/doctor/doctordetail", r -> {
            JSONObject doctor = store.find("doctors", "phonenum", r.param("phonenumber"));
            if (doctor == null) {
                return StubServer.fail("1004", "该医生未注册");
            }
            JSONArray list = new JSONArray();
            list.add(detail(doctor));
            JSONObject data = new JSONObject();
            data.put("doctor", list);
            return StubServer.ok(data);
        });
        s.route("/api/doctor/editdoctor", r -> {
            JSONObject doctor = store.find("doctors", "id", r.param("userid"));
            if (doctor == null) {
                return StubServer.fail("1004", "该医生未注册");
            }
            synchronized (store) {
                // the form's "username" is the shown name, "doctorname" everywhere else
                doctor.put("doctorname", r.param("username"));
                for (String key : new String[]{"name", "sex", "birthday", "title", "note", "hospital_name", "department"}) {
                    doctor.put(key, r.param(key));
                }
                byte[] img = r.files().get("doctorimg");
                if (img != null && img.length > 0) {
                    doctor.put("doctorimg", store.saveFile(img));
                }
            }
            JSONObject data = detail(doctor);
            data.remove("id");
            data.remove("hospitalid");
            JSONObject reply = StubServer.ok(data.toJSONString());
            reply.put("message", "修改成功");
            return reply;
        });
        // the doctor's time slots, each with the number of patients queued in it
        s.route("/api/paihao/doctorlist", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject schedule : schedules(store, r.param("userid"))) {
                JSONObject slot = new JSONObject();
                slot.put("start_time", schedule.getString("schedule_start"));
                slot.put("end_time", schedule.getString("schedule_end"));
                slot.put("usersum", String.valueOf(patients(store, schedule).size()));
                list.add(slot);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return StubServer.ok(data);
        });
        // the patients queued in one slot of the doctor, named by its start and end time
        s.route("/api/paihao/userlist", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject schedule : schedules(store, r.param("userid"))) {
                if (!schedule.getString("schedule_start").equals(r.param("start_time"))
                        || !schedule.getString("schedule_end").equals(r.param("end_time"))) {
                    continue;
                }
                for (JSONObject paihao : patients(store, schedule)) {
                    JSONObject user = store.find("users", "id", paihao.getString("userid"));
                    JSONObject row = new JSONObject();
                    row.put("num", Store.text(paihao, "num"));
                    row.put("username", Store.text(paihao, "username"));
                    row.put("sex", user == null ? "" : Store.text(user, "sex"));
                    row.put("usertel", Store.text(paihao, "usertel"));
                    list.add(row);
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return StubServer.ok(data);
        });
    }

    private static JSONObject detail(JSONObject doctor) {
        JSONObject data = new JSONObject();
        for (String key : new String[]{"id", "title", "note", "hospital_name", "department", "doctorimg", "sex", "birthday", "hospitalid"}) {
            data.put(key, Store.text(doctor, key));
        }
        data.put("username", Store.text(doctor, "doctorname"));
        data.put("name", doctor.containsKey("name") ? Store.text(doctor, "name") : Store.text(doctor, "doctorname"));
        return data;
    }

    private static List<JSONObject> schedules(Store store, String doctorid) {
        List<JSONObject> rows = new ArrayList<>();
        synchronized (store) {
            for (Object row : store.table("schedules")) {
                if (doctorid.equals(((JSONObject) row).getString("doctorid"))) {
                    rows.add((JSONObject) row);
                }
            }
        }
        rows.sort((a, b) -> a.getString("schedule_start").compareTo(b.getString("schedule_start")));
        return rows;
    }

    // the queue numbers taken in a slot (rows of /api/paihao/submit)
    private static List<JSONObject> patients(Store store, JSONObject schedule) {
        List<JSONObject> rows = new ArrayList<>();
        synchronized (store) {
            for (Object row : store.table("paihao")) {
                if (schedule.getString("id").equals(((JSONObject) row).getString("scheduleid"))) {
                    rows.add((JSONObject) row);
                }
            }
        }
        return rows;
    }
}
