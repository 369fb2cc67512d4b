package com.galnelio.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnelio.mall.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test support: runs the stand-in server on one port for the whole JVM (Api.HTTP is read once),
 * with fresh state for each test, and plays the host's part for the app's activities.
 */
public final class AppHost {
    private static StubServer server;

    private AppHost() {
    }

    /**
     * The host's part at an app start: installs the manifest's content providers (Robolectric
     * leaves them out), then starts (or restarts with fresh seed data) the stand-in server and
     * points mall.http at it.
     */
    public static synchronized StubServer server() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            @SuppressWarnings("unchecked")
            Class<? extends ContentProvider> cls = (Class<? extends ContentProvider>) Class.forName(p.name);
            Robolectric.buildContentProvider(cls).create(p);
        }
        // A new process starts with FileProvider's roots uncached; Robolectric gives each test a new storage dir.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        int port = 0;
        if (server != null) {
            port = server.port();
            server.stop();
        } else if (System.getProperty("mall.port.used") != null) {
            port = Integer.getInteger("mall.port.used");
        }
        server = StubServer.start(port);
        System.setProperty("mall.port.used", String.valueOf(server.port()));
        System.setProperty("mall.http", server.baseUrl());
        return server;
    }

    /** Runs the main looper, moving the clock on, until the condition holds (10 s of real time at most). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        return c.get();
    }

    /** Does the host's part for the next activity that {@code from} started: creates and shows it. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return launch(cls, next);
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Every visible text under the view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The first visible view under root whose text is exactly the given one. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** A GET on the stand-in server with the app's token header, as the app sends its calls; returns the body. */
    public static String call(String pathAndQuery, String token) throws java.io.IOException {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(server.baseUrl() + pathAndQuery);
        if (token != null) {
            b.header("token", token);
        }
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(b.build()).execute()) {
            return r.body().string();
        }
    }

    /**
     * For jobs that are not about login: logs the seeded member in on the server and sets the Hawk keys that
     * PwdLoginFragment sets after a login; returns the token.
     */
    public static String login() throws java.io.IOException {
        com.google.gson.JsonObject d = com.google.gson.JsonParser.parseString(
                call("/api/ums/memberLogin?phone=13800000000&password=123456", null)).getAsJsonObject().getAsJsonObject("data");
        String token = d.get("token").getAsString();
        com.orhanobut.hawk.Hawk.put("islogin", true);
        com.orhanobut.hawk.Hawk.put("first", true);
        com.orhanobut.hawk.Hawk.put("token", token);
        com.orhanobut.hawk.Hawk.put("memberId", d.getAsJsonObject("currMember").get("memberId").getAsInt());
        com.orhanobut.hawk.Hawk.put("vipGrade", d.getAsJsonObject("currMember").get("vipGrade").getAsInt());
        com.orhanobut.hawk.Hawk.put("phone", "13800000000");
        return token;
    }

    /** MainActivity started from the launcher as after a login, with the given tab of MainFragment shown. */
    public static MainActivity mainOnTab(String tab) {
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitFor("tab " + tab, () -> withText(main.getWindow().getDecorView(), tab) != null);
        ((View) withText(main.getWindow().getDecorView(), tab).getParent()).performClick();
        waitFor("tab shown", () -> true);
        return main;
    }

    /** The fragment Fragmentation shows on top of an activity's stack. */
    public static androidx.fragment.app.Fragment top(androidx.fragment.app.FragmentActivity a) {
        List<androidx.fragment.app.Fragment> l = a.getSupportFragmentManager().getFragments();
        return l.get(l.size() - 1);
    }

    /** Taps a view as a finger would: the nearest ancestor that takes clicks gets it. */
    public static void tap(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
