// Stands in for the app's server: the Login, UserCenter, Linkman, Integral and Retail endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.Store.Req;

import static stubserver.Store.IMG;
import static stubserver.Store.PAGE;
import static stubserver.Store.i;
import static stubserver.Store.list;
import static stubserver.Store.m;
import static stubserver.Store.s;

final class UserApi {
    private final Store st;

    UserApi(Store st) {
        this.st = st;
    }

    Object handle(String route, Req r) {
        switch (route) {
            case "Login/sendMessage": return sendMessage(r.p("phone"));
            case "Login/loginWithPhone": return login(r);
            case "UserCenter/webView": return webView(r.p("pageName"));
        }
        if (!route.startsWith("UserCenter/") && !route.startsWith("Linkman/") && !route.startsWith("Integral/") && !route.startsWith("Retail/")) return null;
        Store.User u = r.user();
        switch (route) {
            case "UserCenter/loginOut":
                st.sessions.get(r.p("oauth_token")).valid = false;
                return Store.result("已退出登录");
            case "UserCenter/userInfo": return userInfo(u);
            case "UserCenter/alterUserInfo":
                if (!r.p("nick_name").isEmpty()) u.nick = r.p("nick_name");
                if (!r.p("photo").isEmpty()) u.photo = r.p("photo");
                return Store.result("修改成功");
            case "UserCenter/vip": return vip(u);
            case "UserCenter/message": return messages(u, r);
            case "UserCenter/coupon": return coupons(u, r);
            case "UserCenter/collectList": return collects(u, r);
            case "UserCenter/addCollect": return collect(u, r.p("hotel_id"));
            case "UserCenter/deleteCollect":
                u.collects.removeAll(Arrays.asList(r.p("hotel_id").split(",")));
                return Store.result("已取消收藏");
            case "UserCenter/visitList": return visits(u, r);
            case "UserCenter/deleteVisit":
                if ("all".equals(r.p("hotel_id"))) u.visits.clear();
                else u.visits.keySet().removeAll(Arrays.asList(r.p("hotel_id").split(",")));
                return Store.result("删除成功");
            case "UserCenter/suggestionPage": return m("phone", u.phone, "type", Store.kv(list(st.d, "feedback_types")));
            case "UserCenter/suggestion": return feedback(u, r);
            case "Linkman/guestList": return m("list", guests(u));
            case "Linkman/addGuest": return saveGuest(u, null, r);
            case "Linkman/alterGuest": return saveGuest(u, guest(u, r.p("id")), r);
            case "Linkman/deleteGuest":
                u.guests.remove(guest(u, r.p("id")));
                return Store.result("删除成功");
            case "Integral/integralRecord": return records(u, r);
            case "Retail/giveCoupon": return giveCoupon(u, r.p("retail_id"));
            default: return null;
        }
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) throw new Store.ApiErr(10004, "请输入正确的手机号");
    }

    private Map<String, Object> sendMessage(String phone) {
        checkPhone(phone);
        String[] last = st.sms.get(phone);
        if (last != null && System.currentTimeMillis() - Long.parseLong(last[1]) < 60_000) throw new Store.ApiErr(10707, "短信已发送,请稍后重发");
        String code = String.format("%06d", st.random.nextInt(1000000));
        st.sms.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis()), "0"});
        // No message is sent to the phone in this stub; the six-digit code only goes to the server
        // log, where a tester must read it to finish Login/loginWithPhone.
        StubServer.log("SMS to " + phone + ": 验证码 " + code);
        return Store.result("验证码已发送");
    }

    private Map<String, Object> login(Req r) {
        String phone = r.p("phone");
        checkPhone(phone);
        String[] sent = st.sms.get(phone);
        if (sent == null || !sent[0].equals(r.p("verificationCode")) || "1".equals(sent[2])) throw new Store.ApiErr(10005, "验证码错误或已失效");
        sent[2] = "1";
        boolean isNew = !st.users.containsKey(phone);
        Store.User u = st.user(phone);
        for (Store.Session s : st.sessions.values()) if (s.user == u && !s.point.equals(r.p("single_point"))) s.valid = false;
        String token = UUID.randomUUID().toString().replace("-", ""), secret = UUID.randomUUID().toString().replace("-", "");
        Store.Session session = new Store.Session();
        session.user = u;
        session.secret = secret;
        session.point = r.p("single_point");
        st.sessions.put(token, session);
        Map<String, Object> info = userInfo(u);
        info.put("oauth_token", token);
        info.put("oauth_token_secret", secret);
        List<Object> given = new ArrayList<>();
        if (isNew) for (Store.Coupon c : u.coupons) given.add(HotelApi.grantBean(c));
        info.put("coupon_list", m("have_grant", isNew ? "1" : "0", "list", given));
        return info;
    }

    private Map<String, Object> userInfo(Store.User u) {
        JsonObject level = st.level(u);
        return m("user_id", u.id, "phone", u.phone, "nick_name", u.nick, "photo", u.photo, "integral", String.valueOf(u.coins),
                "cost", String.valueOf(st.cost(u)), "level_id", s(level, "id"), "level_name", s(level, "name"),
                "mini_card_surface", IMG + s(level, "card"), "FAQ", PAGE + "faq.html");
    }

    private Map<String, Object> webView(String page) {
        JsonArray p = st.d.getAsJsonObject("pages").getAsJsonArray(page);
        if (p == null) throw new Store.ApiErr(20001, "页面不存在");
        return m("webUrl", PAGE + page + ".html", "title", p.get(0).getAsString());
    }

    private Map<String, Object> vip(Store.User u) {
        List<JsonObject> levels = list(st.d, "vip");
        List<Object> out = new ArrayList<>();
        for (int n = 0; n < levels.size(); n++) {
            JsonObject l = levels.get(n);
            List<Object> equity = new ArrayList<>();
            for (JsonObject e : list(l, "equity")) equity.add(m("title", s(e, "title"), "def_value", s(e, "value"), "equity_photo", IMG + s(e, "pic")));
            out.add(m("level_id", s(l, "id"), "level_name", s(l, "name"), "card_surface", IMG + s(l, "card"), "remarks", s(l, "remarks"),
                    "higher_level_name", n + 1 < levels.size() ? s(levels.get(n + 1), "name") : s(l, "name"), "equity", equity,
                    "condition", m("greater_equal", i(l, "min"), "less_equal", i(l, "max"))));
        }
        return m("levelList", out, "user", userInfo(u));
    }

    private Map<String, Object> messages(Store.User u, Req r) {
        List<Map<String, Object>> all = new ArrayList<>();
        if ("2".equals(r.p("channel"))) {
            for (JsonObject e : list(st.d, "messages"))
                all.add(m("title", s(e, "title"), "content", s(e, "content"), "type", "3", "href", s(e, "href"),
                        "create_time", LocalDate.now().plusDays(i(e, "day")).atTime(9, 0).format(Store.TIME)));
        } else all.addAll(u.messages);
        return HotelApi.page(all, r);
    }

    static Map<String, Object> couponBean(Store st, Store.Coupon c) {
        boolean rate = "2".equals(s(c.t, "type")), expired = "1".equals(c.status) && !c.usable();
        int full = i(c.t, "full");
        String where = "hotel".equals(s(c.t, "scope")) ? "仅限" + s(st.hotels.get(s(c.t, "hotel")), "name") + "使用" : "全部酒店可用";
        return m("coupon_id", c.id, "type", s(c.t, "type"), "type_name", rate ? "折扣券" : "满减券", "title", s(c.t, "title"),
                "useful_time", c.end.format(Store.DAY), "worth", rate ? Store.money(Store.f(c.t, "worth") * 10) : s(c.t, "worth"),
                "status", expired ? "3" : c.status, "disabled", "0", "disabled_reason", "2".equals(c.status) ? "优惠券已使用" : expired ? "优惠券已过期" : "",
                "bewrite", (full > 0 ? "满" + full + "元可用，" : "无门槛，") + where, "hotel_id", "hotel".equals(s(c.t, "scope")) ? s(c.t, "hotel") : "");
    }

    private Map<String, Object> coupons(Store.User u, Req r) {
        List<Object> out = new ArrayList<>();
        for (Store.Coupon c : u.coupons) if (c.usable() == "1".equals(r.p("type"))) out.add(couponBean(st, c));
        Collections.reverse(out);
        return HotelApi.page(out, r);
    }

    private Map<String, Object> collects(Store.User u, Req r) {
        LocalDate[] stay = Store.stay(r);
        List<Object> out = new ArrayList<>();
        List<String> ids = new ArrayList<>(u.collects);
        Collections.reverse(ids);
        for (String id : ids) out.add(st.item(st.hotel(id), stay[0], stay[1], st.point(r, null), u));
        return HotelApi.page(out, r);
    }

    private Map<String, Object> collect(Store.User u, String hotelId) {
        st.hotel(hotelId);
        boolean now = !u.collects.remove(hotelId);
        if (now) u.collects.add(hotelId);
        return m("is_collect", now ? "1" : "0", "msg", now ? "已收藏" : "取消收藏");
    }

    private Map<String, Object> visits(Store.User u, Req r) {
        LocalDate[] stay = Store.stay(r);
        List<Map.Entry<String, LocalDateTime>> seen = new ArrayList<>(u.visits.entrySet());
        Collections.reverse(seen);
        List<Object> out = new ArrayList<>();
        List<Object> day = null;
        String current = "";
        for (Map.Entry<String, LocalDateTime> e : seen) {
            String date = e.getValue().format(Store.DAY);
            if (!date.equals(current)) {
                current = date;
                day = new ArrayList<>();
                out.add(m("date", date, "visit_list", day));
            }
            day.add(st.item(st.hotel(e.getKey()), stay[0], stay[1], null, u));
        }
        return m("list", out);
    }

    private Map<String, Object> feedback(Store.User u, Req r) {
        u.feedback.add(m("type", r.p("type"), "content", r.p("content"), "phone", r.p("phone"), "happen_time", r.p("happen_time"), "image", r.p("image")));
        StubServer.log("feedback from " + u.phone + ": " + u.feedback.get(u.feedback.size() - 1));
        return Store.result("感谢您的反馈，我们会尽快处理");
    }

    private List<Object> guests(Store.User u) {
        List<Object> out = new ArrayList<>();
        for (Store.Guest g : u.guests) out.add(m("id", g.id, "full_name", g.name, "phone", g.phone, "certificate", g.cert));
        return out;
    }

    private Store.Guest guest(Store.User u, String id) {
        for (Store.Guest g : u.guests) if (g.id.equals(id)) return g;
        throw new Store.ApiErr(20001, "联系人不存在");
    }

    private Map<String, Object> saveGuest(Store.User u, Store.Guest g, Req r) {
        if (g == null) {
            int next = 1;
            for (Store.Guest e : u.guests) next = Math.max(next, Integer.parseInt(e.id) + 1);
            g = new Store.Guest(String.valueOf(next), "", "");
            u.guests.add(g);
        }
        g.name = r.p("full_name");
        g.phone = r.p("phone");
        g.cert = r.p("certificate");
        return Store.result("保存成功");
    }

    private Map<String, Object> records(Store.User u, Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> e : u.records) if (!((String) e.get("integral")).startsWith("-") == "1".equals(r.p("type"))) out.add(e);
        out.sort((a, b) -> ((String) ((Map<?, ?>) b).get("create_time")).compareTo((String) ((Map<?, ?>) a).get("create_time")));
        Map<String, Object> page = HotelApi.page(out, r);
        page.put("integral", String.valueOf(u.coins));
        return page;
    }

    private Map<String, Object> giveCoupon(Store.User u, String retailId) {
        for (JsonObject t : st.coupons.values())
            if ("retail".equals(s(t, "scope")) && s(t, "retail").equals(retailId)) {
                if (st.received(u, s(t, "id")) > 0) throw new Store.ApiErr(24004, "您已领取过此优惠券");
                Store.Coupon c = st.give(u, t);
                st.message(u, "优惠券到账", s(t, "title") + "已放入您的账户。", "4", "Hotel/select_hotel?sort=0");
                return m("have_grant", "1", "list", Arrays.asList(HotelApi.grantBean(c)));
            }
        throw new Store.ApiErr(24003, "不存在此优惠券");
    }
}
