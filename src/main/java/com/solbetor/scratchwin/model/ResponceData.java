/*
 * The read-only shape of every server answer. SplashActivity checks success and reads the other
 * fields only when success is 1.
 */
package com.solbetor.scratchwin.model;

/**
 * The server's answer: success 1 or 0, a message, the data of the request, the server time (epoch
 * milliseconds) and the ad cadence (pcc, scc).
 */
public class ResponceData {
    private int success;
    private String message;
    /**
     * Typed as Object, so what it holds depends on the request; callers convert it, as
     * SplashActivity does by re-serializing it into a User.
     */
    private Object data;
    private Long time;
    private Integer pcc;
    private Integer scc;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public Long getTime() {
        return time;
    }

    public Integer getPcc() {
        return pcc;
    }

    public Integer getScc() {
        return scc;
    }
}
