/*
 * Test side of the account flows. send posts forms to the stub server on a client of its own, and
 * login, register, newTeacher and post wrap it with the headers and stored state the screens use.
 * signIn writes token, sessionid and user into the app's SharePreferenceUtil, so screens built
 * afterwards start logged in. serverAnswers and failingRequests change how the server or the app's
 * HTTP client behave for one block, while questionPage and toast read results back from the
 * screens.
 */
package com.garvarex.teacher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.app.CustomApplcation;
import com.garvarex.teacher.app.TestApplcation;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.WebActivity;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.TeacherServer;

/** Test helpers: teachers registered and logged in through the server as the app's screens do, the server called directly, toasts. */
public final class Teachers {
    /**
     * Kept apart from the app's OkHttpUtils client, so the test's own calls still run while
     * failingRequests holds the app's requests back.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * Seeded from the clock below 5000, so runs don't all start probing at the same number.
     */
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 5000));

    private Teachers() {
    }

    public static SharePreferenceUtil sp() {
        return CustomApplcation.getInstance().getSpUtil();
    }

    /** Logs in through the server and stores token, sessionid, user and phone as MLogin_Activity does. */
    public static User login(String phone, String password) throws IOException {
        // No token or session is sent, since login creates them.
        User user = signIn(send(HttpConstant.LOGINAPP, null, null, "phone", phone, "password", password));
        sp().setPhone(phone);
        return user;
    }

    /** Logs in the seeded teacher (certified, with classrooms, lessons, students and pay). */
    public static User loginSeededTeacher() throws IOException {
        return login("13800000001", "123456");
    }

    /** Stores token, sessionid and user of a login or register answer, as the login and register screens do. */
    public static User signIn(JSONObject answer) {
        // The answer's JSON serves as the failure message, so a refused login shows why.
        assertTrue(answer.toJSONString(), answer.getBooleanValue("result"));
        sp().setOneyKey(answer.getString("token"));
        sp().setSessionId(answer.getString("sessionid"));
        // "obj" holds the user as a JSON string, which is parsed into User.
        User user = JSON.parseObject(answer.getString("obj"), User.class);
        sp().setUser(user);
        return user;
    }

    /** Registers a teacher on the server as the register screen does (code sent, then the form), and returns the answer. */
    public static JSONObject register(String phone, String password) throws IOException {
        // The register form must come in the session that the code send opened, paired with the
        // code the stub server recorded for this phone.
        String sessionid = send(HttpConstant.SEND_CODE, null, null, "phone", phone).getString("sessionid");
        JSONObject answer = send(HttpConstant.REGISTER, null, sessionid, "phone", phone, "yzm", TestApplcation.server.smsCode(phone),
                "password", password, "formState", "0", "registrationWay", "2", "responsiblePeople", "2");
        assertTrue(answer.toJSONString(), answer.getBooleanValue("result"));
        return answer;
    }

    /** Registers a new (uncertified) teacher with password 123456 and stores the session, as the register screen does. */
    public static User newTeacher(String phone) throws IOException {
        return signIn(register(phone, "123456"));
    }

    /** A phone number of the prefix and four more digits that no teacher on the server has yet. */
    public static String newPhone(String prefix) throws IOException {
        String phone;
        do {
            // The counter wraps at 10000 to keep four digits; prefix "1390001" with counter 42
            // gives "13900010042".
            phone = String.format("%s%04d", prefix, NEXT.incrementAndGet() % 10000);
        } while (!post(HttpConstant.CHECK_PHONE, "phone", phone).getBooleanValue("result"));
        return phone;
    }

    /** Posts the form (name, value, ...) with the stored token and session, as the app's screens do, and returns the answer. */
    public static JSONObject post(String url, String... params) throws IOException {
        return send(url, sp().getOneyKey(), sp().getSessionId(), params);
    }

    /**
     * Has the server answer the endpoint (a URL of HttpConstant) with this body, as another server may, until the
     * returned handle is closed.
     */
    public static AutoCloseable serverAnswers(String url, String body) throws ReflectiveOperationException {
        // Reaches the stub's private HttpServer by reflection, so endpoints can be overridden from
        // the test.
        Field field = TeacherServer.class.getDeclaredField("http");
        field.setAccessible(true);
        HttpServer http = (HttpServer) field.get(TestApplcation.server);
        // The JDK server routes a request to the context with the longest matching path prefix.
        // Only the URL's path is used, so host and port don't matter.
        HttpContext context = http.createContext(URI.create(url).getPath(), exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            // The length counts UTF-8 bytes, not characters, so multi-byte text is sized right.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        // Closing removes the context so later steps get the normal answer again; the handle
        // belongs in try-with-resources.
        return () -> http.removeContext(context);
    }

    /** Runs the action with the app's requests held behind one to a socket that never answers, then cancels them: they fail as on a dropped connection. */
    public static void failingRequests(Runnable action) throws IOException {
        Dispatcher dispatcher = OkHttpUtils.getOkHttpClient().dispatcher();
        // Port 0 picks a free port. accept is never called, so the system queues the connection
        // and no answer ever comes.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // With one slot, the blocking call below holds it, and every request the action makes
            // waits in the dispatcher's queue.
            dispatcher.setMaxRequests(1);
            OkHttpUtils.getOkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + silent.getLocalPort()).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                }
            });
            // The action must not wait for its own requests to finish, since none can finish
            // before cancelAll.
            action.run();
            // Cancelling fails the waiting and running calls with an IOException, so the app's
            // callbacks take their error paths.
            dispatcher.cancelAll();
        } finally {
            // Restored to OkHttp's default of 64 even when the action throws.
            dispatcher.setMaxRequests(64);
        }
    }

    private static JSONObject send(String url, String token, String sessionid, String... params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // Params come in name, value pairs; an odd count throws on the missing value.
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        // loginWay 2 goes on every call; token and sessionid are added only when given.
        Request.Builder request = new Request.Builder().url(url).post(form.build()).header("loginWay", "2");
        if (token != null) {
            request.header("token", token);
        }
        if (sessionid != null) {
            request.header("sessionid", sessionid);
        }
        // execute blocks the test thread; closing the response frees the connection.
        try (Response response = HTTP.newCall(request.build()).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    /**
     * What the question screen hands its page as "android" (JSON), once the page served at the screen's address is
     * seen to read it and to hold the answer form. Robolectric's WebView runs no script; the test then does what the
     * page does.
     */
    public static JSONObject questionPage(Activity web) throws IOException {
        WebView view = web.findViewById(R.id.web_view);
        // Fetches the same address the WebView was last told to load.
        try (Response page = HTTP.newCall(new Request.Builder().url(shadowOf(view).getLastLoadedUrl()).build()).execute()) {
            String html = page.body().string();
            assertTrue(html, html.contains("android.getParams()") && html.contains("<form"));
        }
        // Calls the object registered under "android" directly, since the page's script never runs
        // here.
        return JSON.parseObject(((WebActivity.JsParams) shadowOf(view).getJavascriptInterface("android")).getParams());
    }

    /** The text of the latest toast (the app's CustomToast shows it in its own view), or "" if none was shown. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        View view = toast.getView();
        // CustomToast puts its text in tv_toast inside its own view; any other toast falls back to
        // ShadowToast's text.
        if (view != null && view.findViewById(R.id.tv_toast) != null) {
            return ((TextView) view.findViewById(R.id.tv_toast)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
