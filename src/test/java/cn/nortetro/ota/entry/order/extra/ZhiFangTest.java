/*
 * Robolectric test of choosing a room number for a confirmed order. From the order detail it opens
 * ZhiFangActivity, checks a room's flag so the confirm button shows, and declines the confirm
 * dialog. It then picks room 201 from its detail card and accepts, so the screen closes with a
 * toast. Back on the detail, 201 shows and the button only toasts the chosen number. answer wraps
 * each dialog press in host.settle calls so the dialog is showing before the click and its effect
 * has run after it.
 */
package cn.nortetro.ota.entry.order.extra;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.nortetro.ota.LoggedIn;
import cn.nortetro.ota.R;
import cn.nortetro.ota.entry.order.Orders;
import cn.nortetro.ota.entry.order.detail.OrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apphost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class ZhiFangTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
        LoggedIn.as(host, Orders.PHONE);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private void answer(int button) {
        host.settle();
        // Presses the button on the newest dialog, so it must follow the action that opened that
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        host.settle();
    }

    @Test
    public void aConfirmedOrderChoosesItsRoomNumberFromTheCards() throws Exception {
        OrderDetailActivity detail = Orders.detail(host, Orders.confirmed(host, "10041"));
        assertEquals("未选房", text(detail.getWindow().getDecorView(), R.id.order_detail_room_num));
        detail.findViewById(R.id.order_detail_zhifang).performClick();
        ZhiFangActivity zhifang = (ZhiFangActivity) host.next();
        RecyclerView rooms = zhifang.findViewById(R.id.rlv_room);
        // Eight room cards are offered for this order.
        assertEquals(8, rooms.getAdapter().getItemCount());
        assertEquals("请为您的订单选择房号，入住时凭房号办理", text(zhifang.getWindow().getDecorView(), R.id.zhifang_tips));

        rooms.getChildAt(1).findViewById(R.id.item_room_choice_flag).performClick();
        host.settle();
        assertEquals(View.VISIBLE, zhifang.findViewById(R.id.zhifang_sure).getVisibility());
        host.shoot(zhifang);
        zhifang.findViewById(R.id.zhifang_sure).performClick();
        // Declining keeps the screen open with no room chosen.
        answer(R.id.dialog_cancel_no);
        assertFalse(zhifang.isFinishing());

        // Tapping a card's root opens its detail dialog, whose button leads to the same confirm
        // dialog.
        rooms.getChildAt(0).findViewById(R.id.item_room_root).performClick();
        host.settle();
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("201", text(card.getWindow().getDecorView(), R.id.dialog_roomdetail_title));
        card.findViewById(R.id.dialog_roomdetail_it).performClick();
        answer(R.id.dialog_cancel_yes);
        assertEquals("选房成功，房号201", ShadowToast.getTextOfLatestToast());
        assertTrue(zhifang.isFinishing());

        Orders.backTo(host, detail);
        // The chosen number replaces "未选房" once the detail is back in front.
        assertEquals("201", text(detail.getWindow().getDecorView(), R.id.order_detail_room_num));
        detail.findViewById(R.id.order_detail_zhifang).performClick();
        // With a room chosen, the button only shows a toast.
        assertEquals("已选房号201", ShadowToast.getTextOfLatestToast());
    }
}
