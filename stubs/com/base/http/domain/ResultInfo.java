/*
 * Replacement for the app's HTTP library com.base.http (not served): the server's
 * {"code":..,"msg":..,"data":..} answer.
 */
package com.base.http.domain;

import okhttp3.Response;

public class ResultInfo<T> {
    private int code;
    private String msg;
    private T data;
    private transient Response response;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setResponse(Response response) {
        this.response = response;
    }
}
