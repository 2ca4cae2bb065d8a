/*
 * Replacement for the app's HTTP library com.base.http (not served): one HTTP answer.
 */
package com.base.http.net.result;

import okhttp3.Response;

public class HttpResult {
    public final int code;
    public final String body;
    public final Response response;

    public HttpResult(int code, String body, Response response) {
        this.code = code;
        this.body = body;
        this.response = response;
    }
}
