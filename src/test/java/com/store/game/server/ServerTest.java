/*
 * Robolectric tests of the app's HTTP side: LocalAssetServer serving packaged assets over
 * loopback, and UrlRequest posting a form and parsing ResultInfo<AdConfig>. request sends one call
 * with the parameter key=store, keeps the first emitted result and polls until it arrives. For
 * that reason every failure case is expected to reach the subscriber as a ResultInfo carrying a
 * code. The failure test covers an HTTP error, a non-JSON body, a refused connection and a missing
 * network.
 */
package com.store.game.server;

import android.net.ConnectivityManager;
import android.content.Context;

import com.base.http.domain.ResultInfo;
import com.google.gson.reflect.TypeToken;
import com.store.game.GameApplication;
import com.store.game.GameTestBase;
import com.store.game.bean.AdConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServerTest extends GameTestBase {

    private static HttpURLConnection get(LocalAssetServer server, String path) throws Exception {
        return (HttpURLConnection) new URL("http://127.0.0.1:" + server.getListeningPort() + path).openConnection();
    }

    @Test
    public void localServerServesAssetsWithTheirMimeTypes() throws Exception {
        // Port 0 is passed, and the port actually used is read back with getListeningPort.
        LocalAssetServer assets = new LocalAssetServer(RuntimeEnvironment.getApplication(), 0);
        assets.start();
        try {
            assertEquals("text/html", get(assets, "/ysxy.html").getContentType());
            assertEquals("application/json", get(assets, "/config.json").getContentType());
            assertEquals(200, get(assets, "/web-mobile/index.html").getResponseCode());
            // A missing asset is answered with 404 rather than a failed connection.
            assertEquals(404, get(assets, "/missing.png").getResponseCode());
        } finally {
            assets.stop();
        }
    }

    private static ResultInfo<AdConfig> request(String url) {
        // A one-element array lets the anonymous callback store the result, since a captured local
        // must be effectively final.
        final Object[] result = {null};
        Map<String, String> params = new HashMap<>();
        params.put("key", "store");
        // The anonymous TypeToken subclass keeps the full generic type ResultInfo<AdConfig> for
        // Gson to parse into.
        UrlRequest.<AdConfig>create().request(url, new TypeToken<ResultInfo<AdConfig>>() {
        }.getType(), params, null).subscribe(new Action1<ResultInfo<AdConfig>>() {
            @Override
            public void call(ResultInfo<AdConfig> info) {
                result[0] = info;
            }
        });
        // Polls until the callback has run, since the answer may arrive after subscribe returns.
        await(new Check() {
            @Override
            public boolean done() {
                return result[0] != null;
            }
        });
        @SuppressWarnings("unchecked")
        ResultInfo<AdConfig> info = (ResultInfo<AdConfig>) result[0];
        return info;
    }

    @Test
    public void formPostAnswerIsParsed() {
        // server.url builds the address of an endpoint on the base class's test server; this
        // answer carries code 1 and the insert ad code.
        ResultInfo<AdConfig> info = request(server.url("get_other_config"));
        assertEquals(1, info.getCode());
        assertEquals("945000002", info.getData().getCode_insert());
    }

    @Test
    public void failuresAreMappedToTheirCodes() throws Exception {
        // An HTTP 404 is passed through as the code and also appears in the message.
        ResultInfo<AdConfig> httpError = request(server.url("unknown"));
        assertEquals(404, httpError.getCode());
        assertTrue(httpError.getMsg().contains("错误码：404"));

        LocalAssetServer page = new LocalAssetServer(RuntimeEnvironment.getApplication(), 0);
        page.start();
        // An HTML page served with status 200 fails to parse and maps to the format-mismatch
        // message.
        ResultInfo<AdConfig> notJson = request("http://127.0.0.1:" + page.getListeningPort() + "/ysxy.html");
        page.stop();
        assertEquals("服务端返回数据格式不匹配,请重试", notJson.getMsg());

        ServerSocket free = new ServerSocket(0);
        String closed = "http://127.0.0.1:" + free.getLocalPort() + "/";
        // Binding port 0 and then closing the socket leaves a port with nothing listening, so the
        // connection is refused; that maps to code 308.
        free.close();
        assertEquals(308, request(closed).getCode());

        ConnectivityManager network = (ConnectivityManager) GameApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same closed address now gives 208 and the not-connected
        // message, so the network check runs before any connection attempt.
        shadowOf(network).setActiveNetworkInfo(null);
        ResultInfo<AdConfig> offline = request(closed);
        assertEquals(208, offline.getCode());
        assertEquals("网络未连接", offline.getMsg());
    }
}
