/*
 * Runs as a Robolectric test on a fixed 411×891 dp xhdpi screen with native graphics. It types the
 * seeded user's email and password into the sign-in screen, taps sign in, and builds MainActivity
 * from the intent that screen starts. Then it taps the first five bottom-navigation items in turn.
 * After each tap, stable draws the window and polls its visible texts until they stop changing.
 * The title, texts and PNG path are printed to standard output.
 */
package com.app.lapakcod;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.app.lapakcod.activities.ActivityLogin;
import com.app.lapakcod.activities.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * The start command (README): signs a seeded user (-Dstart.user, default 1) in through the sign-in
 * screen, then prints each tab's title and texts and writes a screenshot per tab to
 * target/screens/[store-]USER-tabN.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        String user = System.getProperty("start.user", "1");
        // The seeded users row provides the credentials typed below.
        JsonObject u = Backend.find("users", "id", user);
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(u.get("email").getAsString());
        ((EditText) login.findViewById(R.id.password)).setText(u.get("pass").getAsString());
        login.findViewById(R.id.btn_login).performClick();
        // The sign-in request is answered on the main looper, which waitFor keeps running until
        // the screen finishes.
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        // Building MainActivity from the intent the login screen started passes on whatever extras
        // it set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.navigation);
        ViewPager pager = main.findViewById(R.id.viewpager);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        File dir = new File("target/screens");
        dir.mkdirs();
        // For the package name checked here the files get a "store-" prefix; for user 1 they are
        // named "store-1-tab0.png" and so on, or "1-tab0.png" otherwise.
        String name = (main.getPackageName().equals("com.app.tokoid") ? "store-" : "") + user;
        View decor = main.getWindow().getDecorView();
        // Reads the first five menu items, so the menu must have at least five.
        for (int tab = 0; tab < 5; tab++) {
            nav.findViewById(nav.getMenu().getItem(tab).getItemId()).performClick();
            // A fresh bitmap per tab, the size of the window's decor view, which stable draws
            // into.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            List<String> texts = stable(decor, bitmap);
            System.out.println("== " + main.getPackageName() + " user " + user + ", tab " + tab + ": " + toolbar.getTitle()
                    + " (page " + pager.getCurrentItem() + ")");
            for (String t : texts) {
                System.out.println("   " + t);
            }
            File png = new File(dir, name + "-tab" + tab + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   -> " + png);
        }
    }

    /** Draws frames while the tab loads, until its texts stop changing (at most 15 s), and returns them. */
    private static List<String> stable(View decor, Bitmap bitmap) {
        List<String> last = null;
        // Each round idles the looper for about 300 ms of wall time, then advances it 500 ms of
        // looper time before drawing and reading the texts.
        for (int i = 0; i < 30; i++) {
            settle(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            decor.draw(new Canvas(bitmap));
            List<String> now = new ArrayList<>();
            texts(decor, decor.getWidth(), now);
            // last is null in the first round, so at least two rounds run; after 30 rounds without
            // a match, the latest list is returned as it is.
            if (now.equals(last)) {
                return now;
            }
            last = now;
        }
        return last;
    }

    /** Shown TextViews (and Buttons) with text, on the screen horizontally, depth first. */
    private static void texts(View v, int width, List<String> out) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // Skips hidden views and views lying wholly left or right of the screen, together with
        // their children; at 411 dp xhdpi the width is 822 px, so a ViewPager page starting at x =
        // 822 is skipped.
        if (!v.isShown() || at[0] >= width || at[0] + v.getWidth() <= 0) {
            return;
        }
        // Buttons and EditTexts are TextViews too; newlines become spaces so that each text prints
        // on one line.
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            out.add(((TextView) v).getText().toString().trim().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), width, out);
            }
        }
    }
}
