package cn.nortetro.ota.entry.order;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept only at source level. The values are plain ints compared against item.status, and they are
 * neither ordered nor contiguous.
 */
@Retention(RetentionPolicy.SOURCE)
/**
 * 订单状态
 */
public @interface OrderStatus {
    int NO_PAY     = 1; //待付款
    int CONFIRMEDING  = 2;//待确定
    int CONFIRMED     = 5; //已确定
    int CANCEL3       = 7;
    int REFUSE        = 6; //已拒绝
    int CHECKIN       = 8; //已入住
    int FINISH        = 10;//已完成
    int REFUNDING     = -3;//退款中
    int REFUND        = -4;//已退款
    int CANCEL_REFUND = -5;//取消退款
    int CANCEL        = -2;//取消未支付
    int CANCEL2       = -1;//取消预定
}
