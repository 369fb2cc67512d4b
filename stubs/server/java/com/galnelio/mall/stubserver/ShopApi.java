// Stand-in for the app's backend server: VIP plans, courses, orders (never paid by the server), app version, ads, help and contact.
package com.galnelio.mall.stubserver;

import com.galnelio.mall.stubserver.StubServer.Fail;
import com.galnelio.mall.stubserver.StubServer.Req;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Registers the shop routes: VIP plans and purchase records, course lists and details, app
 * version, ads, help and contact. Buying a plan or course only stores an unpaid order and returns
 * payment parameters. pay, reached through StubServer.setOrderPaid, marks the order paid and
 * grants its VIP grade or course.
 */
class ShopApi {
    static void register(StubServer s) {
        Store st = s.store;
        s.route("/api/vip/getVipList", r -> st.vips);
        s.route("/api/wxPay/buyVipForAppPay", r -> wechat(vip(st, r, "wx")));
        s.route("/api/aliPay/buyVipForAppPay", r -> alipay(vip(st, r, "ali")));
        s.route("/api/vip/getVipOrderList", r -> {
            int me = r.user().memberId;
            // The app shows these as purchase records (购买记录) with no status: paid orders only.
            List<Store.Order> l = Store.find(st.orders, o -> o.memberId == me && o.paid && "VIP".equals(o.kind));
            java.util.Collections.reverse(l);
            return r.page(l, o -> Store.map("orderNo", o.orderNo, "vipName", o.name, "payAmount", o.amount,
                    "createTime", o.createTime, "payStatus", o.paid ? 1 : 0));
        });
        s.route("/api/tms/findListTeachVideos", r -> r.page(st.courses, c -> course(st, c, null, false)));
        s.route("/api/tms/queryBuyTeachForMember", r -> {
            Store.User me = r.user();
            return r.page(Store.find(st.courses, c -> bought(st, me, c.id)), c -> course(st, c, me, false));
        });
        s.route("/api/tms/getGroupVideoDetails", r -> {
            Store.Course c = course(st, r);
            c.numberRead++;
            return course(st, c, r.me, true);
        });
        s.route("/api/wxPay/buyTeachVideoGroup", r -> wechat(teach(st, r, "wx")));
        s.route("/api/aliPay/buyTeachVideoForAppPay", r -> alipay(teach(st, r, "ali")));

        s.route("/api/ums/getAppVersionMessage", r -> {
            JsonObject o = st.app.deepCopy();
            o.addProperty("androidURL", st.url(o.get("androidURL").getAsString()));
            return o;
        });
        s.route("/api/cms/ad/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : st.banners) {
                JsonObject o = b.deepCopy();
                o.addProperty("pic", st.url(o.get("pic").getAsString()));
                // A page on this server (a name such as notice.html) goes out as its full http link.
                if (o.get("url").getAsString().matches("[\\w-]+\\.html")) o.addProperty("url", st.url(o.get("url").getAsString()));
                l.add(o);
            }
            return l;
        });
        s.route("/api/cms/help/detail", r -> st.help);
        s.route("/api/cms/contactUs/detail", r -> Store.find(st.contacts, c -> c.get("type").getAsInt() == r.num("type", 1)));
    }

    /** Marks an order paid (only tests call this): a VIP order grants its grade, a course order the course. */
    static void pay(Store st, String orderNo) {
        Store.Order o = Store.first(st.orders, x -> x.orderNo.equals(orderNo));
        if (o == null) throw new IllegalArgumentException("No order " + orderNo);
        o.paid = true;
        Store.Vip v = "VIP".equals(o.kind) ? Store.first(st.vips, x -> x.vipId == o.targetId) : null;
        Store.User u = st.user(o.memberId);
        if (v != null && u != null) {
            Calendar end = Calendar.getInstance();
            end.add(Calendar.MONTH, v.months > 0 ? v.months : 1200);
            u.vipGrade = v.vipId;
            u.vipEndDate = new SimpleDateFormat("yyyy-MM-dd").format(end.getTime());
        }
    }

    private static boolean bought(Store st, Store.User u, int courseId) {
        return u != null && Store.first(st.orders, o -> o.paid && o.memberId == u.memberId
                && "TEACH".equals(o.kind) && o.targetId == courseId) != null;
    }

    private static Store.Course course(Store st, Req r) {
        Store.Course c = Store.first(st.courses, x -> x.id == r.num("groupId", -1));
        if (c == null) throw new Fail("课程不存在");
        return c;
    }

    /** A course; with its lessons, whose videos only the free ones show until it is bought. */
    private static Map<String, Object> course(Store st, Store.Course c, Store.User u, boolean lessons) {
        boolean buy = bought(st, u, c.id);
        Map<String, Object> o = Store.map("id", c.id, "title", c.title, "content", c.content, "pic", st.url(c.pic),
                "introPic", st.url(c.introPic), "numberRead", c.numberRead, "fee", c.fee, "ifBuy", buy ? 1 : 0);
        if (lessons) {
            List<Object> l = new ArrayList<>();
            for (Store.Lesson x : c.teachVideos) {
                l.add(Store.map("id", x.id, "title", x.title, "duration", x.duration, "free", x.free,
                        "url", buy || x.free ? st.url(x.url) : ""));
            }
            o.put("teachVideos", l);
        }
        return o;
    }

    private static Store.Order vip(Store st, Req r, String channel) {
        Store.Vip v = Store.first(st.vips, x -> x.vipId == r.num("vipId", -1));
        if (v == null) throw new Fail("会员套餐不存在");
        return order(st, r.user(), "VIP", v.vipId, v.name, v.price, channel);
    }

    private static Store.Order teach(Store st, Req r, String channel) {
        Store.Course c = course(st, r);
        if (bought(st, r.user(), c.id)) throw new Fail("已购买该课程");
        return order(st, r.user(), "TEACH", c.id, c.title, c.fee, channel);
    }

    private static Store.Order order(Store st, Store.User u, String kind, int target, String name, double amount, String channel) {
        Store.Order o = new Store.Order();
        o.orderNo = "M" + System.currentTimeMillis() + st.id();
        o.memberId = u.memberId;
        o.kind = kind;
        o.targetId = target;
        o.name = name;
        o.amount = amount;
        o.channel = channel;
        o.createTime = Store.now();
        st.orders.add(o);
        System.out.println("[order] " + o.orderNo + " " + name + " " + amount + " (unpaid)");
        return o;
    }

    /** The order string handed to the Alipay SDK. */
    private static String alipay(Store.Order o) {
        // A real Alipay app-pay order string carries app_id, biz_content and a sign. This one
        // holds only the order number, subject and amount, with no URL encoding. An amount of 30
        // gives total_amount=30.00.
        return "out_trade_no=" + o.orderNo + "&subject=" + o.name + "&total_amount=" + String.format("%.2f", o.amount);
    }

    /** The WeChat pay parameters, as a JSON string. */
    private static String wechat(Store.Order o) {
        // The appid and partnerid are fixed text and the sign is the word unsigned. WeChat Pay's
        // real app parameters carry the merchant's ids and a computed signature.
        return StubServer.GSON.toJson(Store.map("appid", "stub-app", "partnerid", "stub-partner", "prepayid", o.orderNo,
                "noncestr", UUID.randomUUID().toString().replace("-", ""),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "unsigned"));
    }
}
