// Stand-in server: registers the booking endpoints (quick queue, appointments, cases, consultation, newest articles, medicines) of the app's API.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookingApi {
    private static final int PAGE_SIZE = 5;

    static void register(final StubServer s) {
        final Store store = s.store();
        // the two consultation tabs (type 1 and 2) the seed lacks
        if (store.table("consultations").isEmpty()) {
            store.table("consultations").add(Store.row("type", "1", "img", "/img/consultation1.png", "contet", "多学科专家会诊：由相关科室专家共同讨论病情，给出诊疗方案。"));
            store.table("consultations").add(Store.row("type", "2", "img", "/img/consultation2.png", "contet", "远程会诊：通过视频与上级医院专家沟通，免去奔波。"));
        }
        s.route("/api/paihao/hospitals", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject hospital : store.rows("hospitals")) {
                if ("1".equals(hospital.getString("signed"))) {
                    list.add(Store.row("name", hospital.getString("name")));
                }
            }
            return StubServer.ok(Store.row("list", list));
        });
        s.route("/api/paihao/depart", r -> {
            JSONObject hospital = store.find("hospitals", "name", r.param("hospitalname"));
            JSONArray list = new JSONArray();
            if (hospital != null && "1".equals(hospital.getString("signed"))) {
                for (String id : hospital.getString("departments").split(",")) {
                    JSONObject department = store.find("departments", "id", id);
                    if (department != null) {
                        list.add(Store.row("department", department.getString("department")));
                    }
                }
            }
            return list.isEmpty() ? StubServer.fail("1001", "该医院暂未开通排号") : StubServer.ok(Store.row("list", list));
        });
        s.route("/api/paihao/doctor", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject doctor : doctors(store, r.param("hospitalname"), r.param("department"), "")) {
                list.add(Store.row("doctor", doctor.getString("doctorname"), "id", doctor.getString("id")));
            }
            return list.isEmpty() ? StubServer.fail("1001", "该科室暂无医生排号") : StubServer.ok(Store.row("list", list));
        });
        s.route("/api/paihao/list", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject doctor : doctors(store, r.param("hospital"), r.param("department"), r.param("doctor"))) {
                list.add(Store.row("id", doctor.getString("id"), "department", doctor.getString("department"),
                        "title", doctor.getString("title"), "doctor", doctor.getString("doctorname"),
                        "hospital_name", doctor.getString("hospital_name"), "imgurl", doctor.getString("doctorimg"),
                        "note", doctor.getString("note")));
            }
            return StubServer.ok(Store.row("list", list));
        });
        s.route("/api/paihao/schedule", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject schedule : store.rows("schedules")) {
                if (r.param("doctorid").equals(schedule.getString("doctorid"))) {
                    list.add(Store.row("id", schedule.getString("id"), "schedule_start", schedule.getString("schedule_start"),
                            "schedule_end", schedule.getString("schedule_end")));
                }
            }
            return StubServer.ok(Store.row("list", list));
        });
        s.route("/api/ordered", r -> order(store, r));
        s.route("/api/case/olist", r -> {
            List<JSONObject> cases = new ArrayList<>();
            for (JSONObject c : store.rows("cases")) {
                if (r.param("userid").equals(c.getString("userid"))) {
                    cases.add(0, c);
                }
            }
            JSONArray list = new JSONArray();
            for (JSONObject c : HeaderApi.page(cases, HeaderApi.page(r), PAGE_SIZE)) {
                list.add(Store.row("id", c.getString("id"), "created_date", c.getString("created_date"), "code", c.getString("code"),
                        "hospitalname", c.getString("hospitalname"), "hospitalimg", c.getString("hospitalimg"),
                        "solution", c.getString("solution")));
            }
            return StubServer.ok(Store.row("list", list));
        });
        s.route("/api/case/detail", r -> {
            JSONObject c = store.find("cases", "id", r.param("id"));
            if (c == null || !r.param("userid").equals(c.getString("userid"))) {
                return StubServer.fail("1001", "暂无此病例");
            }
            JSONObject data = new JSONObject();
            for (String key : new String[]{"code", "allergy", "condition_details", "genetic", "solution", "mark", "username", "hospitalname"}) {
                data.put(key, c.getString(key));
            }
            data.put("img", imgs(c.getJSONArray("img")));
            return StubServer.ok(data);
        });
        s.route("/api/article/consultation", r -> {
            JSONObject consultation = store.find("consultations", "type", r.param("type"));
            return consultation == null ? StubServer.fail("1001", "暂无会诊信息")
                    : StubServer.ok(Store.row("img", consultation.getString("img"), "contet", consultation.getString("contet")));
        });
        // the newest articles HealthFragment pages
        s.route("/api/article/newlist", r -> {
            JSONArray header = new JSONArray();
            for (JSONObject banner : store.rows("banners")) {
                header.add(Store.row("id", banner.getString("id"), "url", banner.getString("url"), "img", banner.getString("img")));
            }
            JSONArray list = new JSONArray();
            // the medicine store asks with no page: its rows are the medicines
            if (r.param("page").isEmpty()) {
                for (JSONObject medicine : store.rows("medicines")) {
                    list.add(Store.row("name", medicine.getString("name"), "price", medicine.getString("price"), "img", medicine.getString("img")));
                }
                return StubServer.ok(Store.row("list", list, "header", header));
            }
            List<JSONObject> articles = store.rows("articles");
            articles.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
            int page = HeaderApi.page(r);
            for (JSONObject article : HeaderApi.page(articles, page, PAGE_SIZE)) {
                list.add(Store.row("id", article.getString("id"), "title", article.getString("title"), "img", article.getString("img"),
                        "contenturl", article.getString("contenturl"), "time", article.getString("time")));
            }
            return HeaderApi.paged(Store.row("list", list, "header", header), page, articles.size(), PAGE_SIZE);
        });
    }

    // a booking of YuYueActivity: stored as an order (its number is the id) with its pictures, and as the user's case
    private static Object order(Store store, Request r) {
        JSONObject hospital = "1".equals(r.param("havehospital")) ? store.find("hospitals", "id", r.param("hospitalid"))
                : store.find("hospitals", "name", r.param("hospital"));
        if (hospital == null) {
            return StubServer.fail("1001", "暂无此医院信息");
        }
        JSONObject user = store.find("users", "id", r.param("userid"));
        String doctorname = "";
        for (JSONObject doctor : doctors(store, hospital.getString("name"), r.param("department"), "")) {
            doctorname = doctor.getString("doctorname");
            break;
        }
        JSONArray paths = new JSONArray();
        for (byte[] file : r.files().values()) {
            paths.add(store.saveFile(file));
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONObject order = new JSONObject();
        synchronized (store) {
            order.putAll(r.params());
            order.put("id", store.nextId("orders"));
            order.put("userid", r.param("userid"));
            order.put("state", "1");
            order.put("imgs", paths);
            order.put("createtime", now);
            if (order.getString("name").isEmpty() && user != null) {
                order.put("name", user.getString("username"));
            }
            order.put("patientphone", user == null ? "" : user.getString("phonenum"));
            order.put("doctorname", doctorname);
            store.table("orders").add(order);
            // what a doctor fills in later is "null", the text the app's parsers read for a JSON null
            store.table("cases").add(Store.row("id", store.nextId("cases"), "userid", r.param("userid"), "orderid", order.getString("id"),
                    "code", order.getString("id"), "created_date", now, "hospitalname", hospital.getString("name"),
                    "hospitalimg", hospital.getString("hospitalimg"), "username", order.getString("name"),
                    "condition_details", r.param("patientdetail"), "allergy", "null", "genetic", "null",
                    "solution", "null", "mark", "null", "img", paths));
        }
        JSONObject data = new JSONObject();
        for (String key : new String[]{"patientphone", "doctorname", "name", "hospital", "patientdetail", "department"}) {
            data.put(key, order.getString(key));
        }
        data.put("order", order.getString("id"));
        data.put("img", imgs(paths));
        return StubServer.ok(data);
    }

    // a hospital's doctors of a department (and of a name, when one is given)
    private static List<JSONObject> doctors(Store store, String hospital, String department, String name) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject doctor : store.rows("doctors")) {
            if (hospital.equals(doctor.getString("hospital_name")) && department.equals(doctor.getString("department"))
                    && (name.isEmpty() || name.equals(doctor.getString("doctorname")))) {
                found.add(doctor);
            }
        }
        return found;
    }

    // [{img: path}] as the app's image lists read them
    private static JSONArray imgs(JSONArray paths) {
        JSONArray list = new JSONArray();
        for (Object path : paths) {
            list.add(Store.row("img", path));
        }
        return list;
    }
}
