package cn.nortetro.ota.api.bean;

/**
 * Order id and status returned after an order is committed.
 */
public class OrderCommitResult {
    public String order_id;
    public String status;
}
