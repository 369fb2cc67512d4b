// Stand-in for the app's backend server: accounts, codes, login, profiles, follows and the note game.
package com.galnelio.mall.stubserver;

import com.galnelio.mall.stubserver.StubServer.Fail;
import com.galnelio.mall.stubserver.StubServer.Req;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        Store st = s.store;
        s.route("/api/image/getVerifiCode", r -> {
            String phone = phone(r), text = "";
            for (int i = 0; i < 4; i++) text += "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RANDOM.nextInt(32));
            st.captchas.put(phone, text);
            System.out.println("[captcha] " + phone + " -> " + text);
            return captcha(text);
        });
        s.route("/api/ums/getVerifyCode", r -> {
            String phone = phone(r), v = r.str("vCode");
            if (r.p.containsKey("vCode")) {
                if (!v.equalsIgnoreCase(st.captchas.getOrDefault(phone, "\0"))) throw new Fail("图形验证码错误");
                st.captchas.remove(phone);
            }
            return sms(st, phone);
        });
        s.route("/api/ums/getVerifyCodeLogin", r -> {
            String phone = phone(r);
            if (st.userByPhone(phone) == null) throw new Fail(0, "该手机号未注册，请先注册");
            return sms(st, phone);
        });
        s.route("/api/ums/getCancelCode", r -> sms(st, r.user().phone));
        s.route("/api/ums/memberLoginForCode", r -> {
            String phone = phone(r);
            Store.User u = st.userByPhone(phone);
            if (u == null) throw new Fail("未找到注册信息");
            code(st, phone, r.str("code"));
            return login(st, u);
        });
        s.route("/api/ums/memberLogin", r -> {
            Store.User u = st.userByPhone(phone(r));
            if (u == null) throw new Fail("未找到注册信息，请先注册");
            if (!u.password.equals(r.str("password"))) throw new Fail("密码错误");
            return login(st, u);
        });
        s.route("/api/ums/register", r -> {
            String phone = phone(r), pwd = r.need("password");
            if (st.userByPhone(phone) != null) throw new Fail("该手机号已注册");
            code(st, phone, r.str("code"));
            Store.User u = new Store.User();
            u.memberId = st.id();
            u.phone = phone;
            u.password = pwd;
            u.nickName = "用户" + phone.substring(7);
            u.avatar = u.sex = u.signs = "";
            u.createTime = Store.now();
            st.users.add(u);
            return "";
        });
        s.route("/api/ums/resetPwd", r -> {
            String phone = phone(r), pwd = r.need("password");
            Store.User u = st.userByPhone(phone);
            if (u == null) throw new Fail("未找到注册信息");
            code(st, phone, r.str("code"));
            u.password = pwd;
            return "";
        });
        s.route("/api/ums/cancelAccount", r -> {
            Store.User u = r.user();
            if (!u.phone.equals(r.str("phone"))) throw new Fail("手机号与当前账号不符");
            code(st, u.phone, r.str("code"));
            int id = u.memberId;
            st.users.remove(u);
            st.tokens.values().removeIf(v -> v == id);
            st.follows.removeIf(f -> f.from == id || f.to == id);
            for (Store.Circle c : Store.find(st.circles, c -> c.memberId == id)) {
                st.circles.remove(c);
                st.purge("C", c.id);
            }
            for (List<Store.Mark> l : List.of(st.thumbs, st.collections, st.downloads, st.history)) l.removeIf(k -> k.memberId == id);
            for (Store.Demand d : st.demands) d.likers.remove(id);
            return "";
        });

        s.route("/api/ums/getMember", r -> profile(st, r.user(), r.me));
        s.route("/api/ums/updateMemberInfo", r -> {
            Store.User u = r.user();
            if (r.p.containsKey("nickName")) u.nickName = r.need("nickName");
            if (r.p.containsKey("avatar")) u.avatar = st.upload(r.need("avatar"));
            if (r.p.containsKey("signs")) u.signs = r.str("signs");
            if (r.p.containsKey("sex")) {
                if (!r.str("sex").matches("[MN]")) throw new Fail("性别不正确");
                u.sex = r.str("sex");
            }
            return "";
        });
        s.route("/api/ums/getMemberById", r -> profile(st, target(st, r), r.me));
        s.route("/api/fms/getFollows", r -> {
            int id = target(st, r).memberId;
            return r.page(Store.find(st.users, u -> st.follows(st.user(id), u.memberId)), u -> st.member(u, r.me));
        });
        s.route("/api/fms/getFansList", r -> {
            int id = target(st, r).memberId;
            return r.page(Store.find(st.users, u -> st.follows(u, id)), u -> st.member(u, r.me));
        });
        s.route("/api/fms/addFollow", r -> {
            Store.User me = r.user(), to = target(st, r);
            if (to == me) throw new Fail("不能关注自己");
            if (!st.follows(me, to.memberId)) {
                Store.Follow f = new Store.Follow();
                f.from = me.memberId;
                f.to = to.memberId;
                st.follows.add(f);
            }
            return "";
        });
        s.route("/api/fms/cancelFollow", r -> {
            Store.User me = r.user();
            int to = target(st, r).memberId;
            st.follows.removeIf(f -> f.from == me.memberId && f.to == to);
            return "";
        });
        s.route("/api/ums/getIfFollow", r -> st.follows(r.user(), target(st, r).memberId));

        s.route("/api/ums/getUserGameInfo", r -> game(st, r.user()));
        s.route("/api/ums/changeGameRoleType", r -> {
            Store.User u = gamer(r);
            int role = r.num("roleType", 0);
            if (role != 1 && role != 2) throw new Fail("角色类型不正确");
            u.roleType = role;
            return game(st, u);
        });
        s.route("/api/ums/changeRhythmStatus", r -> {
            r.user().rhythmStatus = 1;
            return "";
        });
        s.route("/api/ums/changeTeachStatus", r -> {
            r.user().teachImportStatus = 1;
            return "";
        });
        s.route("/api/ums/getGameConfig", r -> {
            Store.User u = r.user();
            List<JsonObject> levels = new ArrayList<>();
            int stars = 0, amount = 0;
            for (JsonElement e : st.game.getAsJsonArray("levels")) {
                JsonObject l = e.getAsJsonObject().deepCopy();
                int several = l.get("several").getAsInt();
                Store.Result res = u.results.get(several), prev = u.results.get(several - 1);
                l.addProperty("star", res == null ? 0 : res.star);
                l.addProperty("amountNum", res == null ? 0 : res.amountNum);
                l.addProperty("ifPass", several == 1 || prev != null && prev.star >= 2);
                if (l.has("bgImg")) l.addProperty("bgImg", st.url(l.get("bgImg").getAsString()));
                stars += res == null ? 0 : res.star;
                amount += res == null ? 0 : res.amountNum;
                levels.add(l);
            }
            List<String> bg = new ArrayList<>();
            for (JsonElement e : st.game.getAsJsonArray("bgimage")) bg.add(st.url(e.getAsString()));
            return Store.map("sumStar", stars, "count", levels.size(), "amoutNum", amount, "data", levels, "bgimage", bg);
        });
        s.route("/api/ums/getGameNotes", r -> {
            r.user();
            JsonObject l = level(st, r.num("several", 0));
            if (l == null) throw new Fail("关卡不存在");
            return l.getAsJsonArray("notes");
        });
        s.route("/api/ums/updateGamePoint", r -> {
            Store.User u = gamer(r);
            int several = r.num("several", 0), star = r.num("star", -1);
            if (level(st, several) == null) throw new Fail("关卡不存在");
            if (star < 0 || star > 3) throw new Fail("星级不正确");
            Store.Result res = u.results.computeIfAbsent(several, k -> new Store.Result());
            res.star = Math.max(res.star, star);
            res.amountNum = Math.max(res.amountNum, r.num("amountNum", 0));
            res.month = Store.month();
            u.points = Math.max(r.num("points", u.points), 0);
            u.grade = Math.max(r.num("grade", u.grade), 1);
            u.passNumber = Math.max(u.passNumber, r.num("passNumber", 0));
            return "";
        });
        s.route("/api/ums/getGameSort", r -> ranking(st, r, false));
        s.route("/api/ums/getGameMonthSort", r -> ranking(st, r, true));
        s.route("/api/ums/cleanGameInfo", r -> {
            Store.User u = r.user();
            u.results.clear();
            u.points = u.passNumber = 0;
            u.grade = 1;
            return "";
        });
    }

    private static String phone(Req r) {
        String phone = r.str("phone");
        if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        return phone;
    }

    private static String sms(Store st, String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.smsCodes.put(phone, code);
        System.out.println("[sms] " + phone + " -> " + code);
        return "";
    }

    private static void code(Store st, String phone, String code) {
        if (code.isEmpty() || !code.equals(st.smsCodes.get(phone))) throw new Fail("短信验证码错误");
        st.smsCodes.remove(phone);
    }

    private static Object login(Store st, Store.User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, u.memberId);
        return Store.map("token", token, "currMember", Store.map("memberId", u.memberId, "phone", u.phone,
                "nickName", u.nickName, "avatar", st.url(u.avatar), "sex", u.sex, "vipGrade", u.vipGrade));
    }

    /** The member named by the memberId parameter, or the caller when it is empty. */
    private static Store.User target(Store st, Req r) {
        if (r.str("memberId").isEmpty()) return r.user();
        Store.User u = st.user(r.num("memberId", -1));
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private static Object profile(Store st, Store.User u, Store.User viewer) {
        int id = u.memberId;
        return Store.map("memberId", id, "nickName", u.nickName, "avatar", st.url(u.avatar), "sex", u.sex,
                "signs", u.signs, "vipGrade", u.vipGrade, "vipEndDate", u.vipEndDate,
                "fansCount", Store.find(st.follows, f -> f.to == id).size(),
                "followCount", Store.find(st.follows, f -> f.from == id).size(),
                "collectCount", Store.find(st.collections, k -> k.memberId == id).size(),
                "ifFollow", st.follows(viewer, id));
    }

    private static Store.User gamer(Req r) {
        Store.User u = r.user();
        if (r.num("gameId", u.memberId) != u.memberId) throw new Fail("游戏账号不符");
        return u;
    }

    private static Object game(Store st, Store.User u) {
        return Store.map("gameId", u.memberId, "memberId", u.memberId, "nikeName", u.nickName, "avatar", st.url(u.avatar),
                "roleType", u.roleType, "grade", u.grade, "points", u.points, "totalExp", u.grade * 100,
                "passNumber", u.passNumber, "rhythmStatus", u.rhythmStatus, "teachImportStatus", u.teachImportStatus);
    }

    private static JsonObject level(Store st, int several) {
        for (JsonElement e : st.game.getAsJsonArray("levels")) {
            if (e.getAsJsonObject().get("several").getAsInt() == several) return e.getAsJsonObject();
        }
        return null;
    }

    /** Members ranked by stars, then correct answers, over all results or this month's; data.other is the caller's row. */
    private static Object ranking(Store st, Req r, boolean month) {
        Store.User me = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.User u : st.users) {
            int stars = 0, amount = 0;
            for (Store.Result res : u.results.values()) {
                if (month && !Store.month().equals(res.month)) continue;
                stars += res.star;
                amount += res.amountNum;
            }
            rows.add(Store.map("memberId", u.memberId, "nikeName", u.nickName, "avatar", st.url(u.avatar),
                    "totolstar", stars, "totolamout", amount, "passNumber", u.passNumber));
        }
        rows.sort(Comparator.comparingInt((Map<String, Object> m) -> -(int) m.get("totolstar"))
                .thenComparingInt(m -> -(int) m.get("totolamout")));
        Map<String, Object> other = null;
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("ranking", i + 1);
            if ((int) rows.get(i).get("memberId") == me.memberId) other = rows.get(i);
        }
        Map<String, Object> data = r.page(Store.find(rows, m -> (int) m.get("totolstar") > 0), m -> m);
        data.put("other", other);
        return data;
    }

    /** The captcha text drawn into a PNG, as Base64. */
    private static String captcha(String text) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF1F5F9));
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0x1E3A8A));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(text, 18, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new Fail(e.toString());
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
