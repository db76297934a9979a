// Stand-in server: registers the recommend and health endpoints of the app's API.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecommendApi {
    static void register(final StubServer s) {
        final Store store = s.store();
        s.route("/api/home/hospitalinfo", r -> {
            JSONObject hospital = store.find("hospitals", "id", r.param("hospitalid"));
            if (hospital == null) {
                return StubServer.fail("1008", "该医院不存在");
            }
            // HospitalInfoActivity (signed, host .10) reads the hospital as data[0]; the department
            // screens (MyHospitalInfoActivity on .1, StatisticsFragment unsigned) read {content, header}
            if (!r.param("token").isEmpty() && !"203.0.113.1".equals(r.host())) {
                JSONObject info = new JSONObject();
                for (String key : new String[]{"note", "id", "hospitalimg", "latitude", "longitude", "name", "tel", "address"}) {
                    info.put(key, hospital.getString(key));
                }
                JSONArray data = new JSONArray();
                data.add(info);
                return StubServer.ok(data);
            }
            JSONArray content = new JSONArray();
            for (String id : hospital.getString("departments").split(",")) {
                JSONObject two = store.find("departments", "id", id);
                JSONObject big = two == null ? null : store.find("departments", "id", two.getString("parentid"));
                if (big == null) {
                    continue;
                }
                JSONObject group = null;
                for (Object row : content) {
                    if (big.getString("id").equals(((JSONObject) row).getString("bigdepartmentid"))) {
                        group = (JSONObject) row;
                    }
                }
                if (group == null) {
                    group = new JSONObject();
                    group.put("bigdepartmentid", big.getString("id"));
                    group.put("bigdepartmentname", big.getString("department"));
                    group.put("list", new JSONArray());
                    content.add(group);
                }
                JSONObject item = new JSONObject();
                item.put("id", two.getString("id"));
                item.put("department", two.getString("department"));
                group.getJSONArray("list").add(item);
            }
            JSONObject header = new JSONObject();
            for (String key : new String[]{"id", "name", "hospitalimg", "grade"}) {
                header.put(key, hospital.getString(key));
            }
            JSONObject data = new JSONObject();
            data.put("content", content);
            data.put("header", header);
            return StubServer.ok(data);
        });
        s.route("/api/department/detail", r -> {
            JSONArray data = new JSONArray();
            for (Object row : store.table("doctors")) {
                JSONObject doctor = (JSONObject) row;
                JSONObject department = store.find("departments", "id", doctor.getString("departmentid"));
                if (r.param("hospitalid").equals(doctor.getString("hospitalid")) && department != null
                        && (r.param("departmentid").equals(department.getString("id")) || r.param("departmentid").equals(department.getString("parentid")))) {
                    JSONObject item = new JSONObject();
                    item.put("doctorid", doctor.getString("id"));
                    item.put("doctorname", doctor.getString("doctorname"));
                    item.put("note", doctor.getString("note"));
                    item.put("bottomcontent", doctor.getString("department"));
                    item.put("topcontent", doctor.getString("hospital_name"));
                    item.put("imgurl", doctor.getString("doctorimg"));
                    data.add(item);
                }
            }
            return StubServer.ok(data);
        });
        s.route("/api/user/lastdoctor", r -> {
            JSONArray doctors = new JSONArray();
            for (JSONObject paihao : lastVisits(store, r.param("userid"))) {
                JSONObject doctor = store.find("doctors", "id", paihao.getString("doctorid"));
                JSONObject item = new JSONObject();
                item.put("doctorid", doctor.getString("id"));
                item.put("doctor", doctor.getString("doctorname"));
                item.put("depart", doctor.getString("department"));
                item.put("hospitalname", doctor.getString("hospital_name"));
                item.put("imgurl", doctor.getString("doctorimg"));
                item.put("jiuzhentime", paihao.getString("start_time"));
                item.put("phone", doctor.getString("phonenum"));
                doctors.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("doctor", doctors);
            return StubServer.ok(data);
        });
        s.route("/api/user/lasthospital", r -> {
            JSONArray hospitals = new JSONArray();
            for (JSONObject paihao : lastVisits(store, r.param("userid"))) {
                JSONObject doctor = store.find("doctors", "id", paihao.getString("doctorid"));
                JSONObject hospital = store.find("hospitals", "id", doctor.getString("hospitalid"));
                JSONObject item = new JSONObject();
                item.put("hospitalid", doctor.getString("hospitalid"));
                item.put("hospitalname", doctor.getString("hospital_name"));
                item.put("hospitalimg", hospital == null ? "" : hospital.getString("hospitalimg"));
                item.put("jiuzhentime", paihao.getString("start_time"));
                item.put("depart", doctor.getString("department"));
                item.put("doctor", doctor.getString("doctorname"));
                hospitals.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("hospital", hospitals);
            return StubServer.ok(data);
        });
        s.route("/api/doctor/schedule", r -> {
            JSONArray list = new JSONArray();
            for (Object row : store.table("schedules")) {
                JSONObject schedule = (JSONObject) row;
                if (r.param("doctorid").equals(schedule.getString("doctorid"))) {
                    JSONObject item = new JSONObject();
                    for (String key : new String[]{"id", "schedule_start", "schedule_end", "price", "ordertype"}) {
                        item.put(key, schedule.getString(key));
                    }
                    list.add(item);
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return StubServer.ok(data);
        });
        s.route("/api/paihao/submit", r -> {
            JSONObject doctor = null;
            for (Object row : store.table("doctors")) {
                JSONObject d = (JSONObject) row;
                if (r.param("doctor").equals(d.getString("doctorname")) && (doctor == null || r.param("hospital").equals(d.getString("hospital_name")))) {
                    doctor = d;
                }
            }
            JSONObject schedule = null;
            for (Object row : store.table("schedules")) {
                JSONObject sc = (JSONObject) row;
                if (doctor != null && doctor.getString("id").equals(sc.getString("doctorid")) && r.param("schedule_start").equals(sc.getString("schedule_start"))) {
                    schedule = sc;
                }
            }
            if (schedule == null) {
                return StubServer.fail("1010", "该排班不存在");
            }
            if (!time(schedule.getString("schedule_end")).after(new Date())) {
                return StubServer.fail("1009", "该时间段排号已结束");
            }
            JSONObject user = store.find("users", "phonenum", r.param("usertel"));
            synchronized (store) {
                int num = 1;
                for (Object row : store.table("paihao")) {
                    if (schedule.getString("id").equals(((JSONObject) row).getString("scheduleid"))) {
                        num++;
                    }
                }
                JSONObject paihao = new JSONObject();
                paihao.putAll(r.params());
                paihao.put("id", store.nextId("paihao"));
                paihao.put("userid", user == null ? "" : user.getString("id"));
                paihao.put("doctorid", doctor.getString("id"));
                paihao.put("scheduleid", schedule.getString("id"));
                paihao.put("start_time", schedule.getString("schedule_start"));
                paihao.put("end_time", schedule.getString("schedule_end"));
                paihao.put("num", String.valueOf(num));
                paihao.put("price", schedule.getString("price"));
                paihao.put("state", "1");
                paihao.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                store.table("paihao").add(paihao);
            }
            JSONObject reply = StubServer.ok(null);
            reply.put("message", "排号成功");
            return reply;
        });
        s.route("/api/user/labellist", r -> {
            JSONArray labels = new JSONArray();
            for (Object row : store.table("labels")) {
                JSONObject item = new JSONObject();
                item.put("id", ((JSONObject) row).getString("id"));
                item.put("name", ((JSONObject) row).getString("name"));
                labels.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("label", labels);
            return StubServer.ok(data);
        });
    }

    // the user's queue bookings, newest first, one per doctor
    private static List<JSONObject> lastVisits(Store store, String userid) {
        List<JSONObject> visits = new ArrayList<>();
        Set<String> doctors = new HashSet<>();
        JSONArray table = store.table("paihao");
        for (int i = table.size() - 1; i >= 0; i--) {
            JSONObject paihao = table.getJSONObject(i);
            if (userid.equals(paihao.getString("userid")) && store.find("doctors", "id", paihao.getString("doctorid")) != null
                    && doctors.add(paihao.getString("doctorid"))) {
                visits.add(paihao);
            }
        }
        return visits;
    }

    private static Date time(String text) throws ParseException {
        return new SimpleDateFormat(text.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm").parse(text);
    }
}
