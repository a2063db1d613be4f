/*
 * Holds one order-list entry: id, name, image, icon and sum strings, a count, and two fee amounts,
 * all read-only.
 */
package com.app.lapakcod.models;

public class Orderlist {
    private String orderlist_id;
    private String orderlist_name;
    private String orderlist_image;
    /**
     * orderlist_sum and order_count are strings while the two fees are doubles, so counts need
     * parsing before arithmetic.
     */
    private String orderlist_sum;
    private String orderlist_icon;
    private String order_count;
    private double order_count_fee;
    private double fee_ulasan;
    public String getOrderlist_id() {
        return orderlist_id;
    }
    public String getOrderlist_name() {
        return orderlist_name;
    }
    public String getOrderlist_image() {
        return orderlist_image;
    }
    public String getOrderlist_sum() {
        return orderlist_sum;
    }
    public String getOrder_count() {
        return order_count;
    }
    public double getOrder_count_fee() {
        return order_count_fee;
    }
    /**
     * Named with the Order_ prefix but returns fee_ulasan.
     */
    public double getOrder_fee_ulasan() {
        return fee_ulasan;
    }

    public String getOrderlist_icon() {
        return orderlist_icon;
    }
}
