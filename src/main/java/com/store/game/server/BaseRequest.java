/*
 * Runs one HTTP request through HttpEngine and turns the outcome into a ResultInfo<T>.
 * requestObservable wraps executeRequest in an RxJava Observable that runs it on the io scheduler
 * and delivers the result on the Android main thread. A 200 response goes to parseResponse for
 * Gson parsing. Other status codes, and IOExceptions handled by buildErrorInfo, become a
 * ResultInfo carrying a code and a readable message. Subclasses supply only the target URL through
 * getUrl.
 */
package com.store.game.server;

import android.text.TextUtils;

import com.base.http.domain.ResultInfo;
import com.base.http.net.engine.HttpEngine;
import com.base.http.net.result.HttpResult;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.store.game.utils.CommonUtils;
import com.store.game.utils.Logger;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class BaseRequest<T> {

    /**
     * Read once per request inside executeRequest on the io thread, so it must be set before the
     * Observable is subscribed.
     */
    public abstract String getUrl();

    /**
     * 通用网络请求
     */
    private ResultInfo<T> executeRequest(final Type type, Map<String, String> params, final Map<String, String> headers) {
        // A null map is replaced so that HttpEngine always gets a map; a non-null map from the
        // caller is passed on as is.
        if(params == null) {
            params = new HashMap<>();
        }
        String originUrl = getUrl();
        try {
            HttpResult httpResult = HttpEngine.getInstance().execute(originUrl, params, headers);
            int code = httpResult.code;
            String response = httpResult.body;
            String message = httpResult.response.message();
            ResultInfo<T> baseRequestInfo;
            if (HttpURLConnection.HTTP_OK == code) {
                baseRequestInfo = parseResponse(response, type, originUrl);
            } else {
                // For non-200 codes the status line's reason text is preferred over the body. For
                // example, a 500 that has a reason text gets a message ending in that text instead
                // of the body.
                if (!TextUtils.isEmpty(message)) {
                    response = message;
                }
                baseRequestInfo = new ResultInfo<>();
                baseRequestInfo.setCode(code);
                baseRequestInfo.setMessage("网络请求失败，请稍后重试,错误码：" + httpResult.code + ",错误信息：" + response);
            }
            // The raw response is attached to parsed results and to non-200 results alike.
            if(null!=httpResult.response){
                baseRequestInfo.setResponse(httpResult.response);
            }

            return baseRequestInfo;
        } catch (IOException e) {
            Logger.w("BaseEngin", originUrl + " 异常->" + e);
            return buildErrorInfo(new ResultInfo<>(), e, originUrl);
        }
    }

    /**
     * 构建只需要关心正常逻辑的Observable
     */
    public Observable<ResultInfo<T>> requestObservable(final Type type, final Map<String, String> params, final Map<String, String> headers) {
        // just("") only supplies one item to trigger the map step; its value is ignored.
        return Observable.just("")
                .map(new Func1<Object, ResultInfo<T>>() {
                    @Override
                    public ResultInfo<T> call(Object o) {
                        return executeRequest(type, params, headers);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResultInfo<T>>() {
                    @Override
                    public ResultInfo<T> call(Throwable throwable) {
                        Logger.i("BaseEngin", throwable.getMessage());
                        // Any error becomes a single null item, so subscribers must treat null as
                        // a failed request, as GameApi does.
                        return null;
                    }
                });
    }

    /**
     * 解析json
     */
    private ResultInfo<T> parseResponse(String response, Type type, String originUrl) {
        try {
            ResultInfo<T> info;
            // Callers in GameApi always pass an explicit ResultInfo<X> type token here.
            if (type != null) {
                info = new Gson().fromJson(response, type);
            } else {
                info = new Gson().fromJson(response, new TypeToken<ResultInfo<T>>() {
                }.getType());
            }
            // An empty body parses to null, which is a format mismatch too.
            if (info == null) {
                throw new JsonParseException("empty body");
            }
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("BaseEngin", "JSON解析失败：URL:" + originUrl + "\n" + "CONTENT:" + response);
            ResultInfo<T> baseRequestInfo = new ResultInfo<>();
            baseRequestInfo.setMessage("服务端返回数据格式不匹配,请重试");
            return baseRequestInfo;
        }
    }


    private ResultInfo<T> buildErrorInfo(ResultInfo<T> info, Exception exception, String originUrl) {
        String msg;
        int status;
        // Lack of connectivity takes precedence over the exception type and gives code 208 without
        // the retry suffix.
        if (!CommonUtils.isNetworkAvailable()) {// 网络未连接
            msg = "网络未连接";
            status = 208;
            info.setMessage(msg);
            info.setCode(status);
        } else {
            // Exception types map to codes: read timeout 508, connect timeout 408, JSON error 608,
            // other socket errors 308, null pointer 708, anything else 208.
            if (exception instanceof SocketTimeoutException) {
                status = 508; // 服务器响应超时
                msg = "服务器响应超时";
            } else if (exception instanceof ConnectTimeoutException) {
                status = HttpURLConnection.HTTP_CLIENT_TIMEOUT; // 服务器请求超时
                msg = "服务器请求超时";
            } else if (exception instanceof JsonParseException) {
                status = 608;
                msg = "json解析失败";
            } else if (exception instanceof SocketException) {
                status = 308;
                msg = "请求连接失败，请检查网络设置";
            } else if (exception instanceof NullPointerException) {
                status = 708;
                msg = "无效的请求响应体," + exception.getMessage();
            } else {
                status = 208; // 网络请求失败
                msg = "网络请求失败";
            }
            info.setMessage(msg + "，请稍后重试");
            info.setCode(status);
        }
        return info;
    }
}
