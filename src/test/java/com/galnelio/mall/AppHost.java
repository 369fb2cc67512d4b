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
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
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
    /** Activities launched since the last server(): EventBus (a static) keeps them subscribed until destroyed. */
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    private AppHost() {
    }

    /**
     * The host's part at an app start: installs the manifest's content providers (Robolectric
     * leaves them out), then starts (or restarts with fresh seed data) the stand-in server and
     * points mall.http at it.
     */
    public static synchronized StubServer server() throws Exception {
        for (ActivityController<?> c : launched) {
            try {
                c.destroy();
            } catch (RuntimeException e) {
                // Already gone with the earlier test's application.
            }
        }
        launched.clear();
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            @SuppressWarnings("unchecked")
            Class<? extends ContentProvider> cls = (Class<? extends ContentProvider>) Class.forName(p.name);
            Robolectric.buildContentProvider(cls).create(p);
        }
        // A new process has no FileProvider roots cached (each test has its own file directories).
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

    /** Runs the main looper, moving the clock on, until the condition holds (30 s of real time at most, for slow machines). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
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
        launched.add(c);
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

    /** Another client's login of a seeded member (password 123456): its token; the app's Hawk keys stay. */
    public static String token(String phone) throws IOException {
        return call(null, "/api/ums/memberLogin", "phone", phone, "password", "123456").getAsJsonObject("data").get("token").getAsString();
    }

    /** Calls the stand-in server as another client would (POST form), with an optional token; returns the answer's JSON. */
    public static JsonObject call(String token, String path, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request.Builder req = new Request.Builder().url(server.baseUrl() + path).post(form.build());
        if (token != null) {
            req.header("token", token);
        }
        try (Response res = new OkHttpClient().newCall(req.build()).execute()) {
            return JsonParser.parseString(res.body().string()).getAsJsonObject();
        }
    }

    /** Logs in as the password login does (MEMBERLOGIN) and sets the Hawk keys it sets; returns the token. */
    public static String login(String phone, String password) throws IOException {
        JsonObject data = call(null, "/api/ums/memberLogin", "phone", phone, "password", password)
                .getAsJsonObject("data");
        String token = data.get("token").getAsString();
        Hawk.put("islogin", true);
        Hawk.put("first", true);
        Hawk.put("token", token);
        Hawk.put("memberId", data.getAsJsonObject("currMember").get("memberId").getAsInt());
        Hawk.put("vipGrade", data.getAsJsonObject("currMember").get("vipGrade").getAsInt());
        Hawk.put("phone", phone);
        return token;
    }

    /** Taps the view that handles clicks for the first visible text under root (the text itself or an ancestor). */
    public static void tap(View root, String text) {
        View v = withText(root, text);
        if (v == null) {
            throw new AssertionError("no text " + text + " in " + texts(root));
        }
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first added fragment of the given class anywhere under the activity's fragments. */
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> cls) {
        return find(activity.getSupportFragmentManager().getFragments(), cls);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f) && f.isAdded()) {
                return cls.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), cls) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The row view at the position of a list laid out on a phone-sized screen (eight screens tall). */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280 * 8, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280 * 8);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The item count of the list with the id under root (the list itself if it has the id); -1 before it has one. */
    public static int count(View root, int id) {
        RecyclerView r = root.findViewById(id);
        return r == null || r.getAdapter() == null ? -1 : r.getAdapter().getItemCount();
    }

    /** The text of the TextView with the id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The root view of the latest dialog once it shows the text. */
    public static View dialogWith(String text) {
        waitFor("dialog with " + text, () -> dialog() != null && dialog().isShowing()
                && withText(dialog().getWindow().getDecorView(), text) != null);
        return dialog().getWindow().getDecorView();
    }

    /** A later start (privacy already agreed): Splash, then MainActivity with the me tab chosen and shown. */
    public static MainActivity meTab() throws Exception {
        com.orhanobut.hawk.Hawk.put("first", true);
        Activity splash = launch(com.galnelio.mall.activity.Splash.class, new Intent(Intent.ACTION_MAIN));
        waitFor("MainActivity", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) follow(splash);
        ((View) withText(main.getWindow().getDecorView(), "我的").getParent()).performClick();
        waitFor("the me tab", () -> main.findViewById(R.id.user_name).isShown());
        return main;
    }

    /** Types into the EditText with that id under root. */
    public static void type(View root, int id, String text) {
        ((android.widget.EditText) root.findViewById(id)).setText(text);
    }

    /** A GET on the stand-in server with the app's token header, as the app sends its calls; returns the body. */
    public static String get(String pathAndQuery, String token) throws java.io.IOException {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(server.baseUrl() + pathAndQuery);
        if (token != null) {
            b.header("token", token);
        }
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(b.build()).execute()) {
            return r.body().string();
        }
    }

    /** For jobs that are not about login: logs the seeded member 13800000000 in; returns the token. */
    public static String login() throws IOException {
        return login("13800000000", "123456");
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
