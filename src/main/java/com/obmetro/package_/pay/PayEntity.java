/*
 * Holds one BOkPayTable row for PayDaoImpl. Its fields are public and are also reachable through
 * the getters and setters the DAO calls while binding and mapping.
 */
package com.obmetro.package_.pay;

public class PayEntity {

    /**
     * An id of 0 is written as NULL by PayDaoImpl's insert, through nullif.
     */
    public int id;
    public String userId;
    public String orderId;
    /**
     * The price is kept as text, exactly as bound and read back.
     */
    public String price;
    public String payType;

    @Override
    public String toString() {
        // String fields are printed inside quotes, so a null field shows as 'null'.
        return "BOkPayEntity{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", price='" + price + '\'' +
                ", payType='" + payType + '\'' +
                '}';
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
