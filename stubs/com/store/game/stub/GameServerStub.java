/*
 * Stand-in for the game's server (ServerConfig's identityAuthUrl, controlGameUrl and
 * otherConfigUrl), which can't be had here: an HTTP server on a loopback port that answers the
 * form POSTs of GameApi with {"code":1,"msg":...,"data":...}.
 */
package com.store.game.stub;

import com.google.gson.Gson;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

public class GameServerStub extends NanoHTTPD {
    private final boolean adsForbidden;

    /** Listens on a free loopback port; adsForbidden makes control_mini_game answer status "1". */
    public GameServerStub(boolean adsForbidden) throws IOException {
        super("127.0.0.1", 0);
        this.adsForbidden = adsForbidden;
        start(SOCKET_READ_TIMEOUT, true);
    }

    /** The address of one of the server's endpoints, e.g. url("iden_authentication"). */
    public String url(String endpoint) {
        return "http://127.0.0.1:" + getListeningPort() + "/api/user_web/" + endpoint;
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            session.parseBody(new HashMap<String, String>());
        } catch (IOException | ResponseException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.getMessage());
        }
        Map<String, String> params = session.getParms();
        Map<String, String> data = new LinkedHashMap<>();
        String uri = session.getUri();
        if (uri.endsWith("/iden_authentication")) {
            verify(params.get("name"), params.get("id_no"), data);
        } else if (uri.endsWith("/control_mini_game")) {
            data.put("status", adsForbidden ? "1" : "0");
        } else if (uri.endsWith("/get_other_config")) {
            data.put("app_id", "5000001");
            data.put("code_splash", "887000001");
            data.put("code_reward", "945000001");
            data.put("code_insert", "945000002");
        } else {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", 1);
        result.put("msg", "success");
        result.put("data", data);
        return newFixedLengthResponse(Response.Status.OK, "application/json", new Gson().toJson(result));
    }

    /**
     * resp_code "1" at 18 or older by the birth date in characters 7-14, "2" younger, "0" when the
     * name or a possible birth date is missing.
     */
    private static void verify(String name, String idNo, Map<String, String> data) {
        Calendar adult = birthDate(idNo);
        if (name == null || name.isEmpty() || adult == null) {
            data.put("resp_code", "0");
            data.put("resp_message", "请填写正确的姓名和身份证号");
            return;
        }
        adult.add(Calendar.YEAR, 18);
        if (adult.after(Calendar.getInstance())) {
            data.put("resp_code", "2");
            data.put("resp_message", "根据国家规定，未成年人不能进入游戏");
        } else {
            data.put("resp_code", "1");
            data.put("resp_message", "实名认证成功");
        }
    }

    private static Calendar birthDate(String idNo) {
        if (idNo == null || idNo.length() < 14) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            Calendar birth = Calendar.getInstance();
            birth.setTime(format.parse(idNo.substring(6, 14)));
            return birth.after(Calendar.getInstance()) ? null : birth;
        } catch (ParseException e) {
            return null;
        }
    }
}
