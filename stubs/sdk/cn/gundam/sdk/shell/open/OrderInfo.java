// Stand-in for the UC game SDK's order record, passed with the order-made and pay-closed events.
package cn.gundam.sdk.shell.open;

public class OrderInfo {

    private final String orderId;
    private final float orderAmount;

    public OrderInfo(String orderId, float orderAmount) {
        this.orderId = orderId;
        this.orderAmount = orderAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public float getOrderAmount() {
        return orderAmount;
    }
}
