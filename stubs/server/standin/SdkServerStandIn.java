/*
 * Stand-in for the SDK's server (sign-in, billing, notices, click data, game URL), which is not
 * rebuilt here. It serves, on loopback, the paths the SDK and the shell post to and answers in the
 * shape their parsers read ({"ret", "msg", "content"}). Accounts live in memory; SMS codes are made
 * per number and printed on the console; notices and exit pushes come from standin-data.json
 * beside this file. Billing answers unpaid: an order is paid only when the caller's own code
 * calls markPaid. Used by the start (StartApp) and by the tests of whole jobs.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SdkServerStandIn {

    private static final String GAME_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
            + "<h3>H5 game</h3><button onclick=\"evdelix.logout()\">logout</button></body></html>";

    /** account -> {password, token, tel} */
    private final Map<String, String[]> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> orders = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final JSONObject data;
    private final HttpServer server;

    public SdkServerStandIn() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/standin/standin-data.json")),
                StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Marks an order paid, as the pay channel's notice would. */
    public void markPaid(String orderId) {
        orders.replace(orderId, true);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String body = GAME_PAGE;
        int status = 200;
        if (!path.startsWith("/game/")) {
            try {
                JSONObject answer = answer(path, new JSONObject(text.isEmpty() ? "{}" : text));
                status = answer == null ? 404 : 200;
                body = answer == null ? "" : answer.toString();
            } catch (JSONException e) {
                status = 400;
                body = e.toString();
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject ok(Object content) throws JSONException {
        return new JSONObject().put("ret", 1).put("msg", "").put("content", content == null ? new JSONObject() : content);
    }

    private static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("ret", 0).put("msg", msg);
    }

    private String newSecret() {
        return Long.toString(Math.abs(random.nextLong()), 36);
    }

    /** The login answer for an existing account, with a new auto-login token. */
    private JSONObject login(String account, boolean newUser) throws JSONException {
        String token = newSecret();
        accounts.get(account)[1] = token;
        return ok(new JSONObject().put("authorize_code", newSecret()).put("user_show_name", account)
                .put("auto_login_token", token).put("is_new_user", newUser));
    }

    private boolean codeMatches(JSONObject req) {
        String code = smsCodes.get(req.optString("tel_num"));
        return code != null && code.equals(req.optString("verify_code"));
    }

    private JSONObject answer(String path, JSONObject req) throws JSONException {
        String account = req.optString("union_user_account");
        String password = req.optString("union_user_password");
        String tel = req.optString("tel_num");
        String[] user = accounts.get(account);
        switch (path) {
            case "/v1/activeAccept":
            case "/v1/getClickData":
            case "/v1/":
                return ok(null);
            case "/v1/randomAccountPw":
            case "/v1/OauthNew/randomAccountPw":
                return ok(new JSONObject().put("union_user_account", "u" + (100000 + random.nextInt(900000)))
                        .put("union_password_str", newSecret().substring(0, 8)));
            case "/v1/register":
            case "/v1/OauthNew/register":
                if (account.isEmpty() || password.isEmpty()) {
                    return fail("帐号和密码不能为空");
                }
                return accounts.putIfAbsent(account, new String[]{password, "", null}) == null ? ok(null) : fail("帐号已存在");
            case "/v1/OauthNew/registerByPassword":
                if (accounts.putIfAbsent(tel, new String[]{password, "", tel}) != null) {
                    return fail("帐号已存在");
                }
                return login(tel, true);
            case "/v1/authorize":
            case "/v1/OauthNew/clientAuthorize":
                if (user == null || !(password.equals(user[0]) || (!user[1].isEmpty() && user[1].equals(req.optString("auto_login_token"))))) {
                    return fail("帐号或密码错误");
                }
                return login(account, false);
            case "/v1/verifyCode":
            case "/v1/OauthNew/verifyCode":
                if (tel.isEmpty()) {
                    return fail("请输入手机号");
                }
                String code = String.valueOf(1000 + random.nextInt(9000));
                smsCodes.put(tel, code);
                System.out.println("[stand-in] SMS code for " + tel + ": " + code);
                return ok(null);
            case "/v1/OauthNew/registerOrLoginByTelAndVerifyCode":
            case "/v1/OauthNew/registerOrLoginByVerifyCode":
                if (!codeMatches(req)) {
                    return fail("验证码错误");
                }
                return login(tel, accounts.putIfAbsent(tel, new String[]{"", "", tel}) == null);
            case "/v1/forgetPassword":
            case "/v1/OauthNew/forgetPassword":
                if (!codeMatches(req) || !accounts.containsKey(tel)) {
                    return fail(codeMatches(req) ? "该手机号未注册" : "验证码错误");
                }
                accounts.get(tel)[0] = password;
                return ok(null);
            case "/v1/resetPassword":
                if (user == null || !password.equals(user[0])) {
                    return fail("帐号或密码错误");
                }
                user[0] = req.optString("new_password");
                return ok(null);
            case "/v1/bindTel":
            case "/v1/OauthNew/bindTel":
                if (user == null || !codeMatches(req)) {
                    return fail(user == null ? "帐号不存在" : "验证码错误");
                }
                user[2] = tel;
                return ok(null);
            case "/v1/checkTelBind":
                return ok(new JSONObject().put("is_bind", user != null && user[2] != null ? 1 : 0));
            case "/v1/OauthNew/askWeatherShowBindTel":
                return ok(new JSONObject().put("show_bind_tel", user != null && user[2] == null));
            case "/v1/OauthNew/askWeatherShowUserExisted":
                return ok(new JSONObject().put("show_user_existed", accounts.containsKey(tel)));
            case "/v1/OauthNew/getAndroidDownloadQrCode":
                return ok(new JSONObject().put("download_qrcode", url() + "/download/" + req.optString("union_app_id")));
            case "/v1/PackCenterSDK/getEventNotice":
                return ok(data.getJSONArray("notices"));
            case "/v1/PackCenterSDK/getExitPush":
                return ok(data.getJSONArray("exit_pushes"));
            case "/v1/PayNew/order":
            case "/v1/order":
                String orderId = "o" + newSecret();
                orders.put(orderId, false);
                return ok(new JSONObject().put("order_id", orderId).put("pay_url", url() + "/pay/" + orderId));
            case "/v1/PayNew/queryOrderPayStatus":
                Boolean paid = orders.get(req.optString("order_id"));
                return paid == null ? fail("订单不存在") : ok(new JSONObject().put("pay_success", paid));
            case "/v1/userCenter/antiAddictionForPay":
                return ok(new JSONObject().put("payment_restriction", 0));
            case "/v1/getGameUrl":
                return ok(new JSONObject().put("game_url", url() + "/game/index.html"));
            default:
                return null;
        }
    }
}
