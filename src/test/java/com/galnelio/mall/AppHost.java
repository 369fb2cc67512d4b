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

    /** Logs a seeded member in as PwdLoginFragment does: MEMBERLOGIN, then the Hawk keys it sets. */
    public static void login(String phone) throws Exception {
        java.net.URL url = new java.net.URL(server.baseUrl() + "/api/ums/memberLogin?password=123456&phone=" + phone);
        String json = new String(url.openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        com.galnelio.mall.bean.UserBean bean = new com.google.gson.Gson().fromJson(json, com.galnelio.mall.bean.UserBean.class);
        com.orhanobut.hawk.Hawk.put("islogin", true);
        com.orhanobut.hawk.Hawk.put("first", true);
        com.orhanobut.hawk.Hawk.put("token", bean.getData().getToken());
        com.orhanobut.hawk.Hawk.put("memberId", bean.getData().getCurrMember().getMemberId());
        com.orhanobut.hawk.Hawk.put("vipGrade", bean.getData().getCurrMember().getVipGrade());
        com.orhanobut.hawk.Hawk.put("phone", phone);
    }

    /** The first fragment of the class on the activity's stacks, searched through child fragments too. */
    public static <T extends androidx.fragment.app.Fragment> T fragment(androidx.fragment.app.FragmentActivity a, Class<T> cls) {
        return find(a.getSupportFragmentManager().getFragments(), cls);
    }

    private static <T extends androidx.fragment.app.Fragment> T find(List<androidx.fragment.app.Fragment> list, Class<T> cls) {
        for (androidx.fragment.app.Fragment f : list) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            T t = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), cls) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Taps the item at the position of a laid-out list. */
    public static void tapItem(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
