/*
 * Runs a first start of the app under Robolectric for a person to read, with no assertions: it
 * starts the stub server, launches the package's launcher activity, agrees to the privacy dialog
 * if one shows, follows the next started activity and prints the visible view tree. It then draws
 * the activity's window into a 480 by 800 bitmap, writes it as a PNG and stops the server.
 */
package com.galnelio.mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnelio.mall.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, as Android would: the stand-in server, then the
 * manifest's LAUNCHER activity, each activity it starts, and the main looper; prints the screen
 * and saves target/launch.png. Run with: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * On a first start the privacy dialog shows and the launcher taps its agree button, as a user
 * would (-Dlaunch.agree=false leaves it showing).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        StubServer server = AppHost.server();
        System.out.println("stand-in server: " + server.baseUrl());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity that answers the launcher intent for this package is the one started.
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(ri.activityInfo.name);
        Activity a = AppHost.launch(cls, main);
        // With a condition that already holds, waitFor skips its loop and idles the main looper
        // once, running queued tasks without moving the clock on.
        AppHost.waitFor("the first screen", () -> true);
        Dialog d = AppHost.dialog();
        // A showing dialog is printed and, unless launch.agree is "false", its agree button is
        // tapped.
        if (d != null && d.isShowing() && !"false".equals(System.getProperty("launch.agree"))) {
            show("start: " + cls.getSimpleName() + " with a dialog", d.getWindow().getDecorView());
            AppHost.withText(d.getWindow().getDecorView(), "同意").performClick();
        }
        // No dialog, or one dismissed by agreeing, lets the launcher go on to its next activity; a
        // dialog still showing keeps the first activity on screen.
        if (d == null || !d.isShowing()) {
            Activity from = a;
            AppHost.waitFor("the next activity", () -> org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null);
            a = AppHost.follow(a);
            AppHost.waitFor("its screen", () -> true);
        }
        d = AppHost.dialog();
        // A dialog still showing is printed in place of the activity's own views.
        View root = d != null && d.isShowing() ? d.getWindow().getDecorView() : a.getWindow().getDecorView();
        show("now showing: " + a.getClass().getSimpleName(), root);
        // Drawing needs native graphics; any failure, even an Error, is only printed, so the text
        // dump still stands.
        try {
            View decor = a.getWindow().getDecorView();
            Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
            decor.draw(new Canvas(bmp));
            try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved target/launch.png");
        } catch (Throwable e) {
            System.out.println("no PNG on this machine: " + e);
        }
        server.stop();
    }

    private static void show(String title, View root) {
        System.out.println("=== " + title);
        dump(root, "");
    }

    /**
     * Invisible views are left out with everything under them; each level indents by two more
     * spaces.
     */
    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0
                ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
