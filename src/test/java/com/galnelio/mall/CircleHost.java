package com.galnelio.mall;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.stubserver.StubServer;
import com.google.gson.JsonObject;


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
        return AppHost.call(token, path, kv);
    }

    static String token(String phone) throws Exception {
        return api(null, "/api/ums/memberLogin", "phone", phone, "password", "123456")
                .getAsJsonObject("data").get("token").getAsString();
    }

    /** Sets the Hawk keys the password login sets, for jobs that are not about login. */
    static String login(String phone) throws Exception {
        return AppHost.login(phone, "123456");
    }

    /** Another member's photo post, passed by review; returns its id. */
    static int post(String token, String title) throws Exception {
        int id = api(token, "/api/qms/addCircleByMember", "type", "1", "url", "photo1.png", "title", title)
                .get("data").getAsInt();
        StubServer.setCircleStatus(id, 1);
        return id;
    }

    static MainActivity mainOnTab(String tab) {
        return AppHost.mainOnTab(tab);
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        return AppHost.find(a, cls);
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
