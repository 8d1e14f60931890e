/*
 * Callbacks for order actions, each given an order id except againOrder, which gets a hotel id;
 * goDetail does nothing by default.
 */
package cn.nortetro.ota.entry.order;

public interface OrderDealListener {

    void cancelOrder(String order_id);
    void hurryOrder(String order_id);
    void modifyOrder(String order_id);
    void goPay(String order_id);
    void deleteOrder(String order_id);
    void againOrder(String hotel_id);
    void doComment(String order_id);
    void seeComment(String order_id);
    default void goDetail(String order_id){}
}
