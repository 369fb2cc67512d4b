// Stand-in for the app's backend server: the in-memory state, loaded from seed.json, and its JSON shapes.
package com.galnelio.mall.stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Holds all of the server's state. Gson fills the non-transient fields from seed.json and skips
 * the transient run-time ones. init must then run once to set the base URL, tag each media list
 * with its kind, and give seeded comments and marks their ids, times and read flags; comments also
 * get their thread roots. The static and instance helpers find records by id or predicate, turn
 * stored file names into URLs on this server, and shape records into the maps the app receives.
 * StubServer locks on the store around each API call and each test helper.
 */
class Store {
    static final String BUCKET = "mall-upload";

    static class User {
        int memberId, vipGrade, roleType, grade = 1, points, passNumber, rhythmStatus, teachImportStatus;
        String phone, password, nickName, avatar, sex, signs, vipEndDate, createTime;
        transient Map<Integer, Result> results = new HashMap<>();
    }

    static class Result {
        int star, amountNum;
        String month;
    }

    /** A video (kind V) or a score with its audio (kind A). */
    static class Media {
        transient String kind;
        int id, categoryId, width, height, memberId, numberRead, recommend, hotVideo, chargeType;
        int simpleAudioId = -1, associatedId = -1;
        String title, content, pic, url, spectrumUrl, acpurl, pdfUrl, createTime;
        transient Map<String, Integer> monthReads = new HashMap<>();
    }

    static class Circle {
        int id, memberId, type, status, width, height, resourceId, numberRead;
        boolean ifTop;
        String title, content, url, subPic, createTime;
    }

    static class Comment {
        int commentId, memberId, parentId, rootId, resourceId;
        String kind, content, createTime;
        boolean read;
    }

    /** A thumb, collection, visit or download of one member on one resource. */
    static class Mark {
        int id, memberId, resourceId;
        String kind, createTime;
        boolean read;
    }

    static class Demand {
        int demandId, memberId;
        String title, status, createTime;
        Set<Integer> likers = new LinkedHashSet<>();
    }

    static class Lesson {
        int id, duration;
        boolean free;
        String title, url;
    }

    static class Course {
        int id, numberRead;
        double fee;
        String title, content, pic, introPic;
        List<Lesson> teachVideos = new ArrayList<>();
    }

    static class Vip {
        int vipId, months;
        double price, originalPrice;
        String name, text;
    }

    static class Order {
        String orderNo, kind, name, channel, createTime;
        int memberId, targetId;
        double amount;
        boolean paid;
    }

    static class Follow {
        int from, to;
    }

    // Seeded state (field names are the keys of seed.json).
    JsonObject app, game;
    List<User> users = new ArrayList<>();
    List<Follow> follows = new ArrayList<>();
    List<JsonObject> audioCategories = new ArrayList<>(), videoCategories = new ArrayList<>();
    List<JsonObject> banners = new ArrayList<>(), help = new ArrayList<>(), contacts = new ArrayList<>(), notices = new ArrayList<>();
    List<Media> videos = new ArrayList<>(), audios = new ArrayList<>(), simpleAudios = new ArrayList<>();
    List<Circle> circles = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();
    List<Mark> thumbs = new ArrayList<>(), collections = new ArrayList<>(), downloads = new ArrayList<>();
    List<Demand> demands = new ArrayList<>();
    List<Course> courses = new ArrayList<>();
    List<Vip> vips = new ArrayList<>();

    // Run-time state.
    transient String base;
    transient int nextId = 1000;
    transient List<Mark> history = new ArrayList<>();
    transient List<Order> orders = new ArrayList<>();
    transient Map<String, Integer> tokens = new HashMap<>();
    transient Map<String, String> smsCodes = new HashMap<>(), captchas = new HashMap<>();
    transient Map<String, Integer> shares = new HashMap<>();
    /** The system notices each member has read, as memberId:noticeId. */
    transient Set<String> noticeReads = new HashSet<>();
    transient Set<String> stsTokens = new HashSet<>();
    transient Map<String, byte[]> uploads = new LinkedHashMap<>();

    void init(String base) {
        this.base = base;
        for (Media m : videos) m.kind = "V";
        for (Media m : audios) m.kind = "A";
        for (Media m : simpleAudios) m.kind = "S";
        for (Comment c : comments) {
            if (c.commentId == 0) c.commentId = id();
            if (c.createTime == null) c.createTime = now();
            c.read = true;
        }
        for (Comment c : comments) c.rootId = c.parentId == 0 ? 0 : root(c.parentId);
        for (List<Mark> l : List.of(thumbs, collections, downloads)) {
            for (Mark k : l) {
                k.id = id();
                if (k.createTime == null) k.createTime = now();
                k.read = true;
            }
        }
    }

    int id() {
        return nextId++;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String month() {
        return now().substring(0, 7);
    }

    /** Turns a seeded file name (or a comma-separated list of them) into a URL on this server. */
    /** The app names an upload by its own host; an upload kept here is served from here. */
    String upload(String url) {
        for (String key : uploads.keySet()) {
            if (url.endsWith("/" + key)) return base + "/" + BUCKET + "/" + key;
        }
        return url;
    }

    String url(String v) {
        if (v == null || v.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (String s : v.split(",")) {
            if (sb.length() > 0) sb.append(',');
            sb.append(s.contains("://") ? s : base + "/mall/files/" + s);
        }
        return sb.toString();
    }

    static <T> List<T> find(List<T> list, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : list) if (p.test(t)) out.add(t);
        return out;
    }

    static <T> T first(List<T> list, Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }

    static Comparator<String> newestFirst() {
        return Comparator.nullsLast(Comparator.reverseOrder());
    }

    /** Marks newest first: their ids are handed out in time order. */
    static final Comparator<Mark> LATEST = Comparator.comparingInt(k -> -k.id);

    User user(int memberId) {
        return first(users, u -> u.memberId == memberId);
    }

    User userByPhone(String phone) {
        return first(users, u -> u.phone.equals(phone));
    }

    Media media(String kind, int id) {
        return first("V".equals(kind) ? videos : audios, m -> m.id == id);
    }

    Circle circle(int id) {
        return first(circles, c -> c.id == id);
    }

    Lesson lesson(int id) {
        for (Course c : courses) for (Lesson l : c.teachVideos) if (l.id == id) return l;
        return null;
    }

    Comment comment(int id) {
        return first(comments, c -> c.commentId == id);
    }

    int root(int commentId) {
        Comment c = comment(commentId);
        return c == null ? commentId : c.parentId == 0 ? c.commentId : root(c.parentId);
    }

    /** Resource kinds from the app's type codes: 0/3 video, 1/2 audio, 5 teaching lesson, 6 circle post. */
    static String kind(String type) {
        switch (type) {
            case "0": case "3": return "V";
            case "1": case "2": return "A";
            case "5": return "T";
            case "6": return "C";
            default: return null;
        }
    }

    static int type(String kind) {
        return "V".equals(kind) ? 0 : "A".equals(kind) ? 1 : "T".equals(kind) ? 5 : 6;
    }

    boolean exists(String kind, int id) {
        if ("C".equals(kind)) return circle(id) != null;
        if ("T".equals(kind)) return lesson(id) != null;
        return kind != null && media(kind, id) != null;
    }

    /** The member who owns a resource, or 0. */
    int owner(String kind, int id) {
        if ("C".equals(kind)) {
            Circle c = circle(id);
            return c == null ? 0 : c.memberId;
        }
        Media m = "T".equals(kind) ? null : media(kind, id);
        return m == null ? 0 : m.memberId;
    }

    /** The picture that stands for a resource in message lists. */
    String picture(String kind, int id) {
        if ("C".equals(kind)) {
            Circle c = circle(id);
            return c == null ? "" : url(c.subPic != null && !c.subPic.isEmpty() ? c.subPic : c.url).split(",")[0];
        }
        Media m = "T".equals(kind) ? null : media(kind, id);
        return m == null ? "" : url(m.pic);
    }

    Mark mark(List<Mark> list, User u, String kind, int id) {
        return u == null ? null : first(list, k -> k.memberId == u.memberId && k.kind.equals(kind) && k.resourceId == id);
    }

    int count(List<Mark> list, String kind, int id) {
        return find(list, k -> k.kind.equals(kind) && k.resourceId == id).size();
    }

    int commentCount(String kind, int id) {
        return find(comments, c -> c.kind.equals(kind) && c.resourceId == id).size();
    }

    boolean follows(User from, int to) {
        return from != null && first(follows, f -> f.from == from.memberId && f.to == to) != null;
    }

    /** Removes a deleted resource's comments, thumbs and collections. */
    void purge(String kind, int id) {
        comments.removeIf(c -> c.kind.equals(kind) && c.resourceId == id);
        thumbs.removeIf(k -> k.kind.equals(kind) && k.resourceId == id);
        collections.removeIf(k -> k.kind.equals(kind) && k.resourceId == id);
        history.removeIf(k -> k.kind.equals(kind) && k.resourceId == id);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    String name(int memberId) {
        User u = user(memberId);
        return u == null ? "已注销用户" : u.nickName;
    }

    String avatar(int memberId) {
        User u = user(memberId);
        return u == null ? "" : url(u.avatar);
    }

    /** A video or score as the list items and detail calls carry it. */
    Map<String, Object> media(Media m, User viewer) {
        boolean video = "V".equals(m.kind);
        Mark thumb = mark(thumbs, viewer, m.kind, m.id), coll = mark(collections, viewer, m.kind, m.id);
        String category = "";
        for (JsonObject c : video ? videoCategories : audioCategories) {
            if (c.get("categoryId").getAsInt() == m.categoryId) category = c.get("name").getAsString();
        }
        Map<String, Object> o = map("videoId", video ? m.id : Math.max(m.associatedId, 0), "audioId", video ? 0 : m.id,
                "simpleAudioId", m.simpleAudioId, "associatedId", m.associatedId, "categoryId", m.categoryId,
                "categoryName", category, "title", m.title, "content", m.content, "pic", url(m.pic),
                "spectrumUrl", url(m.spectrumUrl), "acpurl", url(m.acpurl), "width", m.width, "height", m.height,
                "avatar", avatar(m.memberId), "createdMemberName", name(m.memberId), "creatememberId", m.memberId,
                "createdMemberId", m.memberId, "numberRead", m.numberRead, "commentCount", commentCount(m.kind, m.id),
                "thumbCount", count(thumbs, m.kind, m.id), "thumbId", thumb == null ? 0 : thumb.id,
                "collectionId", coll == null ? 0 : coll.id, "collectedCount", count(collections, m.kind, m.id),
                "shareCount", shares.getOrDefault(m.kind + m.id, 0), "createTime", m.createTime,
                "chargeType", m.chargeType, "hotVideo", m.hotVideo);
        if (video) o.put("url", url(m.url));
        return o;
    }

    /** A circle post as the circle lists and CIRCLEDETAIL carry it; a repost (type 2) nests its original. */
    Map<String, Object> circle(Circle c, User viewer) {
        Mark thumb = mark(thumbs, viewer, "C", c.id), coll = mark(collections, viewer, "C", c.id);
        Map<String, Object> o = map("id", c.id, "memberId", c.memberId, "avatar", avatar(c.memberId),
                "createdMemberName", name(c.memberId), "title", c.title, "content", c.content, "createTime", c.createTime,
                "type", c.type, "url", url(c.url), "subPic", url(c.subPic), "width", c.width, "height", c.height,
                "status", c.status, "thumbCount", count(thumbs, "C", c.id), "thumbId", thumb == null ? 0 : thumb.id,
                "ifThumbs", thumb != null, "commentCount", commentCount("C", c.id),
                "shareCount", shares.getOrDefault("C" + c.id, 0), "numberRead", c.numberRead, "ifTop", c.ifTop,
                "follow", follows(viewer, c.memberId), "collectionId", coll == null ? 0 : coll.id,
                "collectedCount", count(collections, "C", c.id), "videoId", 0);
        Circle src = c.type == 2 ? circle(c.resourceId) : null;
        if (src != null) {
            o.put("resourceFile", map("chirdId", src.id, "id", src.id, "type", src.type, "url", url(src.url),
                    "subPic", url(src.subPic), "width", src.width, "height", src.height, "title", src.title,
                    "content", src.content, "createdMemberName", name(src.memberId)));
        }
        return o;
    }

    /** A member as the follow, fan and search lists carry it; isgz / isFollow tell whether the viewer follows them. */
    Map<String, Object> member(User u, User viewer) {
        boolean f = follows(viewer, u.memberId);
        return map("memberId", u.memberId, "avatar", url(u.avatar), "nickName", u.nickName, "sex", u.sex,
                "signs", u.signs, "isgz", f, "isFollow", f);
    }

    Map<String, Object> comment(Comment c) {
        User u = user(c.memberId);
        Lesson l = "T".equals(c.kind) ? lesson(c.resourceId) : null;
        return map("commentId", c.commentId, "content", c.content, "createTime", c.createTime,
                "memberAvatar", avatar(c.memberId), "memberId", c.memberId, "memberName", name(c.memberId),
                "sex", u == null ? "" : u.sex, "vipGrade", u == null ? 0 : u.vipGrade, "resourceId", c.resourceId,
                "resourceType", type(c.kind), "parentCommentId", c.parentId, "teachTitle", l == null ? "" : l.title);
    }
}
