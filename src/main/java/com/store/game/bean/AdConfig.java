/*
 * Plain data holder for an ad setup: an app id plus separate codes for splash, reward and insert
 * placements. Each field has a getter and setter, and no value is checked.
 */
package com.store.game.bean;

public class AdConfig {
    /**
     * Each field stays null until its setter is called. The underscored names carry through to the
     * accessor names.
     */
    private String app_id;
    private String code_splash;
    private String code_reward;
    private String code_insert;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getCode_splash() {
        return code_splash;
    }

    public void setCode_splash(String code_splash) {
        this.code_splash = code_splash;
    }

    public String getCode_reward() {
        return code_reward;
    }

    public void setCode_reward(String code_reward) {
        this.code_reward = code_reward;
    }

    public String getCode_insert() {
        return code_insert;
    }

    public void setCode_insert(String code_insert) {
        this.code_insert = code_insert;
    }
}
