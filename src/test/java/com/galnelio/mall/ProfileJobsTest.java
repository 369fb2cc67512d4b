/*
 * Checks the me tab header that comes from the member data, both before and after login and after
 * a VIP order is marked paid. It also walks the profile editor: nickname through NameActivity's
 * result, sex from a list dialog, signature, and an avatar handed back from the picture selector.
 * Each change is checked both on screen and in the server's member data, read through member.
 * reloadMeTab switches tabs away and back so the me tab reloads its data.
 */
package com.galnelio.mall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.galnelio.mall.activity.EditMeActivity2;
import com.galnelio.mall.activity.NameActivity;
import com.galnelio.mall.stubserver.StubServer;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/** The me tab's header from GETMEMBER, and editing my profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    @Test
    public void meTabShowsTheMember() throws Exception {
        AppHost.server();
        MainActivity main = AppHost.meTab();
        View root = main.getWindow().getDecorView();
        // Before login the name slot shows the login prompt.
        assertEquals("登录/注册", AppHost.text(root, R.id.user_name));
        AppHost.login("13800000000", "123456");
        // Logging in does not refresh the tab that is already shown, so the test switches tabs to
        // reload it.
        reloadMeTab(main);
        AppHost.waitFor("the member", () -> "测试用户".equals(AppHost.text(root, R.id.user_name)));
        assertEquals("每天练琴一小时", AppHost.text(root, R.id.user_signs));
        assertEquals("1\n粉丝", AppHost.text(root, R.id.user_fs));
        assertEquals("1\n关注", AppHost.text(root, R.id.user_gz));
        assertEquals("3\n收藏", AppHost.text(root, R.id.user_sc));
        assertEquals("立即开通", AppHost.text(root, R.id.me_topaybtn));
        assertEquals(View.GONE, main.findViewById(R.id.mini_icon_img_vip).getVisibility());

        // Test code pays a month of VIP (the server never marks an order paid by itself).
        String order = AppHost.call(Hawk.get("token"), "/api/aliPay/buyVipForAppPay", "vipId", "1").get("data").getAsString();
        // Keeps only the out_trade_no value from the order string, so out_trade_no=A1&x=y gives
        // A1, and the stub server marks that order paid.
        StubServer.setOrderPaid(order.replaceAll("^out_trade_no=([^&]*).*$", "$1"));
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 1);
        reloadMeTab(main);
        AppHost.waitFor("the VIP state", () -> "立即续费".equals(AppHost.text(root, R.id.me_topaybtn)));
        // The expiry shown is one month from today, in the yyyy-MM-dd format.
        assertEquals("|  " + new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()) + "到期", AppHost.text(root, R.id.viptime));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mini_icon_img_vip).getVisibility());
        assertEquals(1, (int) Hawk.get("vipGrade"));
    }

    @Test
    public void editMyProfile() throws Exception {
        AppHost.server();
        AppHost.login("13800000000", "123456");
        MainActivity main = AppHost.meTab();
        AppHost.waitFor("the member", () -> "测试用户".equals(AppHost.text(main.getWindow().getDecorView(), R.id.user_name)));
        main.findViewById(R.id.user_name).performClick();
        Activity info = AppHost.follow(main);
        AppHost.waitFor("my profile", () -> info.findViewById(R.id.user_info_name) != null
                && "测试用户".equals(AppHost.text(info.getWindow().getDecorView(), R.id.user_info_name)));
        info.findViewById(R.id.info_edit).performClick();
        EditMeActivity2 edit = (EditMeActivity2) AppHost.follow(info);
        AppHost.waitFor("the form", () -> "测试用户".equals(AppHost.text(edit.getWindow().getDecorView(), R.id.nickName)));

        edit.findViewById(R.id.nameLayout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        NameActivity name = AppHost.launch(NameActivity.class, request.intent);
        // A nickname of only a space is refused with a toast.
        AppHost.type(name.getWindow().getDecorView(), R.id.edtext, " ");
        name.findViewById(R.id.rightButton).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        AppHost.type(name.getWindow().getDecorView(), R.id.edtext, "小明");
        name.findViewById(R.id.rightButton).performClick();
        assertTrue(name.isFinishing());
        // NameActivity's result is passed back to the editor by hand, the way the system would
        // deliver it.
        shadowOf(edit).receiveResult(request.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        // The profile page behind the editor shows the new name as well.
        AppHost.waitFor("the new nickname on my profile", () -> "小明".equals(AppHost.text(info.getWindow().getDecorView(), R.id.user_info_name)));
        assertEquals("小明", AppHost.text(edit.getWindow().getDecorView(), R.id.nickName));

        edit.findViewById(R.id.sexLayout).performClick();
        AlertDialog sex = (AlertDialog) AppHost.dialog();
        // The item at position 1 is 女.
        sex.getListView().performItemClick(null, 1, 1);
        AppHost.waitFor("the sex saved", () -> "女".equals(AppHost.text(edit.getWindow().getDecorView(), R.id.sex)));

        AppHost.type(edit.getWindow().getDecorView(), R.id.signs, "新的签名");
        edit.findViewById(R.id.rightButton).performClick();
        AppHost.waitFor("the signature on my profile", () -> "新的签名".equals(AppHost.text(info.getWindow().getDecorView(), R.id.user_info_qm)));

        // A three-byte file stands in for the chosen picture. The same bytes must come back from
        // the server.
        File photo = new File(edit.getCacheDir(), "me.png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        edit.findViewById(R.id.avatarLayout).performClick();
        LocalMedia picked = new LocalMedia();
        picked.setRealPath(photo.getAbsolutePath());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(picked);
        // The gallery's part: it hands the picked image back to the listener the app gave it.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
        AppHost.waitFor("the avatar saved", () -> member("avatar").contains("photo"));
        // The new avatar is served from where it was uploaded, as the picture it is.
        okhttp3.Request avatar = new okhttp3.Request.Builder().url(member("avatar")).build();
        // The avatar URL is fetched over HTTP to check both its content type and its bytes.
        try (okhttp3.Response shown = new okhttp3.OkHttpClient().newCall(avatar).execute()) {
            assertEquals("image/png", shown.header("Content-Type"));
            assertArrayEquals(new byte[]{1, 2, 3}, shown.body().bytes());
        }
        // The sex chosen earlier is stored on the server as N.
        assertEquals("N", member("sex"));
    }

    /** A field of my member data as the server holds it. */
    private static String member(String field) {
        // Every call reads the server afresh with the stored token.
        try {
            return AppHost.call(Hawk.get("token"), "/api/ums/getMember").getAsJsonObject("data").get(field).getAsString();
        } catch (java.io.IOException e) {
            // A failed request becomes an assertion error, so it can be used inside wait
            // conditions.
            throw new AssertionError(e);
        }
    }

    /**
     * Tapping the parents of the 首页 and 我的 labels switches away from the me tab and back to it, so
     * it loads its data again.
     */
    private static void reloadMeTab(MainActivity main) {
        View root = main.getWindow().getDecorView();
        ((View) AppHost.withText(root, "首页").getParent()).performClick();
        ((View) AppHost.withText(root, "我的").getParent()).performClick();
    }
}
