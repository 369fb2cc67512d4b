/*
 * Runs the me tab's VIP purchase and its order list, then the contact page and the help page,
 * against the stub server. The purchase is cancelled in both WeChat and Alipay. The tests then
 * check that neither the local Hawk store nor the server's member data became VIP, and that the
 * order list is empty. Help is reached through settings, and its one link is checked.
 */
package com.galnelio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.activity.CurrencyActivity2;
import com.galnelio.mall.activity.ToPay;
import com.galnelio.mall.fragment.me.child.ContactMeFragment;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Me tab jobs: VIP purchase (unpaid) with its orders, contact us, help. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    @Test
    public void vipPlansPayUnpaidAndOrders() throws Exception {
        AppHost.server();
        // The token returned here is used later to ask the server directly for the member.
        String me = AppHost.login("13800000000", "123456");
        MainActivity main = AppHost.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        View root = main.getWindow().getDecorView();
        AppHost.tap(root, "我的");
        AppHost.tap(root, "立即开通");
        Activity pay = AppHost.follow(main);
        assertEquals(ToPay.class, pay.getClass());
        View page = pay.getWindow().getDecorView();
        RecyclerView plans = page.findViewById(R.id.recy);
        // The plan list loads asynchronously, so the test waits for its three plans before tapping
        // one.
        AppHost.waitFor("plans", () -> plans.getAdapter() != null && plans.getAdapter().getItemCount() == 3);
        AppHost.tap(page, "年度会员");
        AppHost.tap(page, "微信支付");
        // The WeChat stand-in answers through the app's WXPayEntryActivity, as WeChat does.
        AppHost.waitFor("WeChat's answer", () -> org.robolectric.Shadows.shadowOf(pay).peekNextStartedActivity() != null);
        // Following the started activity runs the app's entry activity, which reports the outcome
        // as a toast.
        assertEquals(com.galnelio.mall.wxapi.WXPayEntryActivity.class, AppHost.follow(pay).getClass());
        AppHost.waitFor("WeChat unpaid", () -> "取消了支付".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is cleared so that the Alipay wait cannot be met by WeChat's toast.
        ShadowToast.reset();
        AppHost.tap(page, "支付宝支付");
        AppHost.waitFor("Alipay unpaid", () -> "取消了支付".equals(ShadowToast.getTextOfLatestToast()));
        // A cancelled payment leaves the pay page open.
        assertFalse(pay.isFinishing());
        assertEquals(0, (int) Hawk.get("vipGrade"));
        // Neither the local store nor the server's member data shows any VIP grade after the two
        // cancellations.
        assertEquals(0, AppHost.call(me, "/api/ums/getMember").getAsJsonObject("data").get("vipGrade").getAsInt());
        AppHost.tap(page, "会员列表");
        View orders = AppHost.follow(pay).getWindow().getDecorView();
        // With nothing paid, the record list shows its empty image and holds no rows.
        AppHost.waitFor("no purchase records", () -> orders.findViewById(R.id.noimg).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) orders.findViewById(R.id.recy)).getAdapter().getItemCount());
    }

    @Test
    public void contactUsAndHelpWithItsLinks() throws Exception {
        AppHost.server();
        AppHost.login("13800000000", "123456");
        MainActivity main = AppHost.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        View root = main.getWindow().getDecorView();
        AppHost.tap(root, "我的");
        AppHost.tap(root, "联系客服");
        TextView contact = AppHost.find(main, ContactMeFragment.class).getView().findViewById(R.id.text);
        // The contact details are loaded, so the test waits for the phone line to appear.
        AppHost.waitFor("contact details", () -> contact.getText().toString().contains("客服电话：400-000-0000"));

        // Help, from the settings page.
        main.onBackPressed();
        AppHost.tap(root, "设置");
        AppHost.waitFor("the settings page", () -> AppHost.withText(root, "帮助") != null);
        AppHost.tap(root, "帮助");
        Activity help = AppHost.follow(main);
        assertEquals(CurrencyActivity2.class, help.getClass());
        TextView html = help.findViewById(R.id.html_text);
        AppHost.waitFor("help", () -> html.getText().toString().contains("会员可查看全部曲谱页"));
        Spanned text = (Spanned) html.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The help text contains exactly one clickable span, and it covers the words 联系客服.
        assertEquals(1, links.length);
        assertEquals("联系客服", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(html);
        // Clicking that link shows the whole help text as a toast.
        assertEquals(text.toString(), ShadowToast.getTextOfLatestToast());
    }
}
