/*
 * Opens the order page for "10011" through the shared Booking steps and checks the coupon picker.
 * Two usable coupons are listed; picking one sets the discount to 30 and lowers the total by 30,
 * and choosing none restores the full price. A second test checks that the "none" choice stays
 * chosen when the coin switch or the room count reprices the order. pay and discount parse the
 * page's amounts, and open taps the coupon row and returns the picker.
 */
package cn.nortetro.ota.entry.mine.coupon;

import android.app.Activity;
import android.widget.CheckBox;

import cn.nortetro.ota.R;
import cn.nortetro.ota.entry.order.ordergenerate.Booking;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apphost.Host;

import static cn.nortetro.ota.entry.order.ordergenerate.Booking.back;
import static cn.nortetro.ota.entry.order.ordergenerate.Booking.choose;
import static cn.nortetro.ota.entry.order.ordergenerate.Booking.tapRow;
import static cn.nortetro.ota.entry.order.ordergenerate.Booking.settle;
import static cn.nortetro.ota.entry.order.ordergenerate.Booking.text;
import static cn.nortetro.ota.entry.order.ordergenerate.Booking.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class ChoiceCouponTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void theBookingsUsableCouponsAreListedAndThePickOrNoneRepricesTheOrder() throws Exception {
        Activity page = Booking.open(host, "10011");
        // The page opens with a coupon already applied, and it is worth more than 30.
        int best = discount(page);
        // Adding the applied discount back gives the price before any coupon; for example, paying
        // 270 with 50 off gives a full price of 320.
        int full = pay(page) + best;
        assertTrue(best > 30);

        ChoiceCouponActivity coupons = open(page);
        host.shoot(coupons);
        assertEquals(2, views(coupons.getWindow().getDecorView(), R.id.item_coupon_name).size());
        // The first listed coupon is the 30 one.
        assertEquals("新人专享满200减30", text(coupons, R.id.item_coupon_name));
        tapRow(host, coupons.findViewById(R.id.item_coupon_name));
        back(host, page, coupons);
        assertEquals("-¥30", text(page, R.id.order_g_youhui));
        // Worked through: with a full price of 320, the total after the 30 coupon is 290.
        assertEquals(full - 30, pay(page));

        coupons = open(page);
        coupons.findViewById(R.id.choice_coupon_uncheck_root).performClick();
        settle(host);
        back(host, page, coupons);
        // With no coupon chosen, the discount row shows how many coupons are usable, and the total
        // returns to the full price.
        assertEquals("2张可用", text(page, R.id.order_g_youhui));
        assertEquals(full, pay(page));
    }

    @Test
    public void noCouponStaysChosenWhenTheCoinsOrTheRoomCountRepriceTheOrder() {
        Activity page = Booking.open(host, "10011");
        ChoiceCouponActivity coupons = open(page);
        coupons.findViewById(R.id.choice_coupon_uncheck_root).performClick();
        settle(host);
        back(host, page, coupons);

        // The coin switch reprices the order, but the discount row must keep showing the usable
        // count rather than apply a coupon again.
        page.findViewById(R.id.order_g_dingbi_root).performClick();
        settle(host);
        assertEquals("2张可用", text(page, R.id.order_g_youhui));
        page.findViewById(R.id.order_g_roomsizeroot).performClick();
        choose(host, R.id.item_choice_room_text, 1);
        assertEquals("2张可用", text(page, R.id.order_g_youhui));
        // The picker opened after both repricings still has "none" checked.
        assertTrue(((CheckBox) open(page).findViewById(R.id.choice_coupon_flag)).isChecked());
    }

    private ChoiceCouponActivity open(Activity page) {
        page.findViewById(R.id.order_g_youhui_root).performClick();
        return (ChoiceCouponActivity) host.next();
    }

    private static int pay(Activity page) {
        // Every non-digit is stripped; for example, "¥270" becomes 270.
        return Integer.parseInt(text(page, R.id.order_g_paymoney).replaceAll("[^0-9]", ""));
    }

    private static int discount(Activity page) {
        // Only the "-¥" prefix is removed; for example, "-¥30" becomes 30. A count label such as
        // the "2张可用" text would not parse, so the discount can be read only while a coupon is
        // applied.
        return Integer.parseInt(text(page, R.id.order_g_youhui).replace("-¥", ""));
    }
}
