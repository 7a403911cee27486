/*
 * A read-only redeem option with no setters, so its values come only from reflective parsing; crdt
 * holds the cost as a number.
 */
package com.solbetor.scratchwin.model;

/**
 * One redeem option: the points it costs, the same written for reading, and the payout it gives.
 */
public class SpiinerItem {
    private int crdt;
    private String creditString;
    private String payout;

    public int getCrdt() {
        return crdt;
    }

    public String getCreditString() {
        return creditString;
    }

    public String getPayout() {
        return payout;
    }
}
