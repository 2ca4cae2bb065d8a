package com.store.game.bean;

/**
 * Answer of the identity check: resp_code "0" retry, "2" refused, anything else passed.
 */
public class VerifyResultBean {
    /**
     * Kept as a string; the outcome rests on comparing it with "0" and "2" as text.
     */
    private String resp_code;
    private String resp_message;

    public String getResp_code() {
        return resp_code;
    }

    public String getResp_message() {
        return resp_message;
    }
}
