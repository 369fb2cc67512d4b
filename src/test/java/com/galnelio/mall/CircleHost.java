package com.galnelio.mall;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Helpers of the circle, profile, message and search job tests. */
final class CircleHost {
    static String base;

    private CircleHost() {
    }

    static StubServer server() throws Exception {
        StubServer s = AppHost.server();
        base = s.baseUrl();
        return s;
    }

    /** Another client's call on the stand-in server (form POST); returns the envelope. */
    static JsonObject api(String token, String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request.Builder b = new Request.Builder().url(base + path).post(form.build());
        if (token != null) {
            b.header("token", token);
        }
        try (Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    static String token(String phone) throws Exception {
        return api(null, "/api/ums/memberLogin", "phone", phone, "password", "123456")
                .getAsJsonObject("data").get("token").getAsString();
    }

    /** Sets the Hawk keys the password login sets, for jobs that are not about login. */
    static String login(String phone) throws Exception {
        JsonObject d = api(null, "/api/ums/memberLogin", "phone", phone, "password", "123456").getAsJsonObject("data");
        Hawk.put("islogin", true);
        Hawk.put("first", true);
        Hawk.put("token", d.get("token").getAsString());
        Hawk.put("memberId", d.getAsJsonObject("currMember").get("memberId").getAsInt());
        Hawk.put("vipGrade", d.getAsJsonObject("currMember").get("vipGrade").getAsInt());
        Hawk.put("phone", phone);
        return d.get("token").getAsString();
    }

    /** Another member's photo post, passed by review; returns its id. */
    static int post(String token, String title) throws Exception {
        int id = api(token, "/api/qms/addCircleByMember", "type", "1", "url", "photo1.png", "title", title)
                .get("data").getAsInt();
        StubServer.setCircleStatus(id, 1);
        return id;
    }

    static MainActivity mainOnTab(String tab) {
        MainActivity main = AppHost.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppHost.waitFor("tab " + tab, () -> AppHost.withText(main.getWindow().getDecorView(), tab) != null);
        ((View) AppHost.withText(main.getWindow().getDecorView(), tab).getParent()).performClick();
        AppHost.waitFor("tab shown", () -> true);
        return main;
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        return find(a.getSupportFragmentManager().getFragments(), cls);
    }

    private static <T extends Fragment> T find(List<Fragment> list, Class<T> cls) {
        for (Fragment f : list) {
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

    static int count(View root, int id) {
        RecyclerView r = root.findViewById(id);
        return r == null || r.getAdapter() == null ? -1 : r.getAdapter().getItemCount();
    }

    /** The row view at the position of a list laid out on a phone-sized screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280 * 8, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280 * 8);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the view that shows the text, or its nearest clickable parent (a list row). */
    static void tap(View root, String text) {
        View v = AppHost.withText(root, text);
        if (v == null) {
            throw new AssertionError("no " + text + " in " + AppHost.texts(root));
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppHost.waitFor("tap " + text, () -> true);
    }

    /** The root view of the latest dialog once it shows the text. */
    static View dialogWith(String text) {
        AppHost.waitFor("dialog with " + text, () -> AppHost.dialog() != null && AppHost.dialog().isShowing()
                && AppHost.withText(AppHost.dialog().getWindow().getDecorView(), text) != null);
        return AppHost.dialog().getWindow().getDecorView();
    }
}
