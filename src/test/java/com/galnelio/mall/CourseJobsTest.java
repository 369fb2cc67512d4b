/*
 * Exercises the course screens on a phone-sized Robolectric screen, logging in with a fixed phone
 * and password, launching MainActivity and moving around mostly by tapping visible text through
 * AppHost.tap. One test browses a course, deletes a note, comments on a lesson and tries both
 * payment routes without paying, then checks that the server still reports the course as not
 * bought. The other finds the my-courses list empty, buys a course through the API, marks the
 * order paid on StubServer and then opens it from the list with no pay button.
 */
package com.galnelio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnelio.mall.fragment.home_live.LiveAudioFragment;
import com.galnelio.mall.fragment.home_live.LiveDetailsFragment;
import com.galnelio.mall.fragment.home_live.LiveFragment;
import com.galnelio.mall.fragment.home_live.LiveImgFragment;
import com.galnelio.mall.fragment.home_live.LiveLearnedFragment;
import com.galnelio.mall.fragment.home_live.LiveListFragment;
import com.galnelio.mall.fragment.me.TeachListFragment;
import com.galnelio.mall.stubserver.StubServer;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Courses: browse, lessons and their comments, buying (unpaid), my bought courses; on a phone-sized screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class CourseJobsTest {
    @Test
    public void browseCourseCommentOnLessonAndBuyUnpaid() throws Exception {
        AppHost.server();
        String me = AppHost.login("13800000000", "123456");
        MainActivity main = AppHost.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        View root = main.getWindow().getDecorView();
        AppHost.tap(root, "课程");
        RecyclerView courses = AppHost.find(main, LiveFragment.class).getView().findViewById(R.id.recy);
        // The course list holds two courses, and row 0 opens the first one's details.
        AppHost.waitFor("courses", () -> courses.getAdapter().getItemCount() == 2);
        courses.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The details screen counts as ready once its lesson-list fragment exists, and only then
        // is LiveDetailsFragment read.
        AppHost.waitFor("details", () -> AppHost.find(main, LiveListFragment.class) != null);
        View details = AppHost.find(main, LiveDetailsFragment.class).getView();
        assertEquals("零基础入门", ((TextView) details.findViewById(R.id.videoTitle)).getText().toString());
        assertEquals("购买课程￥99.00", ((TextView) details.findViewById(R.id.payButton)).getText().toString());
        RecyclerView intro = AppHost.find(main, LiveImgFragment.class).getView().findViewById(R.id.recyclerView);
        // The intro fragment's two items are checked at once, with no wait.
        assertEquals(2, intro.getAdapter().getItemCount());
        AppHost.tap(details, "心得");
        View notes = AppHost.find(main, LiveLearnedFragment.class).getView();
        RecyclerView noteList = notes.findViewById(R.id.recyclerView);
        AppHost.waitFor("notes", () -> noteList.getAdapter().getItemCount() == 1);
        AppHost.tap(notes, "删除");
        // The delete asks for confirmation in a dialog before the note is removed.
        AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定");
        AppHost.waitFor("note deleted", () -> noteList.getAdapter().getItemCount() == 0);
        // With the only note gone, the empty-state image shows.
        assertEquals(View.VISIBLE, notes.findViewById(R.id.noimg).getVisibility());

        AppHost.tap(details, "课程");
        AppHost.tap(AppHost.find(main, LiveListFragment.class).getView(), "第一课 认识键盘");
        // Tapping a lesson starts a player activity, picked up through main's next started intent.
        Activity lesson = AppHost.follow(main);
        View player = lesson.getWindow().getDecorView();
        assertEquals(2, ((RecyclerView) player.findViewById(R.id.horizontalRecyclerView)).getAdapter().getItemCount());
        player.findViewById(R.id.commentary).performClick();
        View sheet = AppHost.dialog().getWindow().getDecorView();
        AppHost.tap(sheet, "发送");
        // An empty comment is refused with a toast before anything is sent.
        assertEquals("请输入评论内容~", ShadowToast.getTextOfLatestToast());
        ((EditText) sheet.findViewById(R.id.edText)).setText("讲得清楚");
        AppHost.tap(sheet, "发送");
        // The "(1)" label shows the new comment was counted.
        AppHost.waitFor("my comment", () -> "(1)".contentEquals(((TextView) player.findViewById(R.id.length)).getText()));
        assertTrue(AppHost.texts(player).contains("讲得清楚"));

        AppHost.tap(player, "购买课程￥99.00");
        // Buying from the lesson closes the player, and the payment chooser then appears over
        // main.
        assertTrue(lesson.isFinishing());
        AppHost.waitFor("pay chooser", () -> AppHost.dialog().isShowing() && AppHost.withText(AppHost.dialog().getWindow().getDecorView(), "微信") != null);
        AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "微信");
        AppHost.waitFor("WeChat's answer", () -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
        // The WeChat route starts WXPayEntryActivity, which reports that payment was cancelled.
        assertEquals(com.galnelio.mall.wxapi.WXPayEntryActivity.class, AppHost.follow(main).getClass());
        AppHost.waitFor("WeChat unpaid", () -> "取消了支付".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing toasts keeps the Alipay wait from passing on the earlier WeChat toast.
        ShadowToast.reset();
        AppHost.tap(details, "购买课程￥99.00");
        AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "支付宝");
        AppHost.waitFor("Alipay unpaid", () -> "取消了支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, details.findViewById(R.id.payButton).getVisibility());
        // Neither route paid, so the server still reports ifBuy 0 for course group 1.
        assertEquals(0, AppHost.call(me, "/api/tms/getGroupVideoDetails", "groupId", "1").getAsJsonObject("data").get("ifBuy").getAsInt());
    }

    @Test
    public void myCoursesListBoughtCourseAndOpenIt() throws Exception {
        AppHost.server();
        String me = AppHost.login("13800000000", "123456");
        MainActivity main = AppHost.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        View root = main.getWindow().getDecorView();
        AppHost.tap(root, "我的");
        AppHost.tap(root, "我的课程");
        View mine = AppHost.find(main, TeachListFragment.class).getView();
        // Nothing is bought at first, so the empty-state image shows.
        AppHost.waitFor("nothing bought", () -> mine.findViewById(R.id.noimg).getVisibility() == View.VISIBLE);
        mine.findViewById(R.id.finish).performClick();
        AppHost.waitFor("back on the me tab", () -> AppHost.find(main, TeachListFragment.class) == null);
        // The buy call returns its order as a JSON string inside "data", and its prepayid names
        // the order to mark paid.
        String order = AppHost.call(me, "/api/wxPay/buyTeachVideoGroup", "groupId", "2").get("data").getAsString();
        StubServer.setOrderPaid(JsonParser.parseString(order).getAsJsonObject().get("prepayid").getAsString());
        AppHost.tap(root, "我的课程");
        View bought = AppHost.find(main, TeachListFragment.class).getView();
        RecyclerView list = bought.findViewById(R.id.recyclerView);
        // After the paid order, the list shows one bought course.
        AppHost.waitFor("bought course", () -> list.getAdapter().getItemCount() == 1);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.waitFor("details", () -> AppHost.find(main, LiveListFragment.class) != null);
        View details = AppHost.find(main, LiveDetailsFragment.class).getView();
        assertEquals("流行伴奏", ((TextView) details.findViewById(R.id.videoTitle)).getText().toString());
        // For a bought course the details screen hides the pay button.
        assertEquals(View.GONE, details.findViewById(R.id.payButton).getVisibility());
    }
}
