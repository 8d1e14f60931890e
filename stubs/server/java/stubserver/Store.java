// Stands in for the app's server: in-memory state seeded from data.json, and the computations the endpoints share.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Store {
    static final String IMG = "http://img.booking.example/img/", UPLOADS = "http://img.booking.example/up/", PAGE = "http://h5.booking.example/page/";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd"), TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    static final int BREAKFAST = 30, PAY_MINUTES = 15;

    final JsonObject d;
    final Map<String, JsonObject> hotels = new LinkedHashMap<>(), rooms = new HashMap<>(), coupons = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String[]> sms = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final Random random = new Random();
    private int seq;

    static final class ApiErr extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiErr(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request's parameters (query and form body) and its login. */
    static final class Req {
        final Map<String, String> params;
        private final Store store;

        Req(Store store, Map<String, String> params) {
            this.store = store;
            this.params = params;
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        int n(String key, int def) {
            try {
                return Integer.parseInt(p(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The logged-in user; the ApiErrCode token errors otherwise. */
        User user() {
            if (p("oauth_token").isEmpty()) throw new ApiErr(10002, "请先登录");
            Session s = store.sessions.get(p("oauth_token"));
            if (s == null || !s.secret.equals(p("oauth_token_secret"))) throw new ApiErr(10003, "签名与服务器不符，请重新登录");
            if (!s.valid) throw new ApiErr(10010, "登录已失效，请重新登录");
            return s.user;
        }

        User userOrNull() {
            try {
                return user();
            } catch (ApiErr e) {
                return null;
            }
        }
    }

    static final class User {
        final String id, phone;
        String nick, photo = "";
        int coins;
        boolean homeGranted;
        final List<Coupon> coupons = new ArrayList<>();
        final List<Guest> guests = new ArrayList<>();
        final LinkedHashSet<String> collects = new LinkedHashSet<>();
        final LinkedHashMap<String, LocalDateTime> visits = new LinkedHashMap<>();
        final List<Map<String, Object>> records = new ArrayList<>(), messages = new ArrayList<>(), feedback = new ArrayList<>();

        User(String id, String phone) {
            this.id = id;
            this.phone = phone;
            nick = "用户" + phone.substring(phone.length() - 4);
        }
    }

    static final class Session {
        User user;
        String secret, point;
        boolean valid = true;
    }

    static final class Coupon {
        String id, status = "1";
        JsonObject t;
        LocalDate end;

        boolean usable() {
            return "1".equals(status) && !end.isBefore(LocalDate.now());
        }
    }

    static final class Guest {
        String id, name, phone, cert = "";

        Guest(String id, String name, String phone) {
            this.id = id;
            this.name = name;
            this.phone = phone;
        }
    }

    static final class Comment {
        String id, hotel, room, user, photo = IMG + "avatar-1.png", text, reply = "";
        LocalDate day = LocalDate.now();
        int[] sc;
        List<String> imgs = new ArrayList<>();

        double avg() {
            return (sc[0] + sc[1] + sc[2] + sc[3]) / 4.0;
        }
    }

    /** A priced stay; once placed it is an order. */
    static final class Order {
        String id, payWay = "", remark = "", roomNo = "";
        final Map<String, String> trades = new LinkedHashMap<>();
        User user;
        JsonObject hotel, room;
        boolean bf;
        LocalDate in, out;
        int rooms, status, total, promoted, couponMoney, coins, pay, free, usable, coinsMax;
        int[] nightly;
        List<Guest> guests = new ArrayList<>();
        Coupon coupon;
        LocalDateTime created, paid;
        boolean deleted;
        Comment review;

        int nights() {
            return nightly.length;
        }
    }

    Store() {
        d = new JsonParser().parse(new InputStreamReader(Store.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonObject h : list(d, "hotels")) {
            hotels.put(s(h, "id"), h);
            for (JsonObject r : list(h, "rooms")) {
                r.addProperty("hotel", s(h, "id"));
                r.addProperty("pic", (i(h, "pic") + rooms.size()) % 3 + 1);
                rooms.put(s(r, "id"), r);
            }
        }
        for (JsonObject c : list(d, "coupons")) coupons.put(s(c, "id"), c);
        for (JsonObject c : list(d, "comments")) {
            Comment m = comment(s(c, "hotel"), s(rooms.get(s(c, "room")), "name"), s(c, "user"), scores(c.getAsJsonArray("score")), s(c, "text"));
            m.reply = s(c, "reply");
            m.day = LocalDate.now().plusDays(i(c, "day"));
            if (c.has("imgs")) for (JsonElement e : c.getAsJsonArray("imgs")) m.imgs.add(IMG + "room-" + e.getAsInt() + ".png");
            comments.add(m);
        }
        for (JsonObject u : list(d, "users")) {
            User user = user(s(u, "phone"));
            user.nick = s(u, "nick");
            for (JsonObject o : list(u, "orders")) {
                LocalDate in = LocalDate.now().plusDays(i(o, "in"));
                Order order = stay(user, rooms.get(s(o, "room")), false, in, in.plusDays(i(o, "nights")), i(o, "rooms"));
                order.guests.add(new Guest("1", s(o, "guest"), user.phone));
                place(order);
                order.created = in.minusDays(3).atTime(10, 0);
                if (i(o, "status") > 1) {
                    order.paid = order.created.plusMinutes(5);
                    order.payWay = "微信支付";
                }
                order.status = i(o, "status");
                if (order.status == 10) finish(order);
                if (o.has("review")) {
                    JsonArray r = o.getAsJsonArray("review");
                    order.review = comment(s(order.hotel, "id"), s(order.room, "name"), user.nick, scores(r), r.get(4).getAsString());
                    comments.add(0, order.review);
                }
            }
        }
    }

    // --- JSON helpers ---

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsInt() : 0;
    }

    static double f(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsDouble() : 0;
    }

    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(k)) out.add(e.getAsJsonObject());
        return out;
    }

    static List<String> strings(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(k)) out.add(e.getAsString());
        return out;
    }

    static int[] scores(JsonArray a) {
        return new int[]{a.get(0).getAsInt(), a.get(1).getAsInt(), a.get(2).getAsInt(), a.get(3).getAsInt()};
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int n = 0; n < kv.length; n += 2) map.put((String) kv[n], kv[n + 1]);
        return map;
    }

    /** id/name pairs (FilterKeyValue, FeedBackItem). */
    static List<Object> kv(List<JsonObject> src) {
        List<Object> out = new ArrayList<>();
        for (JsonObject e : src) out.add(m("id", s(e, "id"), "name", s(e, "name")));
        return out;
    }

    static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 100) / 100.0);
    }

    static JsonObject byId(JsonObject o, String k, String id) {
        for (JsonObject e : list(o, k)) if (s(e, e.has("code") ? "code" : "id").equals(id)) return e;
        return null;
    }

    static String name(JsonObject o, String k, String id) {
        return s(byId(o, k, id), "name");
    }

    static LocalDate day(String text, LocalDate def) {
        try {
            return text.isEmpty() ? def : LocalDate.parse(text, DAY);
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** Great-circle distance between two objects with lat/lng. */
    static double km(JsonObject a, JsonObject b) {
        double h = Math.pow(Math.sin(Math.toRadians(f(b, "lat") - f(a, "lat")) / 2), 2) + Math.cos(Math.toRadians(f(a, "lat")))
                * Math.cos(Math.toRadians(f(b, "lat"))) * Math.pow(Math.sin(Math.toRadians(f(b, "lng") - f(a, "lng")) / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    static String distance(double km) {
        return km < 1 ? Math.round(km * 1000) + "m" : money(Math.round(km * 10) / 10.0) + "km";
    }

    static Map<String, Object> result(String message) {
        return m("success", "1", "message", message);
    }

    // --- users ---

    User user(String phone) {
        User u = users.get(phone);
        if (u == null) {
            u = new User(String.valueOf(10001 + users.size()), phone);
            users.put(phone, u);
            for (JsonObject t : coupons.values()) if ("new".equals(s(t, "scope"))) give(u, t);
            message(u, "新人礼包已到账", "新人优惠券已放入您的账户，预订时可直接使用。", "4", "Hotel/select_hotel?sort=0");
        }
        return u;
    }

    Coupon give(User u, JsonObject t) {
        Coupon c = new Coupon();
        c.id = "u" + u.id + "-" + (u.coupons.size() + 1);
        c.t = t;
        c.end = LocalDate.now().plusDays(i(t, "days"));
        u.coupons.add(c);
        return c;
    }

    int received(User u, String templateId) {
        int n = 0;
        for (Coupon c : u.coupons) if (s(c.t, "id").equals(templateId)) n++;
        return n;
    }

    void message(User u, String title, String content, String type, String href) {
        u.messages.add(0, m("title", title, "content", content, "create_time", LocalDateTime.now().format(TIME), "type", type, "href", href));
    }

    void coins(User u, int n, String channel, String extra, LocalDateTime when) {
        u.coins += n;
        u.records.add(0, m("integral", String.valueOf(n), "create_time", when.format(TIME), "channel", channel, "extra", Arrays.asList(extra)));
    }

    int cost(User u) {
        int sum = 0;
        for (Order o : orders) if (o.user == u && o.status == 10) sum += o.pay;
        return sum;
    }

    JsonObject level(User u) {
        JsonObject found = null;
        for (JsonObject l : list(d, "vip")) if (cost(u) >= i(l, "min")) found = l;
        return found;
    }

    // --- hotels, rooms and prices ---

    JsonObject city(String code) {
        JsonObject c = byId(d, "cities", code);
        return c != null ? c : list(d, "cities").get(0);
    }

    JsonObject hotel(String id) {
        JsonObject h = hotels.get(id);
        if (h == null) throw new ApiErr(20001, "酒店不存在");
        return h;
    }

    JsonObject activity(JsonObject hotel) {
        return byId(d, "activities", s(hotel, "act"));
    }

    String levelName(int star) {
        for (JsonObject l : list(d, "levels")) if (l.getAsJsonArray("stars").toString().contains(String.valueOf(star))) return s(l, "name");
        return "";
    }

    int base(JsonObject room, LocalDate day, boolean bf) {
        boolean weekend = day.getDayOfWeek() == DayOfWeek.FRIDAY || day.getDayOfWeek() == DayOfWeek.SATURDAY;
        return (int) Math.round(i(room, "price") * (weekend ? f(d, "weekend_rate") : 1)) + (bf ? BREAKFAST : 0);
    }

    int sale(JsonObject room, LocalDate day, boolean bf) {
        JsonObject act = activity(hotels.get(s(room, "hotel")));
        return (int) Math.round(base(room, day, bf) * (act == null ? 1 : f(act, "rate")));
    }

    int avg(JsonObject room, LocalDate in, LocalDate out, boolean bf, boolean onSale) {
        int sum = 0, n = 0;
        for (LocalDate day = in; day.isBefore(out); day = day.plusDays(1), n++) sum += onSale ? sale(room, day, bf) : base(room, day, bf);
        return n == 0 ? 0 : Math.round((float) sum / n);
    }

    boolean holds(Order o) {
        return o.status == 1 || o.status == 2 || o.status == 5 || o.status == 8;
    }

    int free(JsonObject room, LocalDate in, LocalDate out) {
        int most = 0;
        for (LocalDate day = in; day.isBefore(out); day = day.plusDays(1)) {
            int booked = 0;
            for (Order o : orders) if (holds(refresh(o)) && o.room == room && !day.isBefore(o.in) && day.isBefore(o.out)) booked += o.rooms;
            most = Math.max(most, booked);
        }
        return Math.max(0, i(room, "count") - most);
    }

    String score(String hotelId) {
        double sum = 0;
        for (Comment c : comments) if (c.hotel.equals(hotelId)) sum += c.avg();
        return String.valueOf(Math.round(sum / Math.max(1, commentCount(hotelId)) * 10) / 10.0);
    }

    int commentCount(String hotelId) {
        int n = 0;
        for (Comment c : comments) if (c.hotel.equals(hotelId)) n++;
        return n;
    }

    Comment comment(String hotelId, String room, String user, int[] sc, String text) {
        Comment c = new Comment();
        c.id = "e" + (comments.size() + 1);
        c.hotel = hotelId;
        c.room = room;
        c.user = user;
        c.sc = sc;
        c.text = text;
        return c;
    }

    List<String> labels(JsonObject hotel) {
        List<String> out = new ArrayList<>();
        for (String id : strings(hotel, "labels")) out.add(name(d, "labels", id));
        return out;
    }

    List<String> hotelPics(JsonObject h) {
        return Arrays.asList(IMG + "hotel-" + i(h, "pic") + ".png", IMG + "hotel-" + (i(h, "pic") % 4 + 1) + ".png");
    }

    String roomPic(JsonObject room) {
        return IMG + "room-" + i(room, "pic") + ".png";
    }

    /** The request's lat/lng, else the fallback's. */
    JsonObject point(Req r, JsonObject fallback) {
        try {
            JsonObject p = new JsonObject();
            p.addProperty("lat", Double.parseDouble(r.p("lat")));
            p.addProperty("lng", Double.parseDouble(r.p("lng")));
            return p;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    boolean lived(User u, String hotelId) {
        if (u != null) for (Order o : orders) if (o.user == u && (o.status == 8 || o.status == 10) && s(o.hotel, "id").equals(hotelId)) return true;
        return false;
    }

    /** A hotel row (HotelItem) priced for the stay, with the distance from the given point. */
    Map<String, Object> item(JsonObject h, LocalDate in, LocalDate out, JsonObject from, User u) {
        JsonObject best = null;
        int price = 0, full = 1;
        for (JsonObject room : list(h, "rooms")) {
            int p = avg(room, in, out, false, true);
            if (best == null || p < price) {
                best = room;
                price = p;
            }
            if (free(room, in, out) > 0) full = 0;
        }
        int origin = avg(best, in, out, false, false);
        Map<String, Object> item = m("hotel_id", s(h, "id"), "name", s(h, "name"), "cover_img", hotelPics(h).get(0), "price", String.valueOf(price),
                "origin_price", String.valueOf(origin), "star_name", levelName(i(h, "star")), "score", score(s(h, "id")), "address", s(h, "address"),
                "label", labels(h), "is_full", String.valueOf(full), "is_lived", lived(u, s(h, "id")) ? "1" : "0");
        if (from != null) item.put("jvli", "距您" + distance(km(from, h)));
        JsonObject act = activity(h);
        if (act != null) item.put("promote_intro", m("rc_id", s(best, "id"), "rc_name", s(best, "name"), "price", String.valueOf(price),
                "oriPrice", String.valueOf(origin), "promote_list", Arrays.asList(promote(act, origin - price))));
        return item;
    }

    Map<String, Object> promote(JsonObject act, int saving) {
        return m("title", s(act, "name"), "intro", s(act, "intro"), "pre_discount_money", String.valueOf(saving));
    }

    /** rc_id names a room ("10011") or its breakfast plan ("10011b"). */
    JsonObject room(String rcId) {
        JsonObject room = rooms.get(rcId.replace("b", ""));
        if (room == null) throw new ApiErr(10008, "房型不存在");
        return room;
    }

    static String planName(JsonObject room, boolean bf) {
        return s(room, "name") + (bf ? "(含双早)" : "(无早)");
    }

    /** Check-in and check-out from the request, today and tomorrow when absent. */
    static LocalDate[] stay(Req r) {
        LocalDate in = day(r.p("check_in"), LocalDate.now()), out = day(r.p("check_out"), in.plusDays(1));
        return new LocalDate[]{in, out.isAfter(in) ? out : in.plusDays(1)};
    }

    // --- orders ---

    Order stay(User u, JsonObject room, boolean bf, LocalDate in, LocalDate out, int count) {
        Order o = new Order();
        o.user = u;
        o.room = room;
        o.hotel = hotels.get(s(room, "hotel"));
        o.bf = bf;
        o.in = in;
        o.out = out;
        o.rooms = count;
        o.nightly = new int[(int) (out.toEpochDay() - in.toEpochDay())];
        for (int n = 0; n < o.nightly.length; n++) {
            o.nightly[n] = sale(room, in.plusDays(n), bf);
            o.total += base(room, in.plusDays(n), bf) * count;
            o.promoted += o.nightly[n] * count;
        }
        o.pay = o.promoted;
        return o;
    }

    void place(Order o) {
        o.id = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", ++seq);
        o.created = LocalDateTime.now();
        o.status = o.pay > 0 ? 1 : 2;
        if (o.status == 2) o.paid = o.created;
        if (o.coupon != null) o.coupon.status = "2";
        if (o.coins > 0) coins(o.user, -o.coins, "订单抵扣", "订单号:" + o.id, o.created);
        orders.add(o);
    }

    int couponValue(Coupon c, int amount) {
        if (amount < i(c.t, "full")) return 0;
        return "2".equals(s(c.t, "type")) ? (int) Math.round(amount * (1 - f(c.t, "worth"))) : Math.min(amount, i(c.t, "worth"));
    }

    Order order(User u, String id) {
        for (Order o : orders) if (o.id.equals(id) && o.user == u && !o.deleted) return refresh(o);
        throw new ApiErr(20801, "订单不存在");
    }

    /** Time moves orders on: unpaid ones lapse after 15 minutes, stays that have ended are finished. */
    Order refresh(Order o) {
        if (o.status == 1 && remain(o) == 0) cancel(o, "超时未支付");
        if ((o.status == 5 || o.status == 8) && !o.out.isAfter(LocalDate.now())) finish(o);
        return o;
    }

    int remain(Order o) {
        return (int) Math.max(0, (Duration.between(LocalDateTime.now(), o.created.plusMinutes(PAY_MINUTES)).toMillis() + 999) / 1000);
    }

    int giveCoins(Order o) {
        return o.status < 0 ? 0 : o.pay / 10;
    }

    void finish(Order o) {
        o.status = 10;
        if (giveCoins(o) > 0) coins(o.user, giveCoins(o), "订单返还", "订单号:" + o.id, o.out.atTime(12, 0));
    }

    void cancel(Order o, String reason) {
        o.status = o.paid != null ? -3 : -2;
        if (o.coupon != null) o.coupon.status = "1";
        if (o.coins > 0) coins(o.user, o.coins, "取消退还", "订单号:" + o.id, LocalDateTime.now());
        message(o.user, "订单已取消", s(o.hotel, "name") + "的订单已取消：" + reason + (o.paid != null ? "，款项将原路退回" : ""), "2", o.id);
    }

    boolean cancellable(Order o) {
        return o.status == 1 || o.status == 2 || o.status == 5 && LocalDateTime.now().isBefore(o.in.atTime(18, 0));
    }

    static String statusName(int status) {
        int at = Arrays.asList(1, 2, 5, 8, 10, -3).indexOf(status);
        return at < 0 ? "已取消" : new String[]{"待支付", "待确认", "已确认", "已入住", "已完成", "退款中"}[at];
    }

    /** The money taken off a stay (KeyValue list). */
    List<Object> discounts(Order o) {
        List<Object> out = new ArrayList<>();
        if (o.total > o.promoted) out.add(m("key", s(activity(o.hotel), "name"), "value", String.valueOf(o.total - o.promoted)));
        if (o.couponMoney > 0) out.add(m("key", "优惠券优惠", "value", String.valueOf(o.couponMoney)));
        if (o.coins > 0) out.add(m("key", "丁币抵扣", "value", money(o.coins / 10.0)));
        return out;
    }

    /** Nightly prices before discounts (DailyPrice list); they add up to the room total. */
    List<Object> daily(Order o) {
        List<Object> out = new ArrayList<>();
        for (int n = 0; n < o.nightly.length; n++)
            out.add(m("date", o.in.plusDays(n).format(DAY), "price", String.valueOf(base(o.room, o.in.plusDays(n), o.bf)), "breakfast", o.bf ? "含双早" : "无早", "room_num", String.valueOf(o.rooms)));
        return out;
    }
}
