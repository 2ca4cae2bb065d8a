/*
 * Plain holder for the text the app shows or passes on at runtime. Each field has one getter and
 * one setter, with no logic. It covers the splash and privacy prompt wording, two game_js strings,
 * and every label, hint, tip and result of the identity verification dialog. It also holds five
 * method_ entries plus age_tips and video_tips. Every field is null until set, and nothing here
 * checks or trims a value, so callers get exactly what was stored.
 */
package com.store.game.bean;

public class Str {
    /**
     * The four privacy_ fields below hold the privacy prompt's title, body and its agree and
     * reject wording.
     */
    private String splash;
    private String privacy_title;
    private String privacy_content;
    private String privacy_agree;
    private String privacy_reject;
    private String game_js1;
    private String game_js2;
    /**
     * VerifyDialog shows this on its loading spinner while the verification request is in flight.
     */
    private String verify_loading;
    /**
     * Shown as a toast after a verification response whose code is neither "0" nor "2". Such a
     * response is treated as a pass.
     */
    private String verify_success;
    private String verify_error;
    /**
     * VerifyDialog runs this through Html.fromHtml, so markup in the value formats the
     * description. Plain text also works.
     */
    private String verify_content;
    /**
     * VerifyDialog colours and links the first two 《》 titles in this text, wherever they stand.
     */
    private String verify_title;
    /**
     * Passed to H5Activity.loadUrl, together with the game page URL, when the first marked title
     * in verify_title is tapped.
     */
    private String verify_xy;
    /**
     * The same as verify_xy, but for the second marked title.
     */
    private String verify_zc;
    /**
     * These three are toasts from VerifyDialog.submit, checked in order: an empty name, then an
     * empty id, then an id that CommonUtils.isValidIdCard rejects.
     */
    private String verify_tips_name;
    private String verify_tips_code;
    private String verify_tips_true_code;
    /**
     * Shown as a toast when both inputs pass but the checkbox is left unticked. This stops the
     * request from being sent.
     */
    private String verify_checbox;
    /**
     * Set as the hints of the name and id inputs when the dialog builds its views.
     */
    private String verify_hint_name;
    private String verify_hint_code;
    /**
     * VerifyDialog uses this as the submit button label, and verify_desc as the text of its
     * dialog_provacy_tips view.
     */
    private String verify_submit;
    private String verify_desc;
    private String method_show_reward;
    private String method_show_insert_ad;
    private String method_openAgreement;
    private String method_homeLoaded;
    private String method_closeWebview;
    private String age_tips;
    private String video_tips;

    public String getSplash() {
        return splash;
    }

    public void setSplash(String splash) {
        this.splash = splash;
    }

    public String getPrivacy_title() {
        return privacy_title;
    }

    public void setPrivacy_title(String privacy_title) {
        this.privacy_title = privacy_title;
    }

    public String getPrivacy_content() {
        return privacy_content;
    }

    public void setPrivacy_content(String privacy_content) {
        this.privacy_content = privacy_content;
    }

    public String getPrivacy_agree() {
        return privacy_agree;
    }

    public void setPrivacy_agree(String privacy_agree) {
        this.privacy_agree = privacy_agree;
    }

    public String getPrivacy_reject() {
        return privacy_reject;
    }

    public void setPrivacy_reject(String privacy_reject) {
        this.privacy_reject = privacy_reject;
    }


    public String getGame_js1() {
        return game_js1;
    }

    public void setGame_js1(String game_js1) {
        this.game_js1 = game_js1;
    }

    public String getGame_js2() {
        return game_js2;
    }

    public void setGame_js2(String game_js2) {
        this.game_js2 = game_js2;
    }

    public String getVerify_loading() {
        return verify_loading;
    }

    public void setVerify_loading(String verify_loading) {
        this.verify_loading = verify_loading;
    }

    public String getVerify_success() {
        return verify_success;
    }

    public void setVerify_success(String verify_success) {
        this.verify_success = verify_success;
    }

    public String getVerify_error() {
        return verify_error;
    }

    public void setVerify_error(String verify_error) {
        this.verify_error = verify_error;
    }

    public String getVerify_content() {
        return verify_content;
    }

    public void setVerify_content(String verify_content) {
        this.verify_content = verify_content;
    }

    public String getVerify_title() {
        return verify_title;
    }

    /**
     * Stored as given. VerifyDialog reads it each time it builds its views, so a new value only
     * shows in dialogs created afterwards.
     */
    public void setVerify_title(String verify_title) {
        this.verify_title = verify_title;
    }

    public String getVerify_xy() {
        return verify_xy;
    }

    public void setVerify_xy(String verify_xy) {
        this.verify_xy = verify_xy;
    }

    public String getVerify_zc() {
        return verify_zc;
    }

    public void setVerify_zc(String verify_zc) {
        this.verify_zc = verify_zc;
    }

    public String getVerify_tips_name() {
        return verify_tips_name;
    }

    public void setVerify_tips_name(String verify_tips_name) {
        this.verify_tips_name = verify_tips_name;
    }

    public String getVerify_tips_code() {
        return verify_tips_code;
    }

    public void setVerify_tips_code(String verify_tips_code) {
        this.verify_tips_code = verify_tips_code;
    }

    public String getVerify_tips_true_code() {
        return verify_tips_true_code;
    }

    public void setVerify_tips_true_code(String verify_tips_true_code) {
        this.verify_tips_true_code = verify_tips_true_code;
    }

    public String getVerify_checbox() {
        return verify_checbox;
    }

    public void setVerify_checbox(String verify_checbox) {
        this.verify_checbox = verify_checbox;
    }

    public String getVerify_hint_name() {
        return verify_hint_name;
    }

    public void setVerify_hint_name(String verify_hint_name) {
        this.verify_hint_name = verify_hint_name;
    }

    public String getVerify_hint_code() {
        return verify_hint_code;
    }

    public void setVerify_hint_code(String verify_hint_code) {
        this.verify_hint_code = verify_hint_code;
    }

    public String getVerify_submit() {
        return verify_submit;
    }

    public void setVerify_submit(String verify_submit) {
        this.verify_submit = verify_submit;
    }

    public String getVerify_desc() {
        return verify_desc;
    }

    public void setVerify_desc(String verify_desc) {
        this.verify_desc = verify_desc;
    }

    public String getMethod_show_reward() {
        return method_show_reward;
    }

    public void setMethod_show_reward(String method_show_reward) {
        this.method_show_reward = method_show_reward;
    }

    public String getMethod_show_insert_ad() {
        return method_show_insert_ad;
    }

    public void setMethod_show_insert_ad(String method_show_insert_ad) {
        this.method_show_insert_ad = method_show_insert_ad;
    }

    public String getMethod_openAgreement() {
        return method_openAgreement;
    }

    public void setMethod_openAgreement(String method_openAgreement) {
        this.method_openAgreement = method_openAgreement;
    }

    public String getMethod_homeLoaded() {
        return method_homeLoaded;
    }

    public void setMethod_homeLoaded(String method_homeLoaded) {
        this.method_homeLoaded = method_homeLoaded;
    }

    public String getMethod_closeWebview() {
        return method_closeWebview;
    }

    public void setMethod_closeWebview(String method_closeWebview) {
        this.method_closeWebview = method_closeWebview;
    }

    public String getAge_tips() {
        return age_tips;
    }

    public void setAge_tips(String age_tips) {
        this.age_tips = age_tips;
    }

    public String getVideo_tips() {
        return video_tips;
    }

    public void setVideo_tips(String video_tips) {
        this.video_tips = video_tips;
    }
}
