/*
 * A read-only record of one past payout. With no setters or constructor, its fields get values
 * only from reflective JSON parsing such as Gson's, and the amount is kept as text.
 */
package com.solbetor.scratchwin.model;

/**
 * A past payout request: type 11 PayPal, 12 Paytm, 13 Amazon; status 0 pending, 1 paid.
 */
public class PayoutHistory {
    private String type;
    private String email;
    private String phoneNumber;
    private String redeemAmount;
    /**
     * A boxed Long, so a missing date stays null instead of becoming 0.
     */
    private Long createdDate;
    private int status;

    public String getType() {
        return type;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRedeemAmount() {
        return redeemAmount;
    }

    public Long getCreatedDate() {
        return createdDate;
    }

    public int getStatus() {
        return status;
    }
}
