/*
 * Binds each OrderListItem to the item_order layout: text fields, an optional coin tip, a price
 * with a smaller currency sign, and three action tags whose text and clicks depend on the order
 * status. Clicks go to one OrderDealListener set through setDealListener. Each click handler
 * checks the listener for null when the click happens, so a listener set after binding still
 * receives later clicks. convert runs for each bound row and calls dealOrder last to configure the
 * tags.
 */
package cn.nortetro.ota.entry.order;

import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.OrderListItem;

import com.nortetro.library.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderListItem, BaseViewHolder> {

    /**
     * Receives every row and tag click; while null, clicks do nothing.
     */
    private OrderDealListener listener;

    public OrderAdapter(@Nullable List<OrderListItem> data) {
        super(R.layout.item_order, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderListItem item) {
        holder.setText(R.id.item_order_hotelname, item.full_name);
        holder.setText(R.id.item_order_status, item.status_name);
        holder.setText(R.id.item_order_checktime, item.check_in + " 至 " + item.check_out);
        holder.setText(R.id.item_order_checkdesc, String.format("%s晚/%s间", item.check_in_day, item.room_number));
        holder.setText(R.id.item_order_roomname, item.room_name);
        // give_integral is parsed with StringUtils.toInt, and the tip row shows only when the
        // result is positive.
        int ycoin = StringUtils.toInt(item.give_integral);
        if (ycoin > 0) {
            holder.setText(R.id.item_order_tip, String.format("订单完成赠:%s丁币", ycoin));
        }
        // Runs on every bind, not only when the text is set, so a recycled row drops a tip shown
        // for an earlier item.
        holder.setGone(R.id.item_order_tip, ycoin > 0);

        // The span covers only index 0 to 1, the currency sign, so for pay_money "120" the text "¥
        // 120" shows ¥ at 14dp while the digits keep the layout's size.
        SpannableStringBuilder ssb = new SpannableStringBuilder("¥ " + item.pay_money);
        ssb.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        holder.setText(R.id.item_order_payprice, ssb);

        //点击跳转订单详情
        holder.itemView.setOnClickListener(v -> {
            // A row click opens details through goDetail, which a listener may leave as the
            // interface's empty default.
            if (listener != null) {
                listener.goDetail(item.order_id);
            }
        });

        //处理订单状态
        TextView tag1 = holder.getView(R.id.item_order_tag1);
        TextView tag2 = holder.getView(R.id.item_order_tag2);
        TextView tag3 = holder.getView(R.id.item_order_tag3);
        // The three tags are passed as views so dealOrder can reset their backgrounds and set
        // visibility, text and listeners for this row.
        dealOrder(item, tag1, tag2, tag3);
    }

    /**
     * Each status case sets visibility for all three tags, then their text and click targets; most
     * actions receive the order id, while againOrder receives the hotel id.
     */
    private void dealOrder(OrderListItem item, TextView tag1, TextView tag2, TextView tag3) {
        // Backgrounds are reset to orange first because the gray style set for a non-cancellable
        // order would otherwise stay on a recycled row.
        tag1.setBackgroundResource(R.drawable.shape_corner5orange);
        tag2.setBackgroundResource(R.drawable.shape_corner5orange);
        tag3.setBackgroundResource(R.drawable.shape_corner5orange);
        // A status matching no case leaves the visibility, text and listeners from whatever row
        // this holder showed before; only the backgrounds are reset.
        switch (item.status) {
            case OrderStatus.CANCEL:
            case OrderStatus.CANCEL2:
            case OrderStatus.CANCEL3:
            case OrderStatus.REFUND:
            case OrderStatus.CANCEL_REFUND:
            case OrderStatus.REFUSE:
                // All cancelled, refunded and refused states offer delete and rebook; tag1 is
                // INVISIBLE rather than GONE, so it keeps its space in the layout.
                tag1.setVisibility(View.INVISIBLE);
                tag2.setVisibility(View.VISIBLE);
                tag3.setVisibility(View.VISIBLE);
                tag2.setText("删除");
                tag3.setText("再次预订");
                tag2.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.deleteOrder(item.order_id);
                    }
                });
                tag3.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.againOrder(item.hotel_id);
                    }
                });
                break;
            // Unpaid orders show pay on tag2 and cancel on tag3.
            case OrderStatus.NO_PAY:
                tag1.setVisibility(View.INVISIBLE);
                tag2.setVisibility(View.VISIBLE);
                tag3.setVisibility(View.VISIBLE);
                tag2.setText("去付款");
                tag3.setText("取消订单");
                tag2.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.goPay(item.order_id);
                    }
                });
                tag3.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.cancelOrder(item.order_id);
                    }
                });
                break;
            case OrderStatus.CONFIRMEDING:
                tag1.setVisibility(View.INVISIBLE);
                tag2.setVisibility(View.INVISIBLE);
                tag3.setVisibility(View.VISIBLE);
                tag3.setText("取消订单");
                // is_cancel equal to "1" makes cancel clickable; any other value, including null,
                // grays tag3 and removes its listener so a handler from a recycled row cannot
                // fire.
                if (TextUtils.equals(item.is_cancel, "1")) {
                    tag3.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.cancelOrder(item.order_id);
                        }
                    });
                } else {
                    tag3.setBackgroundResource(R.drawable.shape_grayline_5corner);
                    tag3.setOnClickListener(null);
                }
                break;
            // While a refund is in progress, only rebook is offered.
            case OrderStatus.REFUNDING:
                tag1.setVisibility(View.INVISIBLE);
                tag2.setVisibility(View.INVISIBLE);
                tag3.setVisibility(View.VISIBLE);
                tag3.setText("再次预订");
                tag3.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.againOrder(item.hotel_id);
                    }
                });
                break;
            case OrderStatus.CONFIRMED:
                tag1.setVisibility(View.INVISIBLE);
                tag2.setVisibility(View.VISIBLE);
                tag3.setVisibility(View.VISIBLE);
                tag2.setText("取消订单");
                tag3.setText("再次预订");
                // The same is_cancel rule as the pending case, applied to tag2; tag3 always
                // rebooks.
                if (TextUtils.equals(item.is_cancel, "1")) {
                    tag2.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.cancelOrder(item.order_id);
                        }
                    });
                } else {
                    tag2.setBackgroundResource(R.drawable.shape_grayline_5corner);
                    tag2.setOnClickListener(null);
                }
                tag3.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.againOrder(item.hotel_id);
                    }
                });
                break;
            // Checked-in orders offer only rebook.
            case OrderStatus.CHECKIN:
                tag1.setVisibility(View.INVISIBLE);
                tag2.setVisibility(View.INVISIBLE);
                tag3.setVisibility(View.VISIBLE);
                tag3.setText("再次预订");
                tag3.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.againOrder(item.hotel_id);
                    }
                });
                break;
            // Finished orders show all three tags: tag1 deletes, tag2 depends on evaluate_status,
            // and tag3 rebooks.
            case OrderStatus.FINISH:
                tag1.setVisibility(View.VISIBLE);
                tag2.setVisibility(View.VISIBLE);
                tag3.setVisibility(View.VISIBLE);
                tag1.setText("删除");
                // evaluate_status 0 offers writing a comment; any other value opens the existing
                // comment.
                if (item.evaluate_status == 0) {//未评价
                    tag2.setText("点评有礼");
                    tag2.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.doComment(item.order_id);
                        }
                    });
                } else {
                    tag2.setText("查看评论");
                    tag2.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.seeComment(item.order_id);
                        }
                    });
                }
                tag3.setText("再次预订");

                tag1.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.deleteOrder(item.order_id);
                    }
                });
                tag3.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.againOrder(item.hotel_id);
                    }
                });
                break;
        }
    }

    /**
     * Can be called at any time; clicks read the field when they happen, so rows bound earlier use
     * the new listener.
     */
    public void setDealListener(OrderDealListener listener) {
        this.listener = listener;
    }
}
