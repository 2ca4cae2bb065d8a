/*
 * Concrete BaseRequest whose URL is given per call: request stores the URL and returns the
 * Observable, which reads it back through getUrl when subscribed.
 */
package com.store.game.server;

import com.base.http.domain.ResultInfo;

import java.lang.reflect.Type;
import java.util.Map;

import rx.Observable;

public class UrlRequest<T> extends BaseRequest<T> {
	
	private String url;

	public static UrlRequest create() {
		return new UrlRequest();
	}
	
	public Observable<ResultInfo<T>> request(String url, Type type, Map<String, String> params, Map<String, String> headers) {
		this.url = url;
		return super.requestObservable(type, params, headers);
	}
	
	@Override
	public String getUrl() {
		return url;
	}
}
