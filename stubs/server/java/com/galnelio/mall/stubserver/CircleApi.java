// Stand-in for the app's backend server: circle posts, reposts, pins, shares and the upload credentials.
package com.galnelio.mall.stubserver;

import com.galnelio.mall.stubserver.StubServer.Fail;
import com.galnelio.mall.stubserver.StubServer.Req;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

class CircleApi {
    static void register(StubServer s) {
        Store st = s.store;
        Comparator<Store.Circle> newest = Comparator.comparing((Store.Circle c) -> c.createTime, Store.newestFirst())
                .thenComparingInt(c -> -c.id);
        s.route("/api/qms/getCircleList", r -> {
            List<Store.Circle> l = Store.find(st.circles, c -> c.status == 1);
            l.sort(newest);
            return r.page(l, c -> st.circle(c, r.me));
        });
        s.route("/api/qms/getMemberCircleList", r -> {
            int id = r.str("memberId").isEmpty() ? r.user().memberId : r.num("memberId", -1);
            boolean mine = r.me != null && r.me.memberId == id;
            List<Store.Circle> l = Store.find(st.circles, c -> c.memberId == id && (mine || c.status == 1));
            l.sort(Comparator.comparing((Store.Circle c) -> !c.ifTop).thenComparing(newest));
            return r.page(l, c -> st.circle(c, r.me));
        });
        s.route("/api/qms/getCircleDetail", r -> {
            Store.Circle c = st.circle(r.num("id", -1));
            if (c == null || c.status != 1 && (r.me == null || r.me.memberId != c.memberId)) throw new Fail("动态不存在");
            c.numberRead++;
            return st.circle(c, r.me);
        });
        s.route("/api/qms/addCircleByMember", r -> {
            int type = r.num("type", 0);
            if (type != 0 && type != 1) throw new Fail("动态类型不正确");
            // A video post needs its file; an image post has 0 to 9 comma-joined pictures.
            String[] urls = (type == 0 ? r.need("url") : r.str("url")).split(",");
            Store.Circle c = post(st, r, type, 0);
            for (int i = 0; i < urls.length; i++) {
                urls[i] = st.upload(urls[i]);
            }
            c.url = String.join(",", urls);
            c.subPic = c.type == 1 ? c.url : "";
            c.width = r.num("width", 0);
            c.height = r.num("height", 0);
            c.title = r.str("title");
            return String.valueOf(c.id);
        });
        s.route("/api/qms/appendFmsCircle", r -> {
            Store.Circle src = st.circle(r.num("resourceID", -1));
            if (src == null || src.status != 1) throw new Fail("原动态不存在");
            Store.Circle c = post(st, r, 2, 1);
            c.resourceId = src.type == 2 ? src.resourceId : src.id;
            c.title = "";
            return String.valueOf(c.id);
        });
        s.route("/api/qms/deCirForMember", r -> {
            Store.Circle c = mine(st, r);
            st.circles.remove(c);
            st.purge("C", c.id);
            return "";
        });
        s.route("/api/qms/setToppingCircle", r -> {
            mine(st, r).ifTop = true;
            return "";
        });
        s.route("/api/qms/cancerTopCircle", r -> {
            mine(st, r).ifTop = false;
            return "";
        });
        s.route("/api/rms/share/addShare", r -> {
            r.user();
            String kind = Store.kind(r.str("type"));
            int id = r.num("resourceId", -1);
            if (kind == null || "T".equals(kind) || !st.exists(kind, id)) throw new Fail("资源不存在");
            st.shares.merge(kind + id, 1, Integer::sum);
            return st.base + "/mall/share?param=" + kind + "&id=" + id;
        });
        s.route("/api/oss/getuploadinfo", r -> {
            Store.User me = r.user();
            String sts = UUID.randomUUID().toString().replace("-", "");
            st.stsTokens.add(sts);
            String name = r.str("suffix").replaceAll("[^A-Za-z0-9_.-]", "");
            return Store.map("accessKeyId", "STS." + sts.substring(0, 16), "accessKeySecret", sts.substring(16),
                    "securityToken", sts, "bucket", Store.BUCKET, "endpoint", st.base,
                    "fileName", "circle/" + me.memberId + "/" + (name.isEmpty() ? sts : name) + (name.startsWith("photo") ? ".png" : ".mp4"));
        });
    }

    private static Store.Circle post(Store st, Req r, int type, int status) {
        Store.Circle c = new Store.Circle();
        c.memberId = r.user().memberId;
        c.id = st.id();
        c.type = type;
        c.status = status;
        c.content = r.str("content");
        c.createTime = Store.now();
        st.circles.add(c);
        return c;
    }

    private static Store.Circle mine(Store st, Req r) {
        Store.User me = r.user();
        Store.Circle c = st.circle(r.num("id", -1));
        if (c == null || c.memberId != me.memberId) throw new Fail("动态不存在");
        return c;
    }
}
