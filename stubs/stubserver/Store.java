// Stand-in server: the in-memory data of the app's API server, loaded from seed.json.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {
    private final JSONObject tables;
    private final Map<String, byte[]> files = new HashMap<>();
    private int fileCount = 0;

    Store() throws IOException {
        InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) {
            throw new IOException("seed /stubserver/seed.json not on the class path");
        }
        tables = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        datesFromToday();
    }

    // the table, created empty when absent
    public synchronized JSONArray table(String name) {
        JSONArray table = tables.getJSONArray(name);
        if (table == null) {
            table = new JSONArray();
            tables.put(name, table);
        }
        return table;
    }

    // the first row whose key equals value (compared as text), or null
    public synchronized JSONObject find(String table, String key, Object value) {
        for (Object row : table(table)) {
            JSONObject object = (JSONObject) row;
            if (String.valueOf(value).equals(object.getString(key))) {
                return object;
            }
        }
        return null;
    }

    // one more than the largest numeric id of the table
    public synchronized String nextId(String table) {
        long max = 0;
        for (Object row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(((JSONObject) row).getString("id")));
            } catch (NumberFormatException e) {
                // ids that are not numbers do not count
            }
        }
        return String.valueOf(max + 1);
    }

    // keeps an uploaded file and gives its relative path, e.g. "/upload/3.jpg"
    public synchronized String saveFile(byte[] data) {
        boolean png = data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
        String path = "/upload/" + (++fileCount) + (png ? ".png" : ".jpg");
        files.put(path, data);
        return path;
    }

    // a file saved by saveFile, or null
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    // schedule rows in the seed give "day" (days from today), "start" and "end": make them dates
    private void datesFromToday() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        for (Object row : table("schedules")) {
            JSONObject schedule = (JSONObject) row;
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, schedule.getIntValue("day"));
            String date = format.format(calendar.getTime());
            schedule.put("date", date);
            schedule.put("schedule_start", date + " " + schedule.getString("start") + ":00");
            schedule.put("schedule_end", date + " " + schedule.getString("end") + ":00");
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    // a copy of the table's rows, safe to walk while the app adds rows
    public List<JSONObject> rows(String table) {
        List<JSONObject> rows = new ArrayList<>();
        synchronized (this) {
            for (Object row : table(table)) {
                rows.add((JSONObject) row);
            }
        }
        return rows;
    }

    // a new row of the given keys and values
    public static JSONObject row(Object... keysAndValues) {
        JSONObject row = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    // the row's value, "" where it has none
    public static String text(JSONObject row, String key) {
        return row.getString(key) == null ? "" : row.getString(key);
    }

    // the keys a parser reads, "" where the row has none
    public static JSONObject pick(JSONObject from, String... keys) {
        JSONObject row = new JSONObject();
        for (String key : keys) {
            row.put(key, from.getString(key) == null ? "" : from.getString(key));
        }
        return row;
    }
}
