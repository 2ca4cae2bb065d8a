/*
 * Embedded NanoHTTPD server that serves files from the app's assets folder over HTTP. Each request
 * path maps to an asset path, and the asset is streamed back in chunks with a content type chosen
 * by file extension. A request whose asset cannot be opened falls back to NanoHTTPD's default
 * response.
 */
package com.store.game.server;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import fi.iki.elonen.NanoHTTPD;

import java.io.InputStream;

public class LocalAssetServer extends NanoHTTPD {
	private static final String TAG = LocalAssetServer.class.getName();

	public Context mContext;
	
	private AssetManager assetManager;

	public LocalAssetServer(Context context, int port) {
		super(port);
		mContext = context;
		assetManager = context.getAssets();
	}
	
	@Override
	public Response serve(IHTTPSession session) {
		String uri = session.getUri();
		try {
			// The leading slash is stripped to form the asset path: /web-mobile/index.html opens
			// web-mobile/index.html.
			InputStream is = assetManager.open(uri.substring(1));
			if (uri.endsWith(".html")) {
				return newChunkedResponse(Response.Status.OK, "text/html", is);
			} else if (uri.endsWith(".gif")) {
				return newChunkedResponse(Response.Status.OK, "image/gif", is);
			}
			else if (uri.endsWith(".png")) {
				return newChunkedResponse(Response.Status.OK, "image/png", is);
			}
			else if (uri.endsWith(".jpg")) {
				return newChunkedResponse(Response.Status.OK, "image/jpeg", is);
			}
			else if (uri.endsWith(".js")) {
				return newChunkedResponse(Response.Status.OK, "application/javascript", is);
			}
			else if (uri.endsWith(".json")) {
				return newChunkedResponse(Response.Status.OK, "application/json", is);
			}
			else if (uri.endsWith(".css")) {
				return newChunkedResponse(Response.Status.OK, "text/css", is);
			}
			else if (uri.endsWith(".mp3") || uri.endsWith(".ogg")) {
				return newChunkedResponse(Response.Status.OK, "application/octet-stream", is);
			}
			else if (uri.endsWith(".xml")) {
				return newChunkedResponse(Response.Status.OK, "text/xml", is);
			}
			else if (uri.endsWith(".svg")) {
				return newChunkedResponse(Response.Status.OK, "image/svg+xml", is);
			}
			else {
				return newChunkedResponse(Response.Status.OK, "text/plain", is);
			}
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());
		}
		return super.serve(session);
	}
}
