// Stand-in server: registers the home-tab endpoints (header area) of the app's API.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HeaderApi {
    private static final int ARTICLES_PER_PAGE = 5;
    private static final int LABELS_PER_PAGE = 4;
    private static final int HOSPITALS_PER_PAGE = 2;
    private static final int SUMMARY_ROWS = 2;

    static void register(final StubServer s) {
        final Store store = s.store();
        // a second group of tags for "换一组", and the diseases the search finds
        row(store, "labels", "id", "5", "name", "睡眠健康", "imgurl", "/img/label5.png");
        row(store, "labels", "id", "6", "name", "心理健康", "imgurl", "/img/label6.png");
        row(store, "labels", "id", "7", "name", "老年保健", "imgurl", "/img/label7.png");
        row(store, "labels", "id", "8", "name", "女性健康", "imgurl", "/img/label8.png");
        row(store, "diseases", "id", "1", "name", "高血压", "department", "心血管内科", "departmentid", "11");
        row(store, "diseases", "id", "2", "name", "冠心病", "department", "心血管内科", "departmentid", "11");
        row(store, "diseases", "id", "3", "name", "慢性胃炎", "department", "消化内科", "departmentid", "12");
        row(store, "diseases", "id", "4", "name", "骨折", "department", "骨科", "departmentid", "22");
        row(store, "diseases", "id", "5", "name", "小儿感冒", "department", "小儿内科", "departmentid", "31");
        row(store, "diseases", "id", "6", "name", "感冒发烧", "department", "小儿内科", "departmentid", "31");

        s.route("/api/article/list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            List<String> labels = Arrays.asList(r.param("label").split(","));
            for (JSONObject article : store.rows("articles")) {
                String label = article.getString("label");
                if (!r.param("type").isEmpty() ? r.param("type").equals(label)
                        : r.param("label").isEmpty() || labels.contains(label)) {
                    rows.add(article);
                }
            }
            int page = page(r);
            JSONArray list = new JSONArray();
            for (JSONObject article : page(rows, page, ARTICLES_PER_PAGE)) {
                list.add(Store.pick(article, "id", "title", "img", "contenturl", "time"));
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            data.put("header", banners(store));
            return paged(data, page, rows.size(), ARTICLES_PER_PAGE);
        });
        s.route("/api/article/zixun", r -> {
            List<JSONObject> labels = store.rows("labels");
            int pages = Math.max(1, (labels.size() + LABELS_PER_PAGE - 1) / LABELS_PER_PAGE);
            // "换一组" asks for the next page: past the last group it starts again at the first
            JSONArray label = new JSONArray();
            for (JSONObject tag : page(labels, (page(r) - 1) % pages + 1, LABELS_PER_PAGE)) {
                label.add(Store.pick(tag, "id", "name", "imgurl"));
            }
            JSONObject data = new JSONObject();
            data.put("label", label);
            data.put("header", banners(store));
            return StubServer.ok(data);
        });
        s.route("/api/article/version", r -> StubServer.ok(Store.pick(store.rows("version").get(0), "version")));
        // the update downloads: not an APK signed like the app, so the app refuses to install it
        s.route("/stroe/", r -> {
            JSONObject version = store.rows("version").get(0);
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < 64; i++) {
                body.append("update package ").append(version.getString("version")).append('\n');
            }
            return body.toString().getBytes(StandardCharsets.UTF_8);
        });
        s.route("/api/home", r -> {
            JSONArray header = new JSONArray();
            for (JSONObject banner : store.rows("banners")) {
                header.add(Store.pick(banner, "id", "img", "url"));
            }
            JSONArray deparment = new JSONArray();
            for (JSONObject department : store.rows("departments")) {
                if ("0".equals(department.getString("parentid"))) {
                    deparment.add(Store.pick(department, "id", "department", "img"));
                }
            }
            JSONObject first = store.rows("hospitals").get(0);
            JSONObject center = new JSONObject();
            center.put("id", first.getString("id"));
            center.put("img", first.getString("hospitalimg"));
            JSONObject data = new JSONObject();
            data.put("header", header);
            data.put("deparment", deparment);
            data.put("center", center);
            return StubServer.ok(data);
        });
        s.route("/api/home/city", r -> {
            String parent = "1".equals(r.param("type")) ? "0" : r.param("id");
            JSONArray list = new JSONArray();
            for (JSONObject city : store.rows("cities")) {
                if (parent.equals(city.getString("parentid"))) {
                    list.add(Store.pick(city, "id", "name"));
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return StubServer.ok(data);
        });
        s.route("/api/home/hospitals", r -> {
            String departmentId = r.param("departmentId");
            JSONObject department = store.find("departments", "id", departmentId);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject hospital : store.rows("hospitals")) {
                if (inArea(hospital, r.param("adress")) && (departmentId.isEmpty() || hasDepartment(store, hospital, departmentId))) {
                    rows.add(hospital);
                }
            }
            int page = page(r);
            JSONArray list = new JSONArray();
            JSONArray signhospitals = new JSONArray();
            for (JSONObject hospital : page(rows, page, HOSPITALS_PER_PAGE)) {
                JSONObject row = hospitalRow(hospital);
                row.put("departmentid", departmentId);
                row.put("department", department == null ? r.param("department") : department.getString("department"));
                list.add(row);
                if ("1".equals(hospital.getString("signed"))) {
                    signhospitals.add(row.clone());
                }
            }
            // the departments under the chosen one (or beside it, for a second-level one)
            String parent = department == null || "0".equals(department.getString("parentid")) ? departmentId : department.getString("parentid");
            JSONObject data = new JSONObject();
            data.put("list", list);
            data.put("signhospitals", signhospitals);
            data.put("departments", departments(store, parent, true));
            return paged(data, page, rows.size(), HOSPITALS_PER_PAGE);
        });
        s.route("/api/home/signsearch", r -> {
            String keyword = r.param("content").isEmpty() ? r.param("keyword") : r.param("content");
            List<JSONObject> diseases = search(store, "diseases", "name", keyword);
            List<JSONObject> hospitals = search(store, "hospitals", "name", keyword);
            if (keyword.isEmpty() || diseases.isEmpty() && hospitals.isEmpty()) {
                return StubServer.fail("1007", "暂无相关信息");
            }
            JSONArray list = new JSONArray();
            for (JSONObject hospital : hospitals) {
                list.add(hospitalRow(hospital));
            }
            JSONObject data = new JSONObject();
            data.put("diseasenum", String.valueOf(diseases.size()));
            data.put("hospitalnum", String.valueOf(hospitals.size()));
            data.put("disease", searchRows(page(diseases, 1, SUMMARY_ROWS)));
            data.put("hospital", searchRows(page(hospitals, 1, SUMMARY_ROWS)));
            data.put("list", list);
            return StubServer.ok(data);
        });
        s.route("/api/home/searchlist", r -> {
            List<JSONObject> rows = search(store, "1".equals(r.param("type")) ? "diseases" : "hospitals", "name", r.param("content"));
            JSONObject data = new JSONObject();
            data.put("list", searchRows(page(rows, page(r), 10)));
            return StubServer.ok(data);
        });
        s.route("/api/recommend", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject hospital : store.rows("hospitals")) {
                if (inArea(hospital, r.param("adress"))) {
                    rows.add(hospital);
                }
            }
            int page = page(r);
            JSONArray data = new JSONArray();
            for (JSONObject hospital : page(rows, page, HOSPITALS_PER_PAGE)) {
                data.add(Store.pick(hospitalRow(hospital), "id", "img", "tel", "address", "hospitalname", "grade"));
            }
            return paged(data, page, rows.size(), HOSPITALS_PER_PAGE);
        });
        s.route("/api/recommend/more", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject hospital : store.rows("hospitals")) {
                data.add(Store.pick(hospitalRow(hospital), "id", "img", "tel", "address", "hospitalname", "grade"));
            }
            return StubServer.ok(data);
        });
        s.route("/api/department/twodepart", r -> {
            JSONObject data = new JSONObject();
            data.put("list", departments(store, r.param("departmentid"), false));
            return StubServer.ok(data);
        });
        // system messages (as the system list shows them) and the user's bookings (table "orders")
        s.route("/api/message/getmsgcount", r -> {
            // the messages the system list shows, the latest first
            JSONArray messages = MyApi.messages(store, r.param("userid"));
            JSONObject sys = messages.isEmpty() ? null : messages.getJSONObject(0);
            int sysCount = messages.size();
            JSONObject order = null;
            int orderCount = 0;
            for (JSONObject booking : store.rows("orders")) {
                if (r.param("userid").equals(booking.getString("userid"))) {
                    orderCount++;
                    order = booking;
                }
            }
            JSONObject data = new JSONObject();
            data.put("count", String.valueOf(sysCount + orderCount));
            data.put("havesysnotif", String.valueOf(sysCount));
            data.put("haveyuyuenotif", String.valueOf(orderCount));
            data.put("newsysnotif", sys == null ? "暂时没有最新消息" : sys.getString("content"));
            data.put("newyuyuenotif", order == null ? "暂时没有最新消息"
                    : "您已预约" + order.getString("hospital") + order.getString("department"));
            data.put("systime", sys == null ? "" : sys.getString("time"));
            data.put("yuyuetime", order == null ? "" : order.getString("createtime"));
            return StubServer.ok(data);
        });
    }

    private static void row(Store store, String table, String... pairs) {
        if (store.find(table, pairs[0], pairs[1]) != null) {
            return;
        }
        JSONObject row = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        store.table(table).add(row);
    }

    static int page(Request r) {
        try {
            return Math.max(1, Integer.parseInt(r.param("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    static List<JSONObject> page(List<JSONObject> rows, int page, int size) {
        int from = Math.min(rows.size(), (page - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    static JSONObject paged(Object data, int page, int rows, int size) {
        JSONObject reply = StubServer.ok(data);
        reply.put("totlepage", Math.max(1, (rows + size - 1) / size));
        reply.put("currentpage", page);
        return reply;
    }

    private static JSONArray banners(Store store) {
        JSONArray header = new JSONArray();
        for (JSONObject banner : store.rows("banners")) {
            header.add(Store.pick(banner, "id", "url", "img"));
        }
        return header;
    }

    // every key the hospital lists read: RecommondAdapter rows, AllFamilyBean rows and search rows
    private static JSONObject hospitalRow(JSONObject hospital) {
        JSONObject row = Store.pick(hospital, "id", "name", "hospitalimg", "tel", "address", "grade");
        row.put("hospitalid", row.getString("id"));
        row.put("hospitalname", row.getString("name"));
        row.put("img", row.getString("hospitalimg"));
        row.put("hospitaltel", row.getString("tel"));
        row.put("level", row.getString("grade"));
        return row;
    }

    // adress: a city or region id; "" means everywhere
    private static boolean inArea(JSONObject hospital, String adress) {
        return adress.isEmpty() || adress.equals(hospital.getString("city")) || adress.equals(hospital.getString("region"));
    }

    private static boolean hasDepartment(Store store, JSONObject hospital, String departmentId) {
        for (String id : hospital.getString("departments").split(",")) {
            JSONObject department = store.find("departments", "id", id);
            if (id.equals(departmentId) || department != null && departmentId.equals(department.getString("parentid"))) {
                return true;
            }
        }
        return false;
    }

    private static JSONArray departments(Store store, String parent, boolean img) {
        JSONArray list = new JSONArray();
        for (JSONObject department : store.rows("departments")) {
            if (parent.equals(department.getString("parentid"))) {
                list.add(img ? Store.pick(department, "id", "department", "img") : Store.pick(department, "id", "department"));
            }
        }
        return list;
    }

    private static List<JSONObject> search(Store store, String table, String key, String keyword) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : store.rows(table)) {
            if (!keyword.isEmpty() && row.getString(key).contains(keyword)) {
                found.add(row);
            }
        }
        return found;
    }

    private static JSONArray searchRows(List<JSONObject> rows) {
        JSONArray list = new JSONArray();
        for (JSONObject row : rows) {
            list.add(row.containsKey("departmentid") ? Store.pick(row, "id", "name", "department", "departmentid") : Store.pick(row, "id", "name"));
        }
        return list;
    }
}
