/*
 * STAND-IN for the vendor cloud, an HTTP server on 127.0.0.1 (OkHttp's MockWebServer does the
 * HTTP part) that the app reaches through the tank.cloud.url setting.
 * - app/dataCarTank/add, /page, /all keep the posted tank templates in memory for real and list
 *   them back, page by page, in the JSON shape PageModel reads.
 * - app/sendCode_1, app/registerWithAll, app/login, app/updatePwdByCode are a plain sign-in
 *   stand-in with in-memory accounts: sendCode_1 always answers "200" with a session cookie,
 *   register stores an account, login answers "200" only for a stored account and password.
 */
package com.vellenia.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class CloudServer extends Dispatcher {

    private final MockWebServer server = new MockWebServer();
    private final List<JsonObject> templates = new CopyOnWriteArrayList<>();
    private final Map<String, String> accounts = new HashMap<>();
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private boolean failNext = false;

    /** Starts the server and points the app's base-URL setting at it. */
    public CloudServer start() throws IOException {
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("tank.cloud.url", server.url("/").toString());
        return this;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** Forgets every template, account and request. */
    public synchronized void clear() {
        templates.clear();
        accounts.clear();
        paths.clear();
        failNext = false;
    }

    /** The next request is answered with HTTP 500 and no body, as when the cloud has a fault. */
    public synchronized void failNext() {
        failNext = true;
    }

    /** The paths requested so far, oldest first. */
    public List<String> paths() {
        return paths;
    }

    public List<JsonObject> templates() {
        return templates;
    }

    public synchronized void addAccount(String contactKey, String md5Password) {
        accounts.put(contactKey, md5Password);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        paths.add(path);
        if (failNext) {
            failNext = false;
            return new MockResponse().setResponseCode(500);
        }
        String body = request.getBody().readUtf8();
        switch (path) {
            case "/app/dataCarTank/add":
                templates.add(JsonParser.parseString(body).getAsJsonObject());
                return status("200");
            case "/app/dataCarTank/page":
                return page(intParam(url, "page", 1), intParam(url, "limit", 10));
            case "/app/dataCarTank/all":
                return page(1, Integer.MAX_VALUE);
            case "/app/sendCode_1":
                return status("200").setHeader("Set-Cookie", "JSESSIONID=" + UUID.randomUUID());
            case "/app/registerWithAll": {
                JsonObject account = JsonParser.parseString(body).getAsJsonObject();
                if (!account.has("contactKey") || !account.has("password")) {
                    return status("400");
                }
                accounts.put(account.get("contactKey").getAsString(), account.get("password").getAsString());
                return status("200");
            }
            case "/app/login":
            case "/app/updatePwdByCode": {
                Map<String, String> form = form(body);
                String stored = accounts.get(form.get("contactKey"));
                if (stored == null || form.get("password") == null) {
                    return status("401");
                }
                if (path.equals("/app/updatePwdByCode")) {
                    accounts.put(form.get("contactKey"), form.get("password"));
                    return status("200");
                }
                return status(stored.equals(form.get("password")) ? "200" : "401");
            }
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private MockResponse page(int page, int limit) {
        JsonArray records = new JsonArray();
        long from = (long) (page - 1) * limit;
        for (int i = 0; i < templates.size(); i++) {
            if (i >= from && i < from + limit) {
                records.add(templates.get(i));
            }
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        data.addProperty("total", templates.size());
        data.addProperty("current", page);
        data.addProperty("size", limit);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "200");
        answer.add("data", data);
        return json(answer);
    }

    private static MockResponse status(String status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return json(answer);
    }

    private static MockResponse json(JsonObject answer) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(new Gson().toJson(answer));
    }

    private static int intParam(HttpUrl url, String name, int otherwise) {
        String value = url.queryParameter(name);
        return value == null ? otherwise : Integer.parseInt(value);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        HttpUrl parsed = HttpUrl.get("http://form/?" + body);
        for (String name : parsed.queryParameterNames()) {
            form.put(name, parsed.queryParameter(name));
        }
        return form;
    }
}
