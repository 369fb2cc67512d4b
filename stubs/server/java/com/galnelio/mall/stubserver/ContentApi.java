// Stand-in for the app's backend server: videos, scores, search, comments, likes, messages, the request wall and my lists.
package com.galnelio.mall.stubserver;

import com.galnelio.mall.stubserver.StubServer.Fail;
import com.galnelio.mall.stubserver.StubServer.Req;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

class ContentApi {
    static void register(StubServer s) {
        Store st = s.store;
        s.route("/api/rms/audio/audioCategoryList", r -> Store.map("dataInfo", st.audioCategories));
        s.route("/api/rms/video/getVideoCategory", r -> st.videoCategories);
        s.route("/api/rms/audio/getRecommendAudios", r -> {
            int cat = r.num("categoryId", -1);
            return list(st, r, st.audios, m -> cat < 0 ? m.recommend == 1 : m.categoryId == cat);
        });
        s.route("/api/rms/video/getRecommendVideos", r -> {
            int cat = r.num("categoryId", -1);
            return list(st, r, st.videos, m -> cat < 0 || m.categoryId == cat);
        });
        s.route("/api/rms/video/getRecommendIndexVideos", r -> {
            List<Store.Media> l = Store.find(st.videos, m -> !"1".equals(r.str("recommend")) || m.recommend == 1);
            Collections.shuffle(l, new Random(r.num("sort", 0)));
            return r.page(l, m -> st.media(m, r.me));
        });
        s.route("/api/rms/audio/getRecommendCreatedAudios", r -> {
            int id = member(r);
            return list(st, r, st.audios, m -> m.memberId == id);
        });
        s.route("/api/rms/video/getVideosCreatedByMember", r -> {
            int id = member(r);
            return list(st, r, st.videos, m -> m.memberId == id);
        });
        s.route("/api/rms/audio/getRankingAudio", r -> {
            String month = Store.month();
            List<Store.Media> l = new ArrayList<>(st.audios);
            Comparator<Store.Media> c = Comparator.comparingInt(m -> -m.numberRead);
            if (r.num("type", 0) == 1) c = Comparator.<Store.Media>comparingInt(m -> -m.monthReads.getOrDefault(month, 0)).thenComparing(c);
            l.sort(c);
            return r.page(l, m -> st.media(m, r.me));
        });
        s.route("/api/rms/audio/getAudioDetails", r -> detail(st, r, media(st, "A", r.num("audioId", -1))));
        s.route("/api/rms/video/getVideoDetail", r -> detail(st, r, media(st, "V", r.num("videoId", -1))));
        s.route("/api/rms/audio/getByAudioId", r -> open(st, r, media(st, "A", r.num("audioId", -1))));
        s.route("/api/rms/video/getByVideoId", r -> open(st, r, media(st, "V", r.num("videoId", -1))));
        s.route("/api/rms/audio/getSimpleAudio", r -> {
            Store.Media m = Store.first(st.simpleAudios, x -> x.id == r.num("simpleAudioId", -1));
            if (m == null) throw new Fail("简谱不存在");
            return st.media(m, r.me);
        });
        // Downloading a score (or its numbered notation) puts it on my download list.
        s.route("/api/rms/download/downloadAudio", r -> download(st, r, media(st, "A", r.num("audioId", -1))));
        s.route("/api/rms/download/downloadAudioSimple", r -> {
            int id = r.num("simpleAudioId", -1);
            Store.Media m = Store.first(st.audios, x -> x.simpleAudioId == id && id != -1);
            if (m == null) throw new Fail("简谱不存在");
            return download(st, r, m);
        });
        s.route("/api/rms/audio/searchResourceNew", r -> {
            String key = r.str("keyword"), type = r.str("type");
            boolean all = "0".equals(type) || type.isEmpty();
            List<Store.Media> v = all || "3".equals(type) ? Store.find(st.videos, m -> m.title.contains(key)) : List.of();
            List<Store.Media> a = all || "1".equals(type) || "2".equals(type) ? Store.find(st.audios, m -> m.title.contains(key)) : List.of();
            List<Store.User> u = all || "4".equals(type) ? Store.find(st.users, x -> x.nickName.contains(key)) : List.of();
            return Store.map("video", r.page(v, m -> st.media(m, r.me)), "audio", r.page(a, m -> st.media(m, r.me)),
                    "member", r.page(u, x -> st.member(x, r.me)));
        });

        // The request wall.
        s.route("/api/rms/audio/getNewDemandAudio", r -> wall(st, r, Comparator.comparingInt((Store.Demand d) -> -d.demandId)));
        s.route("/api/rms/audio/getDemandAudio", r -> wall(st, r, Comparator.comparingInt((Store.Demand d) -> -d.likers.size())));
        s.route("/api/rms/audio/thumbsDemand", r -> {
            Store.User me = r.user();
            Store.Demand d = Store.first(st.demands, x -> x.demandId == r.num("demandId", -1));
            if (d == null) throw new Fail("点播不存在");
            if ("ENABLE".equals(r.str("status"))) d.likers.add(me.memberId);
            else d.likers.remove(me.memberId);
            return "";
        });
        s.route("/api/rms/audio/addDemandAudio", r -> {
            Store.Demand d = new Store.Demand();
            d.memberId = r.user().memberId;
            d.title = r.need("title");
            d.demandId = st.id();
            d.status = "DISABLE";
            d.createTime = Store.now();
            st.demands.add(d);
            return "";
        });

        // Comments (resourceType 0 video, 1 audio, 5 teaching lesson, 6 circle post).
        s.route("/api/rms/getCommentList", r -> {
            String kind = Store.kind(r.str("resourceType"));
            int rid = r.num("resourceId", -1);
            return comments(st, r, c -> c.parentId == 0 && c.kind.equals(kind) && c.resourceId == rid);
        });
        s.route("/api/rms/getTeachCommentList", r -> {
            Store.Course course = Store.first(st.courses, c -> c.id == r.num("groupId", -1));
            if (course == null) throw new Fail("课程不存在");
            return comments(st, r, c -> c.parentId == 0 && "T".equals(c.kind)
                    && course.teachVideos.stream().anyMatch(l -> l.id == c.resourceId));
        });
        s.route("/api/rms/getChildrenCommentList", r -> {
            int id = r.num("commentId", -1);
            List<Object> out = new ArrayList<>();
            for (Store.Comment c : Store.find(st.comments, c -> c.rootId == id)) out.add(st.comment(c));
            return out;
        });
        StubServer.Handler add = r -> {
            Store.User me = r.user();
            String kind = Store.kind(r.str("resourceType"));
            // On a lesson (type 5) parentCommentId carries the lesson's course id, not a comment replied to.
            int rid = r.num("resourceId", -1), parent = "T".equals(kind) ? 0 : r.num("parentCommentId", 0);
            Store.Comment to = parent == 0 ? null : st.comment(parent);
            if (parent != 0 && to == null) throw new Fail("评论不存在");
            // A reply lies on its parent's resource, whichever resource the client names.
            if (to != null) {
                kind = to.kind;
                rid = to.resourceId;
            }
            if (!st.exists(kind, rid)) throw new Fail("资源不存在");
            Store.Comment c = new Store.Comment();
            c.content = r.need("content");
            c.commentId = st.id();
            c.memberId = me.memberId;
            c.kind = kind;
            c.resourceId = rid;
            c.parentId = parent;
            c.rootId = parent == 0 ? 0 : st.root(parent);
            c.createTime = Store.now();
            st.comments.add(c);
            return String.valueOf(c.commentId);
        };
        s.route("/api/rms/addResourceComment", add);
        s.route("/api/rms/replyResourceComment", add);
        s.route("/api/rms/deleteResourceComment", r -> {
            int id = r.num("commentId", -1);
            if (st.comment(id) == null) throw new Fail("评论不存在");
            st.comments.removeIf(c -> c.commentId == id || c.rootId == id || c.parentId == id);
            return "";
        });

        // Thumbs (likes) and the messages about comments and likes on my content.
        s.route("/api/rms/thumb/addThumb", r -> {
            Store.User me = r.user();
            String kind = Store.kind(r.str("type"));
            int rid = r.num("resourceId", -1);
            if (!st.exists(kind, rid)) throw new Fail("资源不存在");
            Store.Mark k = st.mark(st.thumbs, me, kind, rid);
            if (k == null) st.thumbs.add(k = mark(st, me, kind, rid));
            return String.valueOf(k.id);
        });
        s.route("/api/rms/thumb/cancelThumb", r -> {
            Store.Mark k = st.mark(st.thumbs, r.user(), Store.kind(r.str("type")), r.num("resourceId", -1));
            if (k == null) throw new Fail("尚未点赞");
            st.thumbs.remove(k);
            return "";
        });
        // Collections (type 3 video, 2 score, 6 circle post).
        s.route("/api/rms/collect/addCollection", r -> {
            Store.User me = r.user();
            String kind = Store.kind(r.str("type"));
            int rid = r.num("resourceId", -1);
            if (!st.exists(kind, rid)) throw new Fail("资源不存在");
            Store.Mark k = st.mark(st.collections, me, kind, rid);
            if (k == null) st.collections.add(k = mark(st, me, kind, rid));
            return String.valueOf(k.id);
        });
        s.route("/api/rms/collect/cancelCollection", r -> {
            Store.Mark k = st.mark(st.collections, r.user(), Store.kind(r.str("type")), r.num("resourceId", -1));
            if (k == null) throw new Fail("尚未收藏");
            st.collections.remove(k);
            return "";
        });
        s.route("/api/rms/getMemberResourcesCommentList", r -> {
            int me = r.user().memberId;
            List<Store.Comment> l = Store.find(st.comments, c -> c.memberId != me && st.owner(c.kind, c.resourceId) == me);
            l.sort(Comparator.comparing((Store.Comment c) -> c.createTime, Store.newestFirst()).thenComparingInt(c -> -c.commentId));
            return r.page(l, c -> {
                Map<String, Object> o = st.comment(c);
                o.put("url", st.picture(c.kind, c.resourceId));
                o.put("status", c.read ? 1 : 0);
                return o;
            });
        });
        s.route("/api/rms/getMemberResourcesThumbList", r -> {
            int me = r.user().memberId;
            List<Store.Mark> l = Store.find(st.thumbs, k -> k.memberId != me && st.owner(k.kind, k.resourceId) == me);
            l.sort(Store.LATEST);
            return r.page(l, k -> {
                Store.User u = st.user(k.memberId);
                return Store.map("commentId", k.id, "content", "", "createTime", k.createTime,
                        "memberAvatar", st.avatar(k.memberId), "memberId", k.memberId, "memberName", st.name(k.memberId),
                        "sex", u == null ? "" : u.sex, "url", st.picture(k.kind, k.resourceId), "resourceId", k.resourceId,
                        "resourceType", Store.type(k.kind), "status", k.read ? 1 : 0);
            });
        });
        s.route("/api/rms/changeCommetStatus", r -> {
            Store.Comment c = st.comment(r.num("commentId", -1));
            if (c == null) throw new Fail("评论不存在");
            c.read = true;
            return "";
        });
        s.route("/api/rms/changeAllMyResourceCommetStatus", r -> {
            int me = r.user().memberId;
            for (Store.Comment c : st.comments) if (st.owner(c.kind, c.resourceId) == me) c.read = true;
            return "";
        });
        s.route("/api/message/getUnReadNumber", r -> {
            int me = r.user().memberId;
            return Store.map("commentCount", Store.find(st.comments, c -> !c.read && c.memberId != me && st.owner(c.kind, c.resourceId) == me).size(),
                    "thumbCount", Store.find(st.thumbs, k -> !k.read && k.memberId != me && st.owner(k.kind, k.resourceId) == me).size(),
                    "noticeCount", Store.find(st.notices, n -> !st.noticeReads.contains(me + ":" + n.get("id").getAsInt())).size());
        });
        // System notices, newest first; isReaded is Y once the caller has opened one.
        s.route("/api/cms/notice/list", r -> {
            List<JsonObject> l = new ArrayList<>(st.notices);
            l.sort(Comparator.comparing((JsonObject n) -> n.get("createTime").getAsString(), Store.newestFirst()));
            return r.page(l, n -> {
                boolean read = r.me != null && st.noticeReads.contains(r.me.memberId + ":" + n.get("id").getAsInt());
                return Store.map("id", n.get("id").getAsInt(), "title", n.get("title").getAsString(), "content", n.get("content").getAsString(),
                        "pic", st.url(n.get("pic").getAsString()), "createTime", n.get("createTime").getAsString(), "isReaded", read ? "Y" : "N");
            });
        });
        s.route("/api/cms/setNoticeReaded", r -> {
            int me = r.user().memberId, id = r.num("noticeId", -1);
            if (Store.first(st.notices, n -> n.get("id").getAsInt() == id) == null) throw new Fail("通知不存在");
            st.noticeReads.add(me + ":" + id);
            return "";
        });
        s.route("/api/rms/changeAllMyResourceThumbStatus", r -> {
            int me = r.user().memberId;
            for (Store.Mark k : st.thumbs) if (st.owner(k.kind, k.resourceId) == me) k.read = true;
            return "";
        });

        // My lists: collections, visit history, downloads.
        s.route("/api/rms/collect/getCollectionsList", r -> {
            Store.User me = r.user();
            String kind = Store.kind(r.str("type"));
            List<Store.Mark> l = Store.find(st.collections, k -> k.memberId == me.memberId && k.kind.equals(kind));
            l.sort(Store.LATEST);
            return r.page(l, k -> "C".equals(kind) ? st.circle(st.circle(k.resourceId), me) : st.media(st.media(kind, k.resourceId), me));
        });
        s.route("/api/rms/getVisitHistroyList", r -> {
            Store.User me = r.user();
            String kind = Store.kind(r.str("resourceType"));
            List<Store.Mark> l = Store.find(st.history, k -> k.memberId == me.memberId && k.kind.equals(kind));
            l.sort(Store.LATEST);
            return r.page(l, k -> {
                Map<String, Object> o = st.media(st.media(kind, k.resourceId), me);
                o.put("histroyId", k.id);
                o.put("histroryId", k.id);
                o.put("visitTime", k.createTime);
                return o;
            });
        });
        s.route("/api/rms/deleteResourcesVisitHistroy", r -> {
            int me = r.user().memberId;
            List<String> ids = List.of(r.str("histroyIdStr").split(","));
            st.history.removeIf(k -> k.memberId == me && ids.contains(String.valueOf(k.id)));
            return "";
        });
        s.route("/api/rms/deleteAllResourcesVisitHistroy", r -> {
            int me = r.user().memberId;
            String kind = Store.kind(r.str("resourceType"));
            st.history.removeIf(k -> k.memberId == me && k.kind.equals(kind));
            return "";
        });
        s.route("/api/rms/download/getHistoryDownload", r -> {
            int me = r.user().memberId;
            String title = r.str("title");
            List<Store.Mark> l = Store.find(st.downloads, k -> k.memberId == me && st.media(k.kind, k.resourceId).title.contains(title));
            l.sort(Store.LATEST);
            return r.page(l, k -> {
                Store.Media m = st.media(k.kind, k.resourceId);
                return Store.map("resourceId", m.id, "resourceType", Store.type(k.kind), "title", m.title,
                        "pic", st.url(m.pic), "pdfUrl", st.url(m.pdfUrl), "createTime", k.createTime);
            });
        });
        s.route("/api/rms/download/delete", r -> {
            int me = r.user().memberId, rid = r.num("resourceId", -1);
            String kind = Store.kind(r.str("resourceType"));
            if (!st.downloads.removeIf(k -> k.memberId == me && k.resourceId == rid && k.kind.equals(kind))) throw new Fail("记录不存在");
            return "";
        });
    }

    private static int member(Req r) {
        return r.str("memberId").isEmpty() ? r.user().memberId : r.num("memberId", -1);
    }

    private static Store.Media media(Store st, String kind, int id) {
        Store.Media m = st.media(kind, id);
        if (m == null) throw new Fail("资源不存在");
        return m;
    }

    private static Object list(Store st, Req r, List<Store.Media> all, Predicate<Store.Media> p) {
        List<Store.Media> l = Store.find(all, p);
        l.sort(Comparator.comparing((Store.Media m) -> m.createTime, Store.newestFirst()).thenComparingInt(m -> -m.id));
        return r.page(l, m -> st.media(m, r.me));
    }

    /** Opening an item counts a read and, for a signed-in member, records the visit. */
    /** A video's or score's detail: the list item with the viewer's follow, like and collect state; a read as open's. */
    private static Map<String, Object> detail(Store st, Req r, Store.Media m) {
        Map<String, Object> o = open(st, r, m);
        Store.User u = st.user(m.memberId);
        o.put("isIfThumbed", (int) o.get("thumbId") != 0);
        o.put("ifCollected", (int) o.get("collectionId") != 0);
        o.put("collectCount", o.get("collectedCount"));
        o.put("isFollow", st.follows(r.me, m.memberId));
        o.put("fansCount", Store.find(st.follows, f -> f.to == m.memberId).size());
        o.put("vipGrade", u == null ? 0 : u.vipGrade);
        o.put("sex", u == null ? "" : u.sex);
        o.put("isPartner", 0);
        return o;
    }

    private static Map<String, Object> open(Store st, Req r, Store.Media m) {
        m.numberRead++;
        m.monthReads.merge(Store.month(), 1, Integer::sum);
        if (r.me != null) {
            st.history.remove(st.mark(st.history, r.me, m.kind, m.id));
            st.history.add(mark(st, r.me, m.kind, m.id));
        }
        return st.media(m, r.me);
    }

    static Store.Mark mark(Store st, Store.User u, String kind, int id) {
        Store.Mark k = new Store.Mark();
        k.id = st.id();
        k.memberId = u.memberId;
        k.kind = kind;
        k.resourceId = id;
        k.createTime = Store.now();
        return k;
    }

    private static Object download(Store st, Req r, Store.Media m) {
        Store.User me = r.user();
        if (st.mark(st.downloads, me, "A", m.id) == null) st.downloads.add(mark(st, me, "A", m.id));
        return st.url(m.pdfUrl);
    }

    private static Object comments(Store st, Req r, Predicate<Store.Comment> p) {
        List<Store.Comment> l = Store.find(st.comments, p);
        l.sort(Comparator.comparing((Store.Comment c) -> c.createTime, Store.newestFirst()).thenComparingInt(c -> -c.commentId));
        return r.page(l, c -> {
            Map<String, Object> o = st.comment(c);
            List<Store.Comment> replies = Store.find(st.comments, x -> x.rootId == c.commentId);
            List<Object> shown = new ArrayList<>();
            for (Store.Comment x : replies.subList(0, Math.min(3, replies.size()))) shown.add(st.comment(x));
            o.put("replyList", shown);
            o.put("hasMoreReplys", replies.size() > 3);
            return o;
        });
    }

    private static Object wall(Store st, Req r, Comparator<Store.Demand> order) {
        String title = r.str("title");
        List<Store.Demand> l = Store.find(st.demands, d -> d.title.contains(title));
        l.sort(order);
        return r.page(l, d -> Store.map("demandId", d.demandId, "title", d.title, "memberId", d.memberId,
                "avatar", st.avatar(d.memberId), "status", d.status, "createTime", d.createTime,
                "ifThumbs", r.me != null && d.likers.contains(r.me.memberId) ? 1 : 0, "totol", d.likers.size()));
    }
}
