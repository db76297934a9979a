package com.torletix.mygooddoctor;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;

import org.robolectric.Robolectric;
import org.xutils.common.task.PriorityExecutor;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Test helper: the stand-in server, the server setting pointed at it, waiting for its replies, and what the
 * tests of several areas do: rows and logins of their own, prefs, screens, views, lists, dialogs, toasts, pictures.
 */
public final class Server {
    private static StubServer server;
    private static Object application;

    private Server() {
    }

    /** The stand-in server of the current test: each test (a new application) gets a fresh one with the seed data. */
    public static synchronized StubServer get() {
        if (server == null || application != RuntimeEnvironment.getApplication()) {
            if (server != null) {
                server.stop();
            }
            application = RuntimeEnvironment.getApplication();
            try {
                server = StubServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("mygooddoctor.server", server.url());
        }
        return server;
    }

    /** Requests reach the stand-in server (true) or fail to connect (false). */
    public static void network(boolean up) {
        System.setProperty("mygooddoctor.server", up ? get().url() : "http://127.0.0.1:1");
    }

    /** Runs the main looper until the condition holds (replies arrive on xUtils' threads), or fails after 10 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits (5 s at most) until xUtils' requests and picture loads are done, their results handed to the main looper and run. */
    public static void settle() {
        long end = System.currentTimeMillis() + 5000;
        do {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (xutilsBusy() && System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    private static boolean xutilsBusy() {
        String[][] executors = {{"org.xutils.http.HttpTask", "HTTP_EXECUTOR"}, {"org.xutils.http.HttpTask", "CACHE_EXECUTOR"},
                {"org.xutils.image.ImageLoader", "EXECUTOR"}, {"org.xutils.common.task.TaskProxy", "sDefaultExecutor"}};
        try {
            for (String[] executor : executors) {
                Field field = Class.forName(executor[0]).getDeclaredField(executor[1]);
                field.setAccessible(true);
                java.util.concurrent.ThreadPoolExecutor pool = ((PriorityExecutor) field.get(null)).getThreadPoolExecutor();
                if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                    return true;
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets delayed posts (e.g. a 500 ms splash) run. */
    public static void idleFor(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The next activity the given one started, created and resumed as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** A new row of table with the next id and the given keys and values (a given "id" wins). */
    public static JSONObject addRow(String table, Object... keysAndValues) {
        Store store = get().store();
        JSONObject row = new JSONObject();
        synchronized (store) {
            row.put("id", store.nextId(table));
            for (int i = 0; i < keysAndValues.length; i += 2) {
                row.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            store.table(table).add(row);
        }
        return row;
    }

    /** Logs the account in as the login screen leaves it: its id, phone number, name and role in the prefs. */
    public static JSONObject logIn(JSONObject account, boolean doctor) {
        setPreference("userid", account.getString("id"));
        setPreference("phonenum", account.getString("phonenum"));
        setPreference("username", account.getString(doctor ? "doctorname" : "username"));
        setPreference("isdoctor", doctor);
        return account;
    }

    /** A new user (named 用户 and the phone's last four digits, with the given keys and values), logged in. */
    public static JSONObject login(String phone, Object... keysAndValues) {
        Object[] row = new Object[keysAndValues.length + 4];
        row[0] = "phonenum";
        row[1] = phone;
        row[2] = "username";
        row[3] = "用户" + phone.substring(7);
        System.arraycopy(keysAndValues, 0, row, 4, keysAndValues.length);
        return logIn(addRow("users", row), false);
    }

    public static String preference(String key) {
        return SharePreferenceUtil.getString(RuntimeEnvironment.getApplication(), key);
    }

    public static void setPreference(String key, String value) {
        SharePreferenceUtil.setValue(RuntimeEnvironment.getApplication(), key, value);
    }

    public static void setPreference(String key, boolean value) {
        SharePreferenceUtil.setValue(RuntimeEnvironment.getApplication(), key, value);
    }

    /** The date days from now (negative: ago) in the given pattern. */
    public static String date(String pattern, int days) {
        return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /** A slot of the doctor, days from now, as the schedules table keeps it. */
    public static JSONObject addSlot(JSONObject doctor, int day, String start, String end) {
        String date = date("yyyy-MM-dd", day);
        return addRow("schedules", "doctorid", doctor.getString("id"), "day", day, "start", start, "end", end, "num", "10",
                "price", "30", "ordertype", "1", "date", date, "schedule_start", date + " " + start + ":00", "schedule_end", date + " " + end + ":00");
    }

    /** The screen, created and resumed with the stand-in server running. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        get();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    /** Waits for the screen to start another one, checks it is the expected one and returns its intent. */
    public static Intent started(Activity from, Class<?> expected) {
        waitUntil("a screen to start", () -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** Rows in the list (not counting an XRecyclerView's header and footer). */
    public static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - (list instanceof XRecyclerView ? 2 : 0);
    }

    /** The view of row i, laid out as on a tall screen (an XRecyclerView's header counts as row -1). */
    public static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
        return list.findViewHolderForAdapterPosition(i + (list instanceof XRecyclerView ? 1 : 0)).itemView;
    }

    /** What a pull at the list's end does. */
    public static void loadMore(XRecyclerView list) throws Exception {
        Field listener = XRecyclerView.class.getDeclaredField("mLoadingListener");
        listener.setAccessible(true);
        ((XRecyclerView.LoadingListener) listener.get(list)).onLoadMore();
    }

    public static PopupWindow latestPopupWindow() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Presses a dialog button (its click goes through the main looper). */
    public static void press(Button button) {
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Sets the shown date picker (month from 0) and confirms it. */
    public static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        press(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Sets the shown time picker and confirms it. */
    public static void pickTime(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        press(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps the right button of the shown CustomDialog. */
    public static void pressCustomDialogRight() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_customdialog_right).performClick();
    }

    /** The back key asks first: "no" keeps the screen, "yes" closes it. Gives the question. */
    public static String backKeyAsksBeforeLeaving(Activity screen) {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String question = text(dialog, android.R.id.message);
        press(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(screen.isFinishing());
        return question;
    }

    /** Lets the app use the camera and the storage. */
    public static void grantPhotoPermissions() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A small PNG where the photo picker finds it, with the permissions to pick it. */
    public static File writePicture(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File picture = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", Base64.DEFAULT));
        }
        grantPhotoPermissions();
        return picture;
    }
}
