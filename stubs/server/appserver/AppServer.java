// Stands in for the app's own account and billing server (RMServerAPI's endpoints): a plain HTTP server on
// this machine, on the JDK's com.sun.net.httpserver, answering from its own in-memory state. No SMS is sent
// (the code is kept in smsCodes), and no payment ever completes (orders stay unpaid) unless a test calls markPaid.
package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.midatia.ezaudiocut_android.user.RMServerAPI;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppServer {
    /** The error code the app treats as "session no longer valid". */
    public static final int ERR_BAD_TOKEN = -90001;
    /** Days before the VIP end from which a renewal may be bought (canBuyDay). */
    public static final int CAN_BUY_DAY = 28;

    public static class User {
        public String uuid, phone, userName, password, loginDate;
        public long loginTimeTickSec;
    }

    public static class Order {
        public String orderID, userID, skuID, skuUUID, skuName, skuDesc, deviceID, deviceName, channel;
        public float payPrice;
        public int skuDurationDay, payType, payStatus; // payStatus 0 = unpaid; only markPaid sets 1
        public long createDateTick, skuStartDateTick, skuEndDateTick; // ms, as /Buy/List's reader takes them
    }

    /** The last SMS code issued for each phone (nothing is sent; read it from here). */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    public final Map<String, User> usersByPhone = new ConcurrentHashMap<>();
    public final Map<String, String> phoneByToken = new ConcurrentHashMap<>();
    public final List<Order> orders = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> skus = new ArrayList<>();
    /** Published app versions, newest last (RMAppVersionInfo fields); none at start. */
    public final List<Map<String, Object>> versions = new CopyOnWriteArrayList<>();

    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private HttpServer http;

    public AppServer(Path skuFile) throws IOException {
        for (JsonElement e : JsonParser.parseString(new String(Files.readAllBytes(skuFile), StandardCharsets.UTF_8)).getAsJsonArray()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> sku = gson.fromJson(e, LinkedHashMap.class);
            sku.put("uuid", UUID.nameUUIDFromBytes(((String) sku.get("skuID")).getBytes()).toString());
            sku.put("enable", true);
            skus.add(sku);
        }
    }

    public AppServer() throws IOException {
        this(Paths.get("stubs/server/skus.json"));
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) and returns the bound port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = new AppServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 50011);
        System.out.println("app server stand-in on http://127.0.0.1:" + port);
    }

    /** What the server does when a payment arrives (only a test calls it): the order is paid, and its term
     *  runs from the end of the user's current VIP (or now), which /User/CheckLogin then reports. */
    public void markPaid(Order order) {
        long start = System.currentTimeMillis();
        for (Order o : orders) {
            if (o.userID.equals(order.userID) && o.payStatus != 0) start = Math.max(start, o.skuEndDateTick);
        }
        order.skuStartDateTick = start;
        order.skuEndDateTick = start + order.skuDurationDay * 86400000L;
        order.payStatus = 1;
    }

    private void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject in = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String token = ex.getRequestHeaders().getFirst("token");
        Object reply;
        try {
            reply = answer(ex.getRequestURI().getPath(), in, token);
        } catch (RuntimeException e) {
            reply = error(-1, String.valueOf(e));
        }
        byte[] out = (reply == null ? "" : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object answer(String path, JsonObject in, String token) {
        switch (path) {
            case "/MMSSend": return sendCode(in);
            case "/User/LoginOrNewMMS": return loginWithCode(in);
            case "/User/LoginWithPWD": return loginWithPassword(in);
            case "/Sku/QueryAll": return ok(skus);
            case "/Sku/QueryIDs": return querySkuIDs(in);
            case "/Version/QueryNew": return queryNewVersion(in);
        }
        User user = token == null ? null : usersByPhone.get(phoneByToken.getOrDefault(token, ""));
        switch (path) {
            case "/User/ModifyUserInfo":
            case "/User/CheckLogin":
            case "/User/DeleteAccount":
            case "/User/RestPWD":
            case "/Buy/Sku":
            case "/Buy/List":
                if (user == null) return error(ERR_BAD_TOKEN, "登录已失效，请重新登录");
        }
        switch (path) {
            case "/User/ModifyUserInfo":
                user.userName = str(in, "userName");
                return ok(null);
            case "/User/CheckLogin": return ok(userInfo(user, token));
            case "/User/DeleteAccount": return deleteAccount(user, in);
            case "/User/RestPWD":
                if (!takeCode(user.phone, str(in, "mmsCode"))) return error(-10002, "验证码错误");
                user.password = str(in, "password");
                return ok(userInfo(user, token));
            case "/Buy/Sku": return newOrder(user, in);
            case "/Buy/List": return buyList(user);
        }
        return null;
    }

    private Object sendCode(JsonObject in) {
        // The body is {data: the app's custom Base64 of JSON{phone, deviceID, sum}}; decoded with the app's own tables.
        JsonObject p = JsonParser.parseString(RMServerAPI.decodeMMSCodeString(str(in, "data"))).getAsJsonObject();
        String phone = str(p, "phone");
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) return error(-10001, "手机号码不正确");
        if (p.get("sum").getAsLong() != RMServerAPI.getSum(phone) + RMServerAPI.getSum(str(p, "deviceID")))
            return error(-10003, "请求校验失败");
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("RequestId", UUID.randomUUID().toString());
        d.put("Message", "OK");
        d.put("BizId", UUID.randomUUID().toString());
        d.put("OK", "OK");
        return ok(d);
    }

    private boolean takeCode(String phone, String code) {
        return code != null && phone != null && smsCodes.remove(phone, code);
    }

    private Object loginWithCode(JsonObject in) {
        String phone = str(in, "phone");
        if (!takeCode(phone, str(in, "mmsCode"))) return error(-10002, "验证码错误");
        User user = usersByPhone.computeIfAbsent(phone, ph -> {
            User u = new User();
            u.uuid = UUID.randomUUID().toString();
            u.phone = ph;
            u.userName = "用户" + ph.substring(7);
            return u;
        });
        return ok(login(user));
    }

    private Object loginWithPassword(JsonObject in) {
        User user = usersByPhone.get(String.valueOf(str(in, "phone")));
        if (user == null || user.password == null || !user.password.equals(str(in, "password")))
            return error(-10004, "手机号或密码错误");
        return ok(login(user));
    }

    private Map<String, Object> login(User user) {
        phoneByToken.values().removeIf(user.phone::equals);
        String token = UUID.randomUUID().toString().replace("-", "");
        phoneByToken.put(token, user.phone);
        user.loginTimeTickSec = System.currentTimeMillis() / 1000;
        user.loginDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return userInfo(user, token);
    }

    private Object deleteAccount(User user, JsonObject in) {
        if (!user.phone.equals(str(in, "phone")) || !takeCode(user.phone, str(in, "mmsCode")))
            return error(-10002, "验证码错误");
        usersByPhone.remove(user.phone);
        phoneByToken.values().removeIf(user.phone::equals);
        return ok(null);
    }

    private Map<String, Object> userInfo(User user, String token) {
        long vipEnd = 0;
        boolean everBuy = false;
        for (Order o : orders) {
            if (o.userID.equals(user.uuid) && o.payStatus != 0) {
                everBuy = true;
                vipEnd = Math.max(vipEnd, o.skuEndDateTick / 1000);
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("uuid", user.uuid);
        d.put("token", token);
        d.put("userName", user.userName);
        d.put("phone", user.phone);
        d.put("canBuyDay", CAN_BUY_DAY);
        d.put("everBuyVip", everBuy);
        d.put("loginDate", user.loginDate);
        d.put("loginTimeTickSec", user.loginTimeTickSec);
        d.put("vipEndDateTick", vipEnd);
        d.put("curTimeTick", System.currentTimeMillis() / 1000);
        return d;
    }

    private Object querySkuIDs(JsonObject in) {
        List<Map<String, Object>> found = new ArrayList<>();
        JsonArray ids = in.has("IDs") ? in.getAsJsonArray("IDs") : new JsonArray();
        for (Map<String, Object> sku : skus) {
            for (JsonElement id : ids) {
                if (id.getAsString().equals(sku.get("skuID"))) found.add(sku);
            }
        }
        return ok(found);
    }

    private Object newOrder(User user, JsonObject in) {
        Map<String, Object> sku = null;
        for (Map<String, Object> s : skus) {
            if (s.get("skuID").equals(str(in, "skuID"))) sku = s;
        }
        int payType = in.has("payType") ? in.get("payType").getAsInt() : 0;
        if (sku == null) return error(-20001, "商品不存在");
        if (payType != 1 && payType != 3) return error(-20002, "不支持的支付方式");
        Order o = new Order();
        o.orderID = UUID.randomUUID().toString().replace("-", "");
        o.userID = user.uuid;
        o.skuID = (String) sku.get("skuID");
        o.skuUUID = (String) sku.get("uuid");
        o.skuName = (String) sku.get("skuName");
        o.skuDesc = (String) sku.get("skuDescribes");
        o.payPrice = ((Number) sku.get("curPrice")).floatValue();
        o.skuDurationDay = ((Number) sku.get("durationDay")).intValue();
        o.payType = payType;
        o.createDateTick = System.currentTimeMillis();
        o.deviceID = str(in, "deviceID");
        o.deviceName = str(in, "deviceName");
        o.channel = str(in, "channel");
        orders.add(o);

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("orderID", o.orderID);
        d.put("userID", o.userID);
        d.put("skuID", o.skuID);
        d.put("skuUUID", o.skuUUID);
        d.put("skuName", o.skuName);
        d.put("skuDesc", o.skuDesc);
        d.put("payPrice", String.format("%.2f", o.payPrice));
        d.put("skuDurationDay", o.skuDurationDay);
        d.put("createDate", f.format(new Date(o.createDateTick)));
        d.put("InvalidDate", f.format(new Date(o.createDateTick + 1800000)));
        d.put("payUUID", o.orderID);
        d.put("payType", String.valueOf(payType));
        d.put("payStatus", String.valueOf(o.payStatus));
        d.put("deviceID", o.deviceID);
        d.put("deviceName", o.deviceName);
        d.put("channel", o.channel);
        if (payType == 1) {
            // This order string carries no app_id or sign, unlike the signed order string the
            // Alipay SDK needs to pay, so it only works with the PayTask stub, which answers
            // cancelled.
            d.put("signedPreOrderInfo", "out_trade_no=" + o.orderID + "&subject=" + o.skuName + "&total_amount=" + d.get("payPrice"));
        } else {
            // The WeChat Pay fields are fixed strings, and the sign is only the order ID's hash in
            // hex, not a signature WeChat Pay would accept.
            d.put("wechatpay_appid", "standin-appid");
            d.put("wechatpay_partnerid", "standin-partner");
            d.put("wechatpay_prepayid", o.orderID);
            d.put("wechatpay_package", "Sign=WXPay");
            d.put("wechat_noncestr", UUID.randomUUID().toString().replace("-", ""));
            d.put("wechat_timestamp", String.valueOf(o.createDateTick / 1000));
            d.put("wechat_sign", Integer.toHexString(o.orderID.hashCode()));
        }
        return ok(d);
    }

    private Object buyList(User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : orders) {
            if (!o.userID.equals(user.uuid)) continue;
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("orderID", o.orderID);
            d.put("userID", o.userID);
            d.put("skuID", o.skuID);
            d.put("skuName", o.skuName);
            d.put("skuDesc", o.skuDesc);
            d.put("payPrice", o.payPrice);
            d.put("skuDurationDay", o.skuDurationDay);
            d.put("createDateTick", o.createDateTick);
            d.put("payUUID", o.orderID);
            d.put("payType", o.payType);
            d.put("payStatus", o.payStatus);
            d.put("skuStartDateTick", o.skuStartDateTick);
            d.put("skuEndDateTick", o.skuEndDateTick);
            list.add(d);
        }
        return ok(list);
    }

    private Object queryNewVersion(JsonObject in) {
        List<Map<String, Object>> newer = new ArrayList<>();
        String current = String.valueOf(str(in, "appVersion"));
        for (Map<String, Object> v : versions) {
            if (compareVersions(String.valueOf(v.get("version")), current) > 0) newer.add(v);
        }
        return ok(newer);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", 0);
        r.put("data", data);
        return r;
    }

    private static Map<String, Object> error(int code, String msg) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("err_code", code);
        e.put("err_msg", msg);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", 1);
        r.put("error", e);
        return r;
    }
}
