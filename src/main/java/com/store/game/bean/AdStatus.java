package com.store.game.bean;

/**
 * Answer of the ad-status request: status "1" forbids ads.
 */
public class AdStatus {
    /**
     * Kept as a string, so compare with "1" as text, not as a number.
     */
    private String status;

    public String getStatus() {
        return status;
    }
}
