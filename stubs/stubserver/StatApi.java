// Stand-in server: registers the doctor statistics endpoints of the app's API.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Statistics of one hospital, from the slot bookings ("paihao": the registration fee "price", the
 * doctor's hospital and department), the bookings ("orders": hospitalid, departmentid, state "1"),
 * the prescriptions ("prescriptions": hospitalid, departmentid, userid, medicineid, number, cost,
 * createtime) and the medicines ("medicines": hospitalid, stock). Periods are 7 buckets ending
 * today: days, 7-day weeks or calendar months, each named by its first day (yyyy-MM-dd).
 */
public class StatApi {
    static void register(final StubServer s) {
        final Store store = s.store();
        // the patients seen in a department of the hospital
        s.route("/api/hospital/user", r -> StubServer.ok(patients(store, r.param("hospitalid"), r.param("departmentid"), "")));
        s.route("/api/hospital/medicine", r -> {
            JSONObject data = new JSONObject();
            data.put("medicine", medicines(store, r.param("hospitalid"), ""));
            return StubServer.ok(data);
        });
        // type 1 department, 2 patient (id under doctorid), 3 medicine, 4 doctor
        s.route("/api/count/tong", r -> {
            String hid = r.param("hospitalid");
            String dep = r.param("departmentid");
            String type = r.param("type");
            String subject = type.equals("3") ? r.param("medicineid") : r.param("doctorid");
            if (store.find("hospitals", "id", hid) == null || (!type.equals("1") && subject.isEmpty())) {
                return StubServer.fail("1001", "暂无统计数据");
            }
            List<Calendar> starts = buckets(r.param("datetime"));
            int n = starts.size();
            int[] visits = new int[n];
            double[] registration = new double[n];
            double[] prescription = new double[n];
            int[] sold = new int[n];
            boolean any = false;
            synchronized (store) {
                for (Object o : store.table("paihao")) {
                    JSONObject p = (JSONObject) o;
                    JSONObject doctor = store.find("doctors", "id", p.getString("doctorid"));
                    int i = bucket(starts, p.getString("createtime"));
                    if (i < 0 || "0".equals(p.getString("state")) || doctor == null || !hid.equals(doctor.getString("hospitalid"))
                            || !dep.equals(doctor.getString("departmentid")) || type.equals("3")
                            || type.equals("4") && !subject.equals(p.getString("doctorid"))
                            || type.equals("2") && !subject.equals(p.getString("userid"))) {
                        continue;
                    }
                    visits[i]++;
                    registration[i] += number(p.getString("price"));
                    any = true;
                }
                for (Object o : store.table("orders")) {
                    JSONObject order = (JSONObject) o;
                    int i = bucket(starts, order.getString("createtime"));
                    if (i >= 0 && type.equals("1") && "1".equals(order.getString("state"))
                            && hid.equals(order.getString("hospitalid")) && dep.equals(order.getString("departmentid"))) {
                        visits[i]++;
                        any = true;
                    }
                }
                for (Object o : store.table("prescriptions")) {
                    JSONObject p = (JSONObject) o;
                    int i = bucket(starts, p.getString("createtime"));
                    boolean mine = hid.equals(p.getString("hospitalid")) && (type.equals("3") ? subject.equals(p.getString("medicineid"))
                            : dep.equals(p.getString("departmentid")) && (type.equals("1") || type.equals("2") && subject.equals(p.getString("userid"))));
                    if (i < 0 || !mine) {
                        continue;
                    }
                    prescription[i] += number(p.getString("cost"));
                    sold[i] += p.getIntValue("number");
                    any = true;
                }
            }
            JSONObject medicine = store.find("medicines", "id", subject);
            if (type.equals("3") ? medicine == null || !hid.equals(medicine.getString("hospitalid")) : !any) {
                return StubServer.fail("1001", "暂无统计数据");
            }
            JSONObject reply = StubServer.ok(null);
            JSONArray list = new JSONArray();
            if (type.equals("1")) {
                JSONArray users = new JSONArray();
                JSONArray money = new JSONArray();
                for (int i = 0; i < n; i++) {
                    String time = day(starts.get(i));
                    users.add(Store.row("time", time, "user_count", String.valueOf(visits[i])));
                    money.add(Store.row("time", time, "total_cost", money(registration[i] + prescription[i])));
                    list.add(Store.row("time", time, "chufang_cost", money(prescription[i]), "registration_cost", money(registration[i]),
                            "zong_cost", money(registration[i] + prescription[i])));
                }
                reply.put("users", users);
                reply.put("money", money);
            } else if (type.equals("4")) {
                JSONArray income = new JSONArray();
                JSONArray users = new JSONArray();
                for (int i = 0; i < n; i++) {
                    String time = day(starts.get(i));
                    income.add(Store.row("time", time, "registration_cost", money(registration[i])));
                    users.add(Store.row("time", time, "users", String.valueOf(visits[i])));
                    list.add(Store.row("time", time, "users", String.valueOf(visits[i]), "registration_cost", money(registration[i])));
                }
                reply.put("income", income);
                reply.put("users", users);
            } else if (type.equals("2")) {
                JSONArray data = new JSONArray();
                for (int i = 0; i < n; i++) {
                    String time = day(starts.get(i));
                    data.add(Store.row("time", time, "zong_cost", money(registration[i] + prescription[i])));
                    list.add(Store.row("time", time, "chufang_cost", money(prescription[i]), "registration_cost", money(registration[i]),
                            "zong_cost", money(registration[i] + prescription[i])));
                }
                reply.put("data", data);
            } else {
                // the stock at the end of a bucket: today's stock plus what was sold after it
                int stock = medicine.getIntValue("stock");
                String[] quantity = new String[n];
                for (int i = n - 1; i >= 0; i--) {
                    quantity[i] = String.valueOf(stock);
                    stock += sold[i];
                }
                JSONArray kucun = new JSONArray();
                JSONArray xiaoshou = new JSONArray();
                for (int i = 0; i < n; i++) {
                    String time = day(starts.get(i));
                    kucun.add(Store.row("time", time, "quantity", quantity[i]));
                    xiaoshou.add(Store.row("time", time, "zong_cost", money(prescription[i])));
                    list.add(Store.row("time", time, "quantity", quantity[i], "number", String.valueOf(sold[i]), "zong_cost", money(prescription[i])));
                }
                reply.put("kucun", kucun);
                reply.put("xiaoshou", xiaoshou);
            }
            reply.put("list", list);
            return reply;
        });
        // type 4 doctors of the department, 2 its patients, 3 the hospital's medicines; names containing keyword
        s.route("/api/count/search", r -> {
            String hid = r.param("hospitalid");
            String keyword = r.param("keyword");
            JSONArray found = new JSONArray();
            if (r.param("type").equals("4")) {
                for (Object o : store.table("doctors")) {
                    JSONObject doctor = (JSONObject) o;
                    if (hid.equals(doctor.getString("hospitalid")) && r.param("departmentid").equals(doctor.getString("departmentid"))
                            && doctor.getString("doctorname").contains(keyword)) {
                        found.add(Store.row("id", doctor.getString("id"), "name", doctor.getString("doctorname")));
                    }
                }
            } else if (r.param("type").equals("2")) {
                found = patients(store, hid, r.param("departmentid"), keyword);
            } else if (r.param("type").equals("3")) {
                found = medicines(store, hid, keyword);
            }
            if (found.isEmpty()) {
                return StubServer.fail("1001", "没有找到相关内容");
            }
            return StubServer.ok(found.toJSONString());
        });
    }

    private static JSONArray patients(Store store, String hid, String dep, String keyword) {
        Map<String, String> ids = new LinkedHashMap<>();
        synchronized (store) {
            for (Object o : store.table("paihao")) {
                JSONObject doctor = store.find("doctors", "id", ((JSONObject) o).getString("doctorid"));
                if (doctor != null && hid.equals(doctor.getString("hospitalid")) && dep.equals(doctor.getString("departmentid"))) {
                    ids.put(((JSONObject) o).getString("userid"), "");
                }
            }
            for (String table : new String[]{"orders", "prescriptions"}) {
                for (Object o : store.table(table)) {
                    JSONObject row = (JSONObject) o;
                    if (hid.equals(row.getString("hospitalid")) && dep.equals(row.getString("departmentid"))) {
                        ids.put(row.getString("userid"), "");
                    }
                }
            }
        }
        JSONArray list = new JSONArray();
        for (String id : ids.keySet()) {
            JSONObject user = store.find("users", "id", id);
            if (user != null && user.getString("username").contains(keyword)) {
                list.add(Store.row("id", id, "name", user.getString("username")));
            }
        }
        return list;
    }

    private static JSONArray medicines(Store store, String hid, String keyword) {
        JSONArray list = new JSONArray();
        synchronized (store) {
            for (Object o : store.table("medicines")) {
                JSONObject medicine = (JSONObject) o;
                if (hid.equals(medicine.getString("hospitalid")) && medicine.getString("name").contains(keyword)) {
                    list.add(Store.row("id", medicine.getString("id"), "name", medicine.getString("name")));
                }
            }
        }
        return list;
    }

    // the first days of the 7 buckets ending today
    private static List<Calendar> buckets(String period) {
        List<Calendar> starts = new ArrayList<>();
        for (int i = 6; i >= 0; i--) {
            Calendar start = Calendar.getInstance();
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            if (period.equals("month")) {
                start.set(Calendar.DAY_OF_MONTH, 1);
                start.add(Calendar.MONTH, -i);
            } else if (period.equals("week")) {
                start.add(Calendar.DAY_OF_MONTH, -7 * i - 6);
            } else {
                start.add(Calendar.DAY_OF_MONTH, -i);
            }
            starts.add(start);
        }
        return starts;
    }

    // the bucket of a "yyyy-MM-dd HH:mm:ss" time, or -1 when before the first or after today
    private static int bucket(List<Calendar> starts, String time) {
        if (time == null || time.length() < 10) {
            return -1;
        }
        String date = time.substring(0, 10);
        if (date.compareTo(day(Calendar.getInstance())) > 0) {
            return -1;
        }
        for (int i = starts.size() - 1; i >= 0; i--) {
            if (date.compareTo(day(starts.get(i))) >= 0) {
                return i;
            }
        }
        return -1;
    }

    private static String day(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String money(double value) {
        return value == (long) value ? String.valueOf((long) value) : String.format("%.2f", value);
    }
}
