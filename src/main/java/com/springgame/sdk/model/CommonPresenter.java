/*
 * Sends form-encoded POST requests to the account server and hands each outcome to one CallBack on
 * the main thread. Every request adds the stored uid and login_code and runs on its own new
 * thread. Each reply carries a typeData tag so that a screen can tell its requests apart. A parsed
 * reply goes to onSuccueesData whatever its code, so screens test for 200 themselves, while a
 * thrown exception goes to failData with code -1.
 */
package com.springgame.sdk.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.springgame.sdk.R;
import com.springgame.sdk.SPGameSdk;
import com.springgame.sdk.bean.LoginBean;
import com.springgame.sdk.common.http.HttpConfig;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import logic.TokenLogic;

/** Sends the screens' requests to the account server and answers them on the main thread. */
public class CommonPresenter {
    /** What a screen implements to receive the server's replies. */
    public interface CallBack {
        void failData(int code, String msg, String typeData);

        void onSuccueesData(int code, String msg, Object data, String typeData);
    }

    /**
     * Mirrors the JSON reply: Gson fills the fields by name, and data stays raw until post knows
     * which class to make of it.
     */
    private static class Reply {
        int code;
        String msg;
        JsonElement data;
    }

    private final CallBack view;
    private final Context context;
    /**
     * Callbacks are posted through this handler so that screens touch their views on the UI
     * thread, not on the request thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CommonPresenter(CallBack view, Context context) {
        this.view = view;
        this.context = context;
    }

    public void setRepeaterCode(Map<String, String> params) {
        post("/user/repeater_code", params, "setRepeaterCode", null);
    }

    /** Binds an account of a platform (google, facebook, line, naver or email); the reply data is a LoginBean. */
    public void bindAccount(String platform, String accountId) {
        Map<String, String> params = new HashMap<>();
        params.put("platform", platform);
        params.put("account_id", accountId);
        post("/user/bind", params, "bindAccount", LoginBean.class);
    }

    public void deleteUser() {
        post("/user/delete", new HashMap<>(), "deleteUser", null);
    }

    private void post(String path, Map<String, String> params, String typeData, Class<?> dataType) {
        TokenLogic token = SPGameSdk.GAME_SDK.getTokenLogic();
        // This is a copy, so the caller's map stays as it was, and uid and login_code overwrite
        // any entries with the same keys.
        Map<String, String> form = new HashMap<>(params);
        form.put("uid", token.getUid(context));
        form.put("login_code", token.getLoginCode(context));
        new Thread(() -> {
            try {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> e : form.entrySet()) {
                    if (body.length() > 0) body.append('&');
                    body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
                // The server URL is read on every request, so a new sp.api.url applies from the
                // next call.
                HttpURLConnection conn = (HttpURLConnection) new URL(HttpConfig.HttpConfig.getApiServerUrl() + path).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                Reply reply;
                // For HTTP status 400 and above, HttpURLConnection throws IOException here, so
                // such replies reach failData instead of onSuccueesData.
                try (Reader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                    reply = HttpConfig.HttpConfig.getGson().fromJson(in, Reply.class);
                }
                // Without a dataType the data is null. Otherwise the raw element is turned into
                // that class, and a missing data field also gives null.
                Object data = dataType == null ? null : HttpConfig.HttpConfig.getGson().fromJson(reply.data, dataType);
                mainHandler.post(() -> view.onSuccueesData(reply.code, reply.msg, data, typeData));
            } catch (IOException | RuntimeException e) {
                mainHandler.post(() -> view.failData(-1, context.getString(R.string.sp_net_error), typeData));
            }
        }).start();
    }
}
