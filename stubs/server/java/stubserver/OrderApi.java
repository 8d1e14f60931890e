// Stands in for the app's server: the Booking, Order, Payment and RoomNumber endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Store.Req;

import static stubserver.Store.DAY;
import static stubserver.Store.i;
import static stubserver.Store.m;
import static stubserver.Store.s;
import static stubserver.Store.strings;

/**
 * Serves the booking, payment, order, review and room-number routes against one shared Store, and
 * returns null for any route it does not handle so the caller can try elsewhere; every refusal is
 * thrown as Store.ApiErr with a code and a Chinese message. A booking is priced by quote, shown by
 * bookingInfo and placed by submit. The wxPay and aliPay handlers record an out_trade_no on the
 * order, and checkPay answers with that order only once it has been marked paid. Later handlers
 * read and change the order's status, guests, chosen room number and review in place.
 */
final class OrderApi {
    private final Store st;

    OrderApi(Store st) {
        this.st = st;
    }

    Object handle(String route, Req r) {
        if (!route.matches("(Booking|Order|Payment|RoomNumber)/.*")) return null;
        Store.User u = r.user();
        Store.Order o = r.params.containsKey("order_id") ? st.order(u, r.p("order_id")) : null;
        switch (route) {
            case "Booking/bookingRoomInfo": return roomInfo(r.p("rc_id"));
            case "Booking/bookingInfo": return bookingInfo(u, r);
            case "Booking/getUsefulCoupon": return usefulCoupons(u, r);
            case "Booking/submitBooking": return submit(u, r);
            case "Booking/payPage": return payPage(unpaid(o));
            case "Payment/wxPay": return wxPay(unpaid(o));
            case "Payment/aliPayOrder": return aliPay(unpaid(o));
            case "Payment/checkPay": return checkPay(u, r.p("out_trade_no"));
            case "Order/orderList": return orderList(u, r);
            case "Order/orderDetail": return detail(o);
            case "Order/deleteOrder": return delete(o);
            case "Order/cancelOrderPage": return cancelPage(o);
            case "Order/cancelOrder": return cancel(o, r.p("reason"));
            case "Order/alterOrderPage": return alterPage(o);
            case "Order/alterOrder": return alter(o, r.p("guests"));
            case "Order/reminder": return remind(o);
            case "Order/sendMessage": return resendSms(o, r.p("phone"));
            case "Order/evaluatePage": return m("order_id", reviewable(o).id, "hotel_id", s(o.hotel, "id"), "full_name", s(o.hotel, "name"), "gift_show", "1",
                    "gift_tip", "点评成功可获得20丁币");
            case "Order/submitEvaluate": return submitReview(reviewable(o), r);
            case "Order/seeEvaluate": return seeReview(o);
            case "RoomNumber/roomNumberList": return roomNumbers(confirmed(o));
            case "RoomNumber/choiceRoomNumber": return chooseRoom(confirmed(o), r.p("room_id"));
            default: return null;
        }
    }

    // --- booking ---

    /** The stay a booking request asks for, priced with its coupon (the one named, else the best one when auto) and its coins limit. */
    private Store.Order quote(Store.User u, Req r, boolean auto) {
        LocalDate[] stay = Store.stay(r);
        if (stay[0].isBefore(LocalDate.now()) || stay[0].isAfter(LocalDate.now().plusDays(i(st.d, "booking_day"))))
            throw new Store.ApiErr(20202, "该日期不能预订，请重新选择日期");
        JsonObject room = st.room(r.p("rc_id"));
        Store.Order q = st.stay(u, room, r.p("rc_id").endsWith("b"), stay[0], stay[1], Math.max(1, r.n("booking_num", 1)));
        q.free = st.free(room, q.in, q.out);
        if (q.free < q.rooms) throw new Store.ApiErr(20205, q.free == 0 ? "该房型已订满，请选择其他房型" : "该房型仅剩" + q.free + "间");
        String cid = r.p("coupon_id");
        for (Store.Coupon c : u.coupons) {
            if (!applies(c, q)) continue;
            q.usable++;
            if (cid.equals(c.id) || auto && cid.isEmpty() && st.couponValue(c, q.promoted) > q.couponMoney) {
                q.coupon = c;
                q.couponMoney = st.couponValue(c, q.promoted);
            }
        }
        if (!cid.isEmpty() && !cid.equals("-1") && q.coupon == null) throw new Store.ApiErr(20001, "该优惠券不可用");
        q.coinsMax = Math.min(u.coins / 10, (q.promoted - q.couponMoney) / 10) * 10;
        q.pay = q.promoted - q.couponMoney;
        return q;
    }

    private static boolean applies(Store.Coupon c, Store.Order q) {
        return c.usable() && q.promoted >= i(c.t, "full") && (!"hotel".equals(s(c.t, "scope")) || s(c.t, "hotel").equals(s(q.hotel, "id")));
    }

    private static void useCoins(Store.Order q, int coins) {
        q.coins = Math.min(coins, q.coinsMax);
        q.pay = q.promoted - q.couponMoney - q.coins / 10;
    }

    private static JsonArray json(String text) {
        return text.startsWith("[") ? new JsonParser().parse(text).getAsJsonArray() : new JsonArray();
    }

    private Map<String, Object> roomInfo(String rc) {
        JsonObject room = st.room(rc);
        return m("hotel_id", s(room, "hotel"), "room_name", Store.planName(room, rc.endsWith("b")), "area", s(room, "area"),
                "label", Arrays.asList(s(room, "area"), s(room, "bed"), rc.endsWith("b") ? "含双早" : "无早", s(room, "floor")), "notice", strings(st.d, "notice"));
    }

    private Map<String, Object> bookingInfo(Store.User u, Req r) {
        Store.Order q = quote(u, r, true);
        boolean use = "1".equals(r.p("use_integral"));
        useCoins(q, use ? q.coinsMax : 0);
        String act = s(st.activity(q.hotel), "id");
        List<Object> men = new ArrayList<>();
        for (JsonElement e : json(r.p("link_man"))) men.add(m("full_name", s(e.getAsJsonObject(), "full_name"), "phone", s(e.getAsJsonObject(), "phone")));
        for (Store.Guest g : u.guests) if (men.size() < q.rooms) men.add(m("id", g.id, "full_name", g.name, "phone", g.phone, "certificate", g.cert));
        return m("hotel_id", s(q.hotel, "id"), "rc_id", r.p("rc_id"), "room_name", Store.planName(q.room, q.bf), "room_num", String.valueOf(Math.min(q.free, 5)),
                "booking_num", String.valueOf(q.rooms), "booking_day", String.valueOf(q.nights()), "activity_id", act, "ah_id", act,
                "price_list", st.daily(q), "total_price", String.valueOf(q.total), "after_promote_money", String.valueOf(q.promoted),
                "pay_money", String.valueOf(q.pay), "discount", st.discounts(q), "consume_back", Arrays.asList("离店后返" + q.pay / 10 + "丁币"),
                "consume_back_new", Arrays.asList(m("title", "丁币返还", "value", q.pay / 10 + "丁币")), "remark_label", strings(st.d, "remark_labels"),
                "is_deposit", "0", "sell_type_name", "在线付", "invoice", "如需发票请向酒店前台索取",
                "coupon_info", m("coupon_id", q.coupon != null ? q.coupon.id : r.p("coupon_id").equals("-1") ? "-1" : "", "useful_num", String.valueOf(q.usable), "coupon_discount", String.valueOf(q.couponMoney)),
                "integral_info", m("integral_num", String.valueOf(q.coinsMax), "discount_money", Store.money(q.coinsMax / 10.0), "use_integral", use ? "1" : "-1",
                        "msg", "共" + u.coins + "丁币，" + (q.coinsMax > 0 ? "可用" + q.coinsMax + "丁币" : "本单不可用")),
                "link_man", men);
    }

    private Map<String, Object> usefulCoupons(Store.User u, Req r) {
        JsonObject hotel = st.hotel(r.p("hotel_id"));
        int amount = r.n("total_price", 0), useful = 0;
        List<Object> out = new ArrayList<>();
        for (Store.Coupon c : u.coupons) {
            if (!c.usable()) continue;
            String why = amount < i(c.t, "full") ? "订单金额未满" + i(c.t, "full") + "元"
                    : "hotel".equals(s(c.t, "scope")) && !s(c.t, "hotel").equals(s(hotel, "id")) ? "仅限指定酒店使用" : "";
            Map<String, Object> bean = UserApi.couponBean(st, c);
            bean.put("disabled", why.isEmpty() ? "0" : "1");
            bean.put("disabled_reason", why);
            if (why.isEmpty()) useful++;
            out.add(bean);
        }
        return m("list", out, "useful_num", String.valueOf(useful));
    }

    private Map<String, Object> submit(Store.User u, Req r) {
        Store.Order q = quote(u, r, false);
        useCoins(q, r.n("integral_num", 0));
        if (!String.valueOf(q.pay).equals(r.p("pay_money"))) throw new Store.ApiErr(20213, "订单价格已变动，当前应付¥" + q.pay);
        for (JsonElement e : json(r.p("link_man"))) {
            JsonObject g = e.getAsJsonObject();
            if (!s(g, "full_name").isEmpty()) q.guests.add(new Store.Guest(String.valueOf(q.guests.size() + 1), s(g, "full_name"), s(g, "phone")));
        }
        if (q.guests.isEmpty()) throw new Store.ApiErr(20001, "请填写入住人");
        q.remark = r.p("remark");
        st.place(q);
        st.message(u, "订单已提交", s(q.hotel, "name") + " " + Store.planName(q.room, q.bf) + "，" + (q.status == 1 ? "请在15分钟内完成支付" : "等待酒店确认"), "2", q.id);
        return m("order_id", q.id, "status", String.valueOf(q.status));
    }

    // --- payment ---

    private Store.Order unpaid(Store.Order o) {
        if (o.paid != null) throw new Store.ApiErr(20902, "订单已支付");
        if (o.status != 1) throw new Store.ApiErr(10011, "订单已失效，请重新预订");
        return o;
    }

    private List<Object> guests(Store.Order o, String nameKey) {
        List<Object> out = new ArrayList<>();
        for (Store.Guest g : o.guests) out.add(m("id", g.id, nameKey, g.name, "phone", g.phone));
        return out;
    }

    private Map<String, Object> payPage(Store.Order o) {
        return m("hotel_name", s(o.hotel, "name"), "room_name", Store.planName(o.room, o.bf), "room_number", String.valueOf(o.rooms),
                "check_in", o.in.format(DAY), "check_out", o.out.format(DAY), "check_in_day", String.valueOf(o.nights()), "remain_time", String.valueOf(st.remain(o)),
                "pay_money", String.valueOf(o.pay), "total_money", String.valueOf(o.total), "cover_img", st.hotelPics(o.hotel).get(0), "is_deposit", "0",
                "discount", st.discounts(o), "guest_list", guests(o, "name"), "price_list", st.daily(o));
    }

    /** A new out_trade_no for the order; it stays unpaid until StubServer.markPaid. */
    private String trade(Store.Order o, String way) {
        String trade = "T" + o.id + String.format("%04d", st.random.nextInt(10000));
        o.trades.put(trade, way);
        StubServer.log("payment " + trade + " for order " + o.id + " (¥" + o.pay + ", " + way + ") waits; StubServer.markPaid marks it paid");
        return trade;
    }

    private Map<String, Object> wxPay(Store.Order o) {
        String trade = trade(o, "微信支付"), nonce = Long.toHexString(st.random.nextLong()), time = String.valueOf(System.currentTimeMillis() / 1000);
        // The sign is the upper-case hex of Java's String.hashCode over the trade number, nonce
        // and timestamp, and appid and partnerid are fixed; WeChat Pay signs its APP payment
        // parameters with the merchant's key, so these values only have the shape of a real WeChat
        // Pay request.
        return m("appid", "wxstub0000000001", "partnerid", "1900000109", "prepayid", "wx" + trade.substring(1), "package", "Sign=WXPay", "noncestr", nonce,
                "timestamp", time, "sign", Integer.toHexString((trade + nonce + time).hashCode()).toUpperCase(Locale.ROOT), "out_trade_no", trade);
    }

    private Map<String, Object> aliPay(Store.Order o) {
        String trade = trade(o, "支付宝支付");
        // Amount, trade number and subject sit at the top level, and the sign is just the hex
        // String.hashCode of the string; Alipay's app payment order string carries these inside
        // biz_content along with charset, sign_type, timestamp and version, and signs it with the
        // merchant's RSA key.
        String order = "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + trade + "&total_amount=" + o.pay + "&subject=" + s(o.hotel, "name");
        return m("string", order + "&sign=" + Integer.toHexString(order.hashCode()), "out_trade_no", trade);
    }

    private Map<String, Object> checkPay(Store.User u, String trade) {
        for (Store.Order o : st.orders)
            if (o.user == u && o.trades.containsKey(trade)) {
                if (o.paid == null) throw new Store.ApiErr(20903, "尚未收到支付结果");
                return m("out_trade_no", trade, "order_id", o.id, "pay_money", String.valueOf(o.pay), "give_integral_num", String.valueOf(st.giveCoins(o)));
            }
        throw new Store.ApiErr(20801, "不存在此订单");
    }

    // --- orders ---

    private Map<String, Object> listItem(Store.Order o) {
        return m("order_id", o.id, "status", o.status, "status_name", Store.statusName(o.status), "is_cancel", st.cancellable(o) ? "1" : "0",
                "hotel_id", s(o.hotel, "id"), "full_name", s(o.hotel, "name"), "hotel_address", s(o.hotel, "address"), "pay_money", String.valueOf(o.pay),
                "give_integral", String.valueOf(st.giveCoins(o)), "latitude", s(o.hotel, "lat"), "longitude", s(o.hotel, "lng"),
                "room_name", Store.planName(o.room, o.bf), "room_number", String.valueOf(o.rooms), "check_in", o.in.format(DAY),
                "check_out", o.out.format(DAY), "check_in_day", String.valueOf(o.nights()), "evaluate_status", o.review == null ? 0 : 1);
    }

    /** Type 0 all, 1 to pay, 2 to stay, 3 to review; newest first. */
    private Map<String, Object> orderList(Store.User u, Req r) {
        List<Object> out = new ArrayList<>();
        String type = r.p("type");
        for (int n = st.orders.size() - 1; n >= 0; n--) {
            Store.Order o = st.refresh(st.orders.get(n));
            if (o.user != u || o.deleted || type.equals("1") && o.status != 1 || type.equals("2") && o.status != 2 && o.status != 5
                    || type.equals("3") && (o.status != 10 || o.review != null)) continue;
            out.add(listItem(o));
        }
        return HotelApi.page(out, r);
    }

    private Map<String, Object> detail(Store.Order o) {
        Map<String, Object> d = listItem(o);
        JsonObject act = st.activity(o.hotel);
        String tip = o.status == 1 ? "请在15分钟内完成支付，超时订单将自动取消" : o.status == 2 ? "已付款，等待酒店确认" : o.status == 5 ? "酒店已确认，请按时入住"
                : o.status == 10 ? "感谢您的入住，欢迎点评" : o.status == -3 ? "退款处理中，款项将原路退回" : "订单已取消";
        d.putAll(m("create_time", o.created.format(Store.TIME), "status_tip", tip, "is_breakfast", o.bf ? "含双早" : "无早", "invoice", "如需发票请向酒店前台索取",
                "invoice_show", "1", "total_money", String.valueOf(o.total), "integral_pay_money", Store.money(o.coins / 10.0), "coupon_pay_money", String.valueOf(o.couponMoney),
                "bd_lat", String.format(Locale.ROOT, "%.6f", Store.f(o.hotel, "lat") + 0.006), "bd_lon", String.format(Locale.ROOT, "%.6f", Store.f(o.hotel, "lng") + 0.0065),
                "link_phone", o.guests.get(0).phone, "room_info", s(o.room, "area") + " " + s(o.room, "bed") + " " + s(o.room, "floor"),
                "check_in_date", "14:00后入住", "check_out_date", "12:00前离店", "check_in_week", Store.WEEK[o.in.getDayOfWeek().getValue() - 1],
                "check_out_week", Store.WEEK[o.out.getDayOfWeek().getValue() - 1], "rc_id", s(o.room, "id") + (o.bf ? "b" : ""),
                "open_choice_room", o.status == 5 ? (o.roomNo.isEmpty() ? "1" : "3") : o.status == 2 ? "2" : o.roomNo.isEmpty() ? "-1" : "3",
                "choice_room_tip", o.roomNo.isEmpty() ? "酒店确认后可自助选房" : "已选房号" + o.roomNo, "room_num", o.roomNo.isEmpty() ? "未选房" : o.roomNo,
                "remark", o.remark, "hotel_cancel_policy", "入住当天18:00前可免费取消", "pay_type", o.payWay.isEmpty() ? "在线付" : "在线付(" + o.payWay + ")",
                "is_deposit", "0", "guests", guests(o, "name"), "price_detail", st.daily(o), "remain_time", o.status == 1 ? st.remain(o) : 0, "is_reminder", 1,
                "reminder", 0, "kefu", s(st.d, "callcenter"), "activity", act == null || o.total == o.promoted ? new ArrayList<>()
                        : Arrays.asList(m("ah_id", s(act, "id"), "activity_id", s(act, "id"), "activity_tag", s(act, "tag"), "activity_pay_money", String.valueOf(o.total - o.promoted)))));
        if (o.status == -3) {
            String now = LocalDate.now().format(DAY);
            d.put("refund", m("back_status", "1", "deduct_price", "0", "refund_money", String.valueOf(o.pay), "refund_coupon", o.coupon == null ? "0" : "1",
                    "refund_integral", String.valueOf(o.coins), "refund_account", o.payWay.startsWith("支付宝") ? "支付宝" : "微信",
                    "schedule", Arrays.asList(m("name", "申请退款", "status", "0", "date", now), m("name", "退款处理中", "status", "1", "date", now),
                            m("name", "退款到账", "status", "0", "date", "预计1-3个工作日"))));
        }
        return d;
    }

    private Map<String, Object> delete(Store.Order o) {
        if (o.status > 0 && o.status != 10) throw new Store.ApiErr(20001, "订单进行中，不能删除");
        o.deleted = true;
        return Store.result("订单已删除");
    }

    private Map<String, Object> cancelPage(Store.Order o) {
        if (!st.cancellable(o)) throw new Store.ApiErr(20001, "该订单不能取消");
        return m("cancel_reason", strings(st.d, "cancel_reasons"), "explain", o.paid == null ? "订单尚未支付，取消后所用优惠券和丁币将退回"
                : "取消后¥" + o.pay + "将原路退回，预计1-3个工作日到账");
    }

    private Map<String, Object> cancel(Store.Order o, String reason) {
        cancelPage(o);
        st.cancel(o, reason);
        return Store.result("订单已取消");
    }

    private Map<String, Object> alterPage(Store.Order o) {
        if (o.status != 1 && o.status != 2 && o.status != 5) throw new Store.ApiErr(20001, "该订单不能修改");
        return m("room_info", Store.planName(o.room, o.bf) + " " + s(o.room, "area") + " " + s(o.room, "bed"), "full_name", s(o.hotel, "name"),
                "guests", guests(o, "full_name"), "check_in", o.in.format(DAY), "check_out", o.out.format(DAY), "check_in_day", String.valueOf(o.nights()),
                "room_number", String.valueOf(o.rooms), "rc_id", s(o.room, "id") + (o.bf ? "b" : ""), "coupon_pay_money", String.valueOf(o.couponMoney),
                "integral_pay_money", Store.money(o.coins / 10.0), "give_integral", "离店后返" + st.giveCoins(o) + "丁币",
                "alter_tip", "只可修改入住人信息，日期与房型不可修改", "remark", o.remark);
    }

    private Map<String, Object> alter(Store.Order o, String json) {
        alterPage(o);
        List<Store.Guest> guests = new ArrayList<>();
        for (JsonElement e : json(json))
            if (!s(e.getAsJsonObject(), "name").isEmpty()) guests.add(new Store.Guest(String.valueOf(guests.size() + 1), s(e.getAsJsonObject(), "name"), s(e.getAsJsonObject(), "phone")));
        o.guests = guests;
        return Store.result("入住人已修改");
    }

    /** The stub's hotel answers a reminder by confirming the order. */
    private Map<String, Object> remind(Store.Order o) {
        if (o.status != 2) throw new Store.ApiErr(20001, "当前订单状态无需催单");
        o.status = 5;
        st.message(o.user, "酒店已确认", s(o.hotel, "name") + "已确认您的订单，入住日期" + o.in.format(DAY), "2", o.id);
        return Store.result("已催促酒店，酒店已确认订单");
    }

    private Map<String, Object> resendSms(Store.Order o, String phone) {
        if (o.status != 5) throw new Store.ApiErr(20001, "酒店确认后才可发送短信");
        StubServer.log("SMS to " + phone + ": 您预订的" + s(o.hotel, "name") + " " + Store.planName(o.room, o.bf) + "已确认，" + o.in.format(DAY) + "入住，地址" + s(o.hotel, "address"));
        return Store.result("短信已发送");
    }

    // --- reviews ---

    private static Store.Order reviewable(Store.Order o) {
        if (o.status != 10) throw new Store.ApiErr(20001, "离店后才可点评");
        if (o.review != null) throw new Store.ApiErr(20001, "您已点评过该订单");
        return o;
    }

    private Map<String, Object> submitReview(Store.Order o, Req r) {
        String[] keys = {"hygiene_score", "environment_score", "service_score", "equipment_score"};
        int[] sc = new int[4];
        for (int n = 0; n < 4; n++) sc[n] = r.p(keys[n]).isEmpty() ? 5 : Math.max(1, Math.min(5, Math.round(Float.parseFloat(r.p(keys[n])))));
        Store.Comment c = st.comment(s(o.hotel, "id"), s(o.room, "name"), o.user.nick, sc, r.p("evaluate"));
        if (!o.user.photo.isEmpty()) c.photo = o.user.photo;
        for (JsonElement e : json(r.p("image"))) c.imgs.add(s(e.getAsJsonObject(), "image"));
        st.comments.add(0, c);
        o.review = c;
        st.coins(o.user, 20, "点评奖励", "订单号:" + o.id, LocalDateTime.now());
        st.message(o.user, "点评成功", "感谢您对" + s(o.hotel, "name") + "的点评，20丁币已到账", "5", o.id);
        return Store.result("点评成功，获得20丁币");
    }

    private Map<String, Object> seeReview(Store.Order o) {
        if (o.review == null) throw new Store.ApiErr(20001, "该订单尚未点评");
        Map<String, Object> e = HotelApi.comment(o.review);
        e.putAll(m("hygiene_score", o.review.sc[0], "environment_score", o.review.sc[1], "service_score", o.review.sc[2], "equipment_score", o.review.sc[3],
                "order_id", o.id, "hotel_id", s(o.hotel, "id"), "cover_img", st.hotelPics(o.hotel).get(0), "full_name", s(o.hotel, "name")));
        return e;
    }

    // --- room numbers ---

    private static Store.Order confirmed(Store.Order o) {
        if (o.status != 5) throw new Store.ApiErr(20001, "酒店确认后才可自助选房");
        return o;
    }

    /** The room's numbers on its floors that no overlapping stay has chosen. */
    private Map<String, Object> roomNumbers(Store.Order o) {
        String[] floors = s(o.room, "floor").replaceAll("[^0-9-]", "").split("-");
        int low = Integer.parseInt(floors[0]), span = floors.length > 1 ? Integer.parseInt(floors[1]) - low + 1 : 1;
        List<String> taken = new ArrayList<>();
        for (Store.Order other : st.orders)
            if (other != o && other.room == o.room && st.holds(other) && other.in.isBefore(o.out) && o.in.isBefore(other.out)) taken.add(other.roomNo);
        List<Object> out = new ArrayList<>();
        for (int k = 0; k < i(o.room, "count"); k++) {
            String no = String.format(Locale.ROOT, "%d%02d", low + k % span, k / span + 1), face = k % 2 == 0 ? "朝南" : "朝北";
            if (!taken.contains(no))
                out.add(m("room_id", no, "roomDescription", s(o.room, "name") + " | " + (low + k % span) + "层 | " + face, "img_list", Arrays.asList(st.roomPic(o.room)),
                        "label", Arrays.asList(m("key", "楼层", "value", (low + k % span) + "层"), m("key", "朝向", "value", face))));
        }
        return m("tip", "请为您的订单选择房号，入住时凭房号办理", "list", out);
    }

    private Map<String, Object> chooseRoom(Store.Order o, String no) {
        for (Object e : (List<?>) roomNumbers(o).get("list"))
            if (((Map<?, ?>) e).get("room_id").equals(no)) {
                o.roomNo = no;
                return Store.result("选房成功，房号" + no);
            }
        throw new Store.ApiErr(20001, "该房间已被选择，请重新选房");
    }
}
