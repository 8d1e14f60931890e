// Stands in for the app's server: the Index, Hotel, CouponCenter and Distribution endpoints.
package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Store.Req;

import static stubserver.Store.IMG;
import static stubserver.Store.f;
import static stubserver.Store.i;
import static stubserver.Store.km;
import static stubserver.Store.kv;
import static stubserver.Store.list;
import static stubserver.Store.m;
import static stubserver.Store.s;
import static stubserver.Store.strings;

final class HotelApi {
    private final Store st;
    private final JsonObject d;

    HotelApi(Store st) {
        this.st = st;
        this.d = st.d;
    }

    Object handle(String route, Req r) {
        switch (route) {
            case "Index/locations": return locations();
            case "Index/banner": return m("list", banners());
            case "Index/getCityList": return cityList();
            case "Index/getPositionCity": return positionCity(r);
            case "Index/keySearch": return m("list", keySearch(r));
            case "Index/getViewSpot": return m("list", viewSpots(st.city(r.p("area_code"))));
            case "Index/landmarkIndex": return m("list", landmarks(st.city(r.p("area_code")), "key"));
            case "Index/select_option": return selectOption(st.city(r.p("area_code")));
            case "Index/guessRecommend": return hotelList(r);
            case "Index/ads": return ads(r.p("position"));
            case "Index/couponIndex": return homeCoupon(r.userOrNull());
            case "Index/getCoupon": return receive(r.user(), r.p("c_id"), null);
            case "Index/getToken": return m("uptoken", StubServer.upToken(), "domain", Store.UPLOADS);
            case "Distribution/share": return share(r);
            case "Hotel/select_hotel": return hotelList(r);
            case "Hotel/detail": return detail(r);
            case "Hotel/roomList": return roomList(r);
            case "Hotel/roomDetail": return roomDetail(r);
            case "Hotel/getHotelImgList": return m("list", album(st.hotel(r.p("hotel_id"))));
            case "Hotel/getEvaluateList": return comments(r);
            case "Hotel/getEvaluateCount": return commentHead(st.hotel(r.p("hotel_id")));
            case "Hotel/sameLevelHotel": return sameLevel(r);
            case "CouponCenter/platformCoupon": return m("list", centerCoupons(r.userOrNull(), null));
            case "CouponCenter/hotelCoupon": return m("list", centerCoupons(r.userOrNull(), st.hotel(r.p("hotel_id"))));
            case "CouponCenter/getPlatformCoupon": return receive(r.user(), r.p("c_id"), null);
            case "CouponCenter/getHotelCoupon": return receive(r.user(), r.p("c_id"), r.p("hotel_id"));
            default: return null;
        }
    }

    // --- home, cities, search ---

    private Map<String, Object> locations() {
        JsonObject v = d.getAsJsonObject("version");
        List<Object> careful = new ArrayList<>(), acts = new ArrayList<>();
        for (JsonObject c : list(d, "careful"))
            careful.add(m("key_id", s(c, "key_id"), "key_name", s(c, "key_name"), "title", s(c, "title"), "bewrite", s(c, "bewrite"), "cover_img", IMG + s(c, "pic")));
        for (JsonObject a : list(d, "activities"))
            acts.add(m("activity_id", s(a, "id"), "cover_img", IMG + s(a, "pic"), "bgColor", s(a, "color"), "activity_tag", s(a, "tag"),
                    "discount", Store.money(f(a, "rate") * 10) + "折起"));
        return m("version", m("now_version", s(v, "now_version"), "code", s(v, "code"), "min_code", s(v, "min_code"), "update_info", s(v, "update_info"),
                "url", "http://dl.booking.example/app/" + s(v, "file")), "booking_day", i(d, "booking_day"), "recommend", careful,
                "callcenter", s(d, "callcenter"), "activity", acts);
    }

    private List<Object> banners() {
        List<Object> out = new ArrayList<>();
        for (JsonObject b : list(d, "banners"))
            out.add(m("id", s(b, "id"), "title", s(b, "title"), "image", IMG + s(b, "pic"), "width", "360", "height", "150", "url", s(b, "url"),
                    "click_type", s(b, "click_type"), "share", s(b, "share"), "end_time", LocalDate.now().plusDays(30).format(Store.DAY)));
        return out;
    }

    private static Map<String, Object> cityBean(JsonObject c) {
        return m("name", s(c, "name"), "area_code", s(c, "code"), "address", s(c, "address"));
    }

    private Map<String, Object> cityList() {
        List<Object> open = new ArrayList<>(), hot = new ArrayList<>();
        for (JsonObject c : list(d, "cities")) {
            open.add(cityBean(c));
            if (c.get("hot").getAsBoolean()) hot.add(cityBean(c));
        }
        return m("open_city", open, "hot", hot);
    }

    private Map<String, Object> priceLevel() {
        List<Object> levels = new ArrayList<>();
        for (JsonObject l : list(d, "levels")) levels.add(m("level_id", s(l, "id"), "level_name", s(l, "name")));
        return m("price_range", strings(d, "price_range"), "level", levels);
    }

    /** The opened city within 150 km of the position, and the fallback city. */
    private Map<String, Object> positionCity(Req r) {
        JsonObject at = st.point(r, null), near = null;
        for (JsonObject c : list(d, "cities")) if (at != null && km(at, c) < 150 && (near == null || km(at, c) < km(at, near))) near = c;
        return m("position_city", near == null ? null : cityBean(near), "default_city", cityBean(st.city(r.p("pos_area_code"))), "price_level", priceLevel());
    }

    private List<Object> keySearch(Req r) {
        String kw = r.p("key_words");
        List<Object> out = new ArrayList<>();
        if (kw.isEmpty()) return out;
        JsonObject city = st.city(r.p("area_code"));
        for (JsonObject h : st.hotels.values())
            if (s(h, "city").equals(s(city, "code")) && (s(h, "name").contains(kw) || s(h, "address").contains(kw)))
                out.add(m("key", "hotel_id", "key_name", "酒店", "id", s(h, "id"), "name", s(h, "name"), "address", s(h, "address"),
                        "score", st.score(s(h, "id")), "price", st.item(h, LocalDate.now(), LocalDate.now().plusDays(1), null, null).get("price")));
        String[][] kinds = {{"trading", "tradings", "商圈"}, {"district", "districts", "行政区"}, {"landmark", "landmarks", "地标"}};
        for (String[] k : kinds)
            for (JsonObject e : list(city, k[1])) if (s(e, "name").contains(kw)) out.add(m("key", k[0], "key_name", k[2], "id", s(e, "id"), "name", s(e, "name")));
        return out;
    }

    /** SearchItem list (id, name and the filter key it sets). */
    private static List<Object> items(List<JsonObject> src, String key) {
        List<Object> out = new ArrayList<>();
        for (JsonObject e : src) out.add(m("id", s(e, "id"), "name", s(e, "name"), "key", key));
        return out;
    }

    private List<Object> viewSpots(JsonObject city) {
        String[][] kinds = {{"热门商圈", "trading", "tradings"}, {"行政区", "district", "districts"}, {"地标", "landmark", "landmarks"}};
        List<Object> out = new ArrayList<>();
        for (String[] k : kinds) {
            Map<String, Object> e = m("title", k[0], "key_name", k[1], "icon", IMG + "icon-" + k[1] + ".png", "list", items(list(city, k[2]), k[1]));
            if (k[1].equals("landmark")) e.put("extra_url", "Index/landmarkIndex");
            out.add(e);
        }
        return out;
    }

    /** Landmarks grouped by kind: IndexBean (with SearchItems) or FilterInner2 (with id/name pairs). */
    private static List<Object> landmarks(JsonObject city, String key) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject l : list(city, "landmarks")) groups.computeIfAbsent(s(l, "group"), g -> new ArrayList<>()).add(l);
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : groups.entrySet()) out.add(m("index", e.getKey(), "list", key == null ? kv(e.getValue()) : items(e.getValue(), "landmark")));
        return out;
    }

    private static Map<String, Object> filter(String title, String key, String type, List<Object> values) {
        return m("title", title, "key_name", key, "select_type", type, "value", Arrays.asList(m("index", "", "list", values)));
    }

    private Map<String, Object> selectOption(JsonObject city) {
        List<Object> extra = new ArrayList<>(), tips = new ArrayList<>();
        for (JsonObject l : list(d, "labels")) extra.add(m("id", s(l, "id"), "key_name", "label", "name", s(l, "name")));
        for (JsonObject t : st.coupons.values()) if ("platform".equals(s(t, "scope"))) tips.add(s(t, "title"));
        return m("sort", kv(list(d, "sorts")), "extra", extra, "coupon", tips, "price_level", priceLevel(),
                "location", Arrays.asList(filter("商圈", "trading", "2", kv(list(city, "tradings"))), filter("行政区", "district", "2", kv(list(city, "districts"))),
                        m("title", "地标", "key_name", "landmark", "select_type", "1", "value", landmarks(city, null)),
                        filter("距离", "distance", "1", kv(list(d, "distances")))),
                "select", Arrays.asList(filter("酒店类型", "hotel_type", "2", kv(list(d, "types"))), filter("设施", "facility", "2", kv(list(d, "facilities")))));
    }

    // --- hotel lists ---

    private static List<String> ids(Req r, String key) {
        List<String> out = new ArrayList<>();
        for (String v : r.p(key).split(",")) if (!v.trim().isEmpty()) out.add(v.trim());
        return out;
    }

    /** Any of the ids within one key, every key given. */
    private boolean matches(JsonObject h, Req r, int price, JsonObject from) {
        String[][] any = {{"trading", "trading"}, {"district", "district"}, {"hotel_type", "type"}, {"promote", "act"}};
        for (String[] k : any) if (!ids(r, k[0]).isEmpty() && !ids(r, k[0]).contains(s(h, k[1]))) return false;
        if (!strings(h, "fac").containsAll(ids(r, "facility")) || !strings(h, "labels").containsAll(ids(r, "label"))) return false;
        List<String> stars = new ArrayList<>();
        for (String id : ids(r, "level")) if (Store.byId(d, "levels", id) != null) stars.addAll(strings(Store.byId(d, "levels", id), "stars"));
        if (!stars.isEmpty() && !stars.contains(s(h, "star"))) return false;
        String[] range = (r.p("price_range") + " ").split("-");
        if (range.length == 2 && (!range[0].trim().isEmpty() && price < Integer.parseInt(range[0].trim())
                || !range[1].trim().isEmpty() && price > Integer.parseInt(range[1].trim()))) return false;
        if (!ids(r, "distance").isEmpty() && km(from, h) > Double.parseDouble(ids(r, "distance").get(0))) return false;
        boolean near = ids(r, "landmark").isEmpty();
        for (String id : ids(r, "landmark")) {
            JsonObject l = Store.byId(st.city(s(h, "city")), "landmarks", id);
            near |= l != null && km(l, h) <= 5;
        }
        return near;
    }

    private Map<String, Object> hotelList(Req r) {
        JsonObject city = st.city(r.p("area_code")), from = st.point(r, city);
        LocalDate[] stay = Store.stay(r);
        List<Map<String, Object>> found = new ArrayList<>();
        Map<Object, JsonObject> hotelOf = new IdentityHashMap<>();
        for (JsonObject h : st.hotels.values()) {
            if (!s(h, "city").equals(s(city, "code"))) continue;
            Map<String, Object> item = st.item(h, stay[0], stay[1], st.point(r, null), r.userOrNull());
            if (matches(h, r, Integer.parseInt((String) item.get("price")), from)) {
                found.add(item);
                hotelOf.put(item, h);
            }
        }
        Comparator<Map<String, Object>> price = Comparator.comparingInt(e -> Integer.parseInt((String) e.get("price")));
        Comparator<Map<String, Object>> score = Comparator.comparingDouble(e -> -Double.parseDouble((String) e.get("score")));
        switch (r.p("sort")) {
            case "1": found.sort(price); break;
            case "2": found.sort(price.reversed()); break;
            case "3": found.sort(score); break;
            case "4": found.sort(Comparator.comparingDouble(e -> km(from, hotelOf.get(e)))); break;
            default: found.sort(Comparator.<Map<String, Object>>comparingInt(e -> hotelOf.get(e).get("hot").getAsBoolean() ? 0 : 1).thenComparing(score));
        }
        return page(found, r);
    }

    static Map<String, Object> page(List<?> all, Req r) {
        int limit = Math.max(1, r.n("limit", 10)), from = (Math.max(1, r.n("page", 1)) - 1) * limit;
        return m("list", new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size()))), "total_num", all.size());
    }

    /** Hotels of about the same star in the same city, nearest first. */
    private Map<String, Object> sameLevel(Req r) {
        JsonObject self = st.hotel(r.p("hotel_id"));
        LocalDate[] stay = Store.stay(r);
        List<JsonObject> hs = new ArrayList<>();
        for (JsonObject h : st.hotels.values()) if (h != self && s(h, "city").equals(s(self, "city")) && Math.abs(i(h, "star") - i(self, "star")) <= 1) hs.add(h);
        hs.sort(Comparator.comparingDouble(h -> km(self, h)));
        List<Object> out = new ArrayList<>();
        for (JsonObject h : hs) {
            Map<String, Object> item = st.item(h, stay[0], stay[1], null, r.userOrNull());
            item.put("jvli", "距该酒店" + Store.distance(km(self, h)));
            out.add(item);
        }
        return page(out, r);
    }

    private Map<String, Object> ads(String position) {
        List<Object> out = new ArrayList<>();
        for (JsonObject a : list(d, "ads"))
            if (s(a, "position").equals(position))
                out.add(m("ad_id", s(a, "id"), "title", s(a, "title"), "ad_image", IMG + s(a, "pic"), "width", "180", "height", "320", "click_url", s(a, "url"),
                        "start_time", LocalDate.now().format(Store.DAY), "end_time", LocalDate.now().plusDays(i(a, "days")).format(Store.DAY)));
        return m("list", out, "total_num", out.size());
    }

    // --- hotel detail ---

    private Map<String, Object> detail(Req r) {
        JsonObject h = st.hotel(r.p("hotel_id")), at = st.point(r, null), city = st.city(s(h, "city"));
        String id = s(h, "id");
        Store.User u = r.userOrNull();
        if (u != null) {
            u.visits.remove(id);
            u.visits.put(id, LocalDateTime.now());
        }
        List<String> pics = new ArrayList<>(st.hotelPics(h));
        for (JsonObject room : list(h, "rooms")) pics.add(st.roomPic(room));
        Map<String, Object> info = m("name", s(h, "name"), "star", s(h, "star"), "star_name", st.levelName(i(h, "star")), "address", s(h, "address"),
                "latitude", s(h, "lat"), "longitude", s(h, "lng"), "bd_lat", String.format(Locale.ROOT, "%.6f", f(h, "lat") + 0.006),
                "bd_lon", String.format(Locale.ROOT, "%.6f", f(h, "lng") + 0.0065), "distance", at != null ? "距您直线" + Store.distance(km(at, h))
                        : "距" + s(city, "name") + "市中心" + Store.distance(km(city, h)), "img_list", pics, "img_num", String.valueOf(pics.size()),
                "comment_num", String.valueOf(st.commentCount(id)), "score", st.score(id), "description", s(h, "desc"), "is_collect", u != null && u.collects.contains(id) ? "1" : "0",
                "phone", s(h, "phone"), "label", st.labels(h));
        Map<String, List<String>> groups = new LinkedHashMap<>();
        for (String fac : strings(h, "fac")) groups.computeIfAbsent(s(Store.byId(d, "facilities", fac), "group"), g -> new ArrayList<>()).add(Store.name(d, "facilities", fac));
        List<Object> services = new ArrayList<>(), imgs = new ArrayList<>(), first = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : groups.entrySet()) services.add(m("name", e.getKey(), "icon", IMG + "icon-1.png", "list", e.getValue()));
        for (Map<String, Object> a : album(h))
            imgs.add(m("img_url", ((Map<?, ?>) ((List<?>) a.get("list")).get(0)).get("img_url"), "type", a.get("type"), "type_name", a.get("title"), "num", a.get("num")));
        for (Store.Comment c : st.comments) if (c.hotel.equals(id) && first.size() < 2) first.add(comment(c));
        double score = Double.parseDouble(st.score(id));
        int best = 0;
        for (Map<String, Object> c : centerCoupons(u, h))
            if ("1".equals(c.get("type")) && !"0".equals(c.get("limits"))) best = Math.max(best, Integer.parseInt((String) c.get("worth")));
        return m("hotel_info", info, "hotel_service", m("imgList", imgs, "serviceList", services),
                "comment", m("score", st.score(id), "score_label", score >= 4.5 ? "棒极了" : score >= 4 ? "很好" : score >= 3 ? "不错" : "一般",
                        "comment_num", String.valueOf(st.commentCount(id)), "score_list", commentHead(h).get("score_list"), "list", first),
                "booking_notice", Arrays.asList(m("key", "入离时间", "value", "14:00后入住，12:00前离店"),
                        m("key", "取消政策", "value", "入住当天18:00前可免费取消"), m("key", "预订须知", "value", String.join("\n", strings(d, "notice")))),
                "maxCoupon", best > 0 ? "领券最高减" + best + "元" : "");
    }

    private List<Map<String, Object>> album(JsonObject h) {
        List<Object> outside = new ArrayList<>(), inside = new ArrayList<>();
        for (String p : st.hotelPics(h)) outside.add(m("img_url", p, "remarks", s(h, "name")));
        for (JsonObject room : list(h, "rooms")) inside.add(m("img_url", st.roomPic(room), "remarks", s(room, "name")));
        return Arrays.asList(m("type", "1", "title", "外观", "num", String.valueOf(outside.size()), "list", outside),
                m("type", "2", "title", "客房", "num", String.valueOf(inside.size()), "list", inside));
    }

    /** One rate plan of a room (RoomInnerType) for the stay. */
    private Map<String, Object> plan(JsonObject h, JsonObject room, boolean bf, LocalDate[] stay, Store.User u) {
        int price = st.avg(room, stay[0], stay[1], bf, true), origin = st.avg(room, stay[0], stay[1], bf, false), free = st.free(room, stay[0], stay[1]);
        JsonObject act = st.activity(h);
        Map<String, Object> e = m("rc_id", s(room, "id") + (bf ? "b" : ""), "room_name", bf ? Store.planName(room, true) : s(room, "name"),
                "price", String.valueOf(price), "origin_price", String.valueOf(origin), "area", s(room, "area"), "room_num", String.valueOf(free),
                "room_num_notice", free > 0 && free <= 3 ? "仅剩" + free + "间" : "", "cover_img", st.roomPic(room), "img_num", "1",
                "label", Arrays.asList(s(room, "bed"), bf ? "含双早" : "无早", s(room, "floor")), "free_deposite", i(h, "star") >= 4 ? "1" : "0",
                "vip_welfare", u == null ? "" : s(st.level(u), "welfare"), "sell_type_name", "在线付");
        if (act != null) {
            e.put("promote_tags", Arrays.asList(s(act, "tag")));
            e.put("promote_intro", Arrays.asList(st.promote(act, origin - price)));
        }
        return e;
    }

    private Map<String, Object> roomList(Req r) {
        JsonObject h = st.hotel(r.p("hotel_id")), act = st.activity(h);
        LocalDate[] stay = Store.stay(r);
        List<Object> out = new ArrayList<>();
        for (JsonObject room : list(h, "rooms")) {
            Map<String, Object> type = plan(h, room, false, stay, r.userOrNull());
            if (room.get("breakfast").getAsBoolean()) {
                type.put("more", "1");
                type.put("extra", Arrays.asList(plan(h, room, false, stay, r.userOrNull()), plan(h, room, true, stay, r.userOrNull())));
            }
            out.add(type);
        }
        return m("list", out, "recommend_activity", act == null ? new ArrayList<>() : Arrays.asList(m("discount_type", "2", "discount_info", s(act, "rate"), "title", s(act, "name"))));
    }

    private Map<String, Object> roomDetail(Req r) {
        String rc = r.p("rc_id");
        JsonObject room = st.room(rc);
        boolean bf = rc.endsWith("b");
        LocalDate[] stay = Store.stay(r);
        Store.Order quote = st.stay(null, room, bf, stay[0], stay[1], Math.max(1, r.n("booking_num", 1)));
        return m("rc_id", rc, "room_name", Store.planName(room, bf), "sell_type_name", "在线付", "total_price", String.valueOf(quote.promoted),
                "img_list", Arrays.asList(st.roomPic(room)), "roomDescription", s(room, "name") + "，" + s(room, "area") + "，" + s(room, "bed") + "，位于" + s(room, "floor"),
                "pay_rule", Arrays.asList(m("key", "支付方式", "value", "在线付"), m("key", "取消规则", "value", "入住当天18:00前可免费取消")),
                "facilities", Arrays.asList(m("key", "面积", "value", s(room, "area")), m("key", "床型", "value", s(room, "bed")),
                        m("key", "楼层", "value", s(room, "floor")), m("key", "早餐", "value", bf ? "含双早" : "无早"), m("key", "宽带", "value", "免费WiFi")),
                "label", Arrays.asList(m("key", "可住", "value", "2人")));
    }

    // --- comments ---

    static Map<String, Object> comment(Store.Comment c) {
        return m("nickname", c.user, "photo", c.photo, "score", String.valueOf(Math.round(c.avg() * 10) / 10.0), "create_time", c.day.format(Store.DAY),
                "evaluate", c.text, "room_name", c.room, "img_list", c.imgs, "response_content", c.reply);
    }

    private static boolean ofType(Store.Comment c, String type) {
        switch (type) {
            case "1": return c.avg() >= 4;
            case "2": return c.avg() >= 3 && c.avg() < 4;
            case "3": return c.avg() < 3;
            case "4": return !c.imgs.isEmpty();
            default: return true;
        }
    }

    private Map<String, Object> comments(Req r) {
        List<Object> out = new ArrayList<>();
        for (Store.Comment c : st.comments) if (c.hotel.equals(r.p("hotel_id")) && ofType(c, r.p("type"))) out.add(comment(c));
        return page(out, r);
    }

    /** The score per aspect and the comment count per tab. */
    private Map<String, Object> commentHead(JsonObject h) {
        String[] names = {"卫生", "环境", "服务", "设施"}, types = {"全部", "好评", "中评", "差评", "有图"};
        double[] sum = new double[4];
        int[] nums = new int[5];
        for (Store.Comment c : st.comments)
            if (c.hotel.equals(s(h, "id"))) {
                for (int k = 0; k < 4; k++) sum[k] += c.sc[k];
                for (int k = 0; k < 5; k++) if (ofType(c, String.valueOf(k))) nums[k]++;
            }
        List<Object> scores = new ArrayList<>(), kinds = new ArrayList<>();
        for (int k = 0; k < 4; k++) scores.add(m("name", names[k], "score", String.valueOf(Math.round(sum[k] / Math.max(1, nums[0]) * 10) / 10.0)));
        for (int k = 0; k < 5; k++) kinds.add(m("type", String.valueOf(k), "name", types[k], "num", String.valueOf(nums[k])));
        return m("score", st.score(s(h, "id")), "score_list", scores, "comment_num_list", kinds);
    }

    // --- coupons and share ---

    private Map<String, Object> homeCoupon(Store.User u) {
        if (u == null) return m("have_grant", "0", "img_info", m("width", 300, "height", 400, "url", IMG + "banner-1.png"));
        List<Object> given = new ArrayList<>();
        if (!u.homeGranted) for (JsonObject t : st.coupons.values()) if ("home".equals(s(t, "scope"))) given.add(grantBean(st.give(u, t)));
        u.homeGranted = true;
        return m("have_grant", given.isEmpty() ? "0" : "1", "list", given);
    }

    /** A coupon just given (HomeCoupon.CouponBean). */
    static Map<String, Object> grantBean(Store.Coupon c) {
        boolean rate = "2".equals(s(c.t, "type"));
        return m("c_id", s(c.t, "id"), "type", s(c.t, "type"), "type_name", rate ? "折扣券" : "满减券", "title", s(c.t, "title"), "limits", "1",
                "worth", rate ? Store.money(f(c.t, "worth") * 10) : s(c.t, "worth"));
    }

    /** Coupons to receive (CouponBean2), limits being what the user may still take. */
    private List<Map<String, Object>> centerCoupons(Store.User u, JsonObject hotel) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject t : st.coupons.values()) {
            boolean forHotel = hotel != null && "hotel".equals(s(t, "scope")) && s(t, "hotel").equals(s(hotel, "id"));
            if (!"platform".equals(s(t, "scope")) && !forHotel) continue;
            int left = Math.max(0, i(t, "limits") - (u == null ? 0 : st.received(u, s(t, "id"))));
            out.add(m("c_id", s(t, "id"), "type", s(t, "type"), "type_name", "2".equals(s(t, "type")) ? "折扣券" : "满减券", "title", s(t, "title"),
                    "end_time", "领取后" + i(t, "days") + "天内有效", "worth", s(t, "worth"), "limits", String.valueOf(left),
                    "condition", Arrays.asList(i(t, "full") > 0 ? "满" + i(t, "full") + "元可用" : "无门槛", forHotel ? "仅限本酒店" : "全部酒店可用")));
        }
        return out;
    }

    private Map<String, Object> receive(Store.User u, String id, String hotelId) {
        JsonObject t = st.coupons.get(id);
        String scope = s(t, "scope");
        if (!(scope.equals("platform") || scope.equals("home") || scope.equals("hotel") && s(t, "hotel").equals(hotelId))) throw new Store.ApiErr(24003, "不存在此优惠券");
        if (st.received(u, id) >= Math.max(1, i(t, "limits"))) throw new Store.ApiErr(24004, "您已领取过此优惠券");
        st.give(u, t);
        st.message(u, "优惠券到账", s(t, "title") + "已放入您的账户。", "4", "Hotel/select_hotel?sort=0");
        return Store.result("领取成功");
    }

    /** What to share: a hotel (model 1) or a banner page (model 2). */
    private Map<String, Object> share(Req r) {
        String id = r.p("id"), tip = "分享成功";
        if ("1".equals(r.p("model"))) {
            JsonObject h = st.hotel(id);
            return m("title", s(h, "name"), "cover_img", st.hotelPics(h).get(0), "description", s(h, "address"),
                    "url", Store.PAGE + "hotel.html?hotel_id=" + id, "tip", tip);
        }
        JsonObject b = Store.byId(d, "banners", id);
        if (b == null) throw new Store.ApiErr(20001, "分享内容不存在");
        return m("title", s(b, "title"), "cover_img", IMG + s(b, "pic"), "description", s(b, "title"), "url", s(b, "url"), "tip", tip);
    }
}
