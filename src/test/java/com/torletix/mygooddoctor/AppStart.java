package com.torletix.mygooddoctor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torletix.mygooddoctor.appguide.GuideActivity;
import com.torletix.mygooddoctor.main.activity.FlashActivity;
import com.torletix.mygooddoctor.main.activity.LoginActivity;
import com.torletix.mygooddoctor.main.activity.MainActivity;
import com.torletix.mygooddoctor.main.activity.RoleSelect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the stand-in server, runs the app from its launcher under
 * Robolectric with the server setting pointed at it (past the guide as a new user: the seed's user logs
 * in), prints the screen it reaches and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + Server.get().url());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), FlashActivity.class);
        Activity screen = Robolectric.buildActivity(FlashActivity.class, launch).setup().get();
        Server.idleFor(600);
        Intent next;
        while ((next = Shadows.shadowOf(screen).getNextStartedActivity()) != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            Server.idleFor(600);
        }
        if (screen instanceof GuideActivity) {
            // a new install: on as a new user goes, through the role choice and a password login (the seed's user)
            ((ViewPager) screen.findViewById(R.id.vp_guide)).setCurrentItem(2);
            screen.findViewById(R.id.btn_guide_start).performClick();
            screen = Server.next(screen, RoleSelect.class);
            screen.findViewById(R.id.tv_role_user).performClick();
            screen = Server.next(screen, LoginActivity.class);
            screen.findViewById(R.id.doctorlogin).performClick();
            Server.type(screen, R.id.edt_login_phone, "13800000001");
            Server.type(screen, R.id.edt_login_pass, "123456");
            screen.findViewById(R.id.btn_login).performClick();
            Intent main = Server.started(screen, MainActivity.class);
            screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        }
        // time for the server's replies and pictures
        for (int i = 0; i < 30; i++) {
            Server.idleFor(100);
            Thread.sleep(100);
        }
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("user.dir"), "target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + screen.getClass().getName());
        System.out.println("Picture saved: " + png);
    }
}
