/*
 * Stand-in for the app's server (the user centre and assistant API on port 8380 and the web pages
 * on port 8110 of the fixed address in the code), which can't be had. It listens on 127.0.0.1
 * only, on one port for both, and answers from data.json beside it; changes live while it runs.
 * Start it with `java -cp ... server.StubServer [port] [data file]` (see README) and point the
 * app at it with the server address setting, -Dzzq.server=http://127.0.0.1:<port>.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MultipartReader;
import okio.Okio;

/**
 * Routes each JSON path to a handler through json(), which runs that handler while holding the
 * StubServer class lock and replies with HTTP 200 and the handler's JSON, so a refusal shows only
 * as an isSuccess or status field of "0" with a msg. The handlers read the paramData query
 * parameter as JSON, or other query fields, and look users up in the parsed data. A password
 * update or reset edits the user object in that parsed data. Feedback comes in as multipart: text
 * fields are kept in the comments list, while file parts are only counted and their byte sizes
 * added up. Any other path is looked up in the pages map and answered as HTML, or with 404.
 */
public class StubServer {
    private static final String RESET_PWD = "e10adc3949ba59abbe56e057f20f883e";
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final JSONObject data;
    private final JSONArray comments = new JSONArray();

    private StubServer(JSONObject data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8380,
                args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println("server stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Starts the stand-in on 127.0.0.1:port (0 for any free port) with the data of dataFile.
     */
    public static HttpServer start(int port, String dataFile) throws IOException {
        StubServer stub = new StubServer(JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)),
                StandardCharsets.UTF_8)));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ucenterv1/interface/mobileLoginApp.action", json(stub::login));
        server.createContext("/ucenterv1/interface/updatePwd.action", json(stub::updatePwd));
        server.createContext("/ucenterv1/interface/resetPwd.action", json(stub::resetPwd));
        server.createContext("/assistant/api/getServerByAreaId.action", json(stub::serverOfArea));
        server.createContext("/assistant/api/getTypeList.action", json(stub::types));
        server.createContext("/assistant/comment/addComment.action", json(stub::addComment));
        server.createContext("/", stub::page);
        server.start();
        return server;
    }

    private interface Answer {
        JSONObject answer(HttpExchange exchange) throws IOException;
    }

    private static HttpHandler json(Answer answer) {
        return exchange -> {
            JSONObject result;
            synchronized (StubServer.class) {
                result = answer.answer(exchange);
            }
            send(exchange, 200, "application/json", result.toJSONString());
        };
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + ";charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static JSONObject paramData(HttpExchange exchange) throws IOException {
        String paramData = query(exchange).get("paramData");
        return paramData == null ? new JSONObject() : JSON.parseObject(paramData);
    }

    private static JSONObject result(String key, String value, String msg) {
        JSONObject result = new JSONObject();
        result.put(key, value);
        result.put("msg", msg);
        return result;
    }

    private JSONObject user(String field, String value) {
        for (Object user : data.getJSONArray("users")) {
            if (value != null && value.equals(((JSONObject) user).getString(field))) {
                return (JSONObject) user;
            }
        }
        return null;
    }

    private JSONObject login(HttpExchange exchange) throws IOException {
        JSONObject param = paramData(exchange);
        String name = param.getString("userName");
        JSONObject user = user("user_account", name);
        if (user == null) {
            user = user("user_telephone", name);
        }
        if (user == null || !user.getString("user_pwd").equals(param.getString("userPwd"))) {
            return result("isSuccess", "0", "账号或密码错误");
        }
        JSONObject result = result("isSuccess", "1", "登录成功");
        JSONObject account = (JSONObject) user.clone();
        account.remove("user_pwd");
        result.put("user", account);
        JSONObject summary = new JSONObject();
        summary.put("user_name", user.getString("user_name"));
        summary.put("type_code", user.getString("type_code"));
        result.put("data", summary);
        return result;
    }

    private JSONObject updatePwd(HttpExchange exchange) throws IOException {
        JSONObject param = paramData(exchange);
        JSONObject user = user("user_id", param.getString("userId"));
        if (user == null || !user.getString("user_pwd").equals(param.getString("userPwd"))) {
            return result("isSuccess", "0", "原密码错误");
        }
        user.put("user_pwd", param.getString("newUserPwd"));
        return result("isSuccess", "1", "修改成功");
    }

    private JSONObject resetPwd(HttpExchange exchange) throws IOException {
        JSONObject param = paramData(exchange);
        JSONObject user = user("user_telephone", param.getString("userAccount"));
        if (user == null || !user.getString("user_name").equals(param.getString("userName"))) {
            return result("isSuccess", "0", "手机号与姓名不匹配");
        }
        user.put("user_pwd", RESET_PWD);
        return result("isSuccess", "1", "重置成功");
    }

    private JSONObject serverOfArea(HttpExchange exchange) throws IOException {
        JSONObject area = data.getJSONObject("areas").getJSONObject(String.valueOf(query(exchange).get("areaId")));
        if (area == null) {
            return result("status", "0", "该园区暂无客服");
        }
        JSONObject result = result("status", "1", "");
        result.put("data", area);
        return result;
    }

    private JSONObject types(HttpExchange exchange) {
        JSONObject result = result("status", "1", "");
        result.put("data", data.getJSONArray("types"));
        return result;
    }

    private JSONObject addComment(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        int boundary = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (!"POST".equals(exchange.getRequestMethod()) || boundary < 0) {
            return result("status", "0", "请求格式错误");
        }
        JSONObject comment = new JSONObject();
        int pictures = 0;
        long bytes = 0;
        try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(exchange.getRequestBody())),
                contentType.substring(boundary + 9))) {
            for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                String disposition = String.valueOf(part.headers().get("Content-Disposition"));
                Matcher name = NAME.matcher(disposition);
                if (!name.find()) {
                    continue;
                }
                if (disposition.contains("filename=")) {
                    pictures++;
                    bytes += part.body().readByteString().size();
                } else {
                    comment.put(name.group(1), part.body().readUtf8());
                }
            }
        }
        boolean knownType = false;
        for (Object type : data.getJSONArray("types")) {
            knownType |= ((JSONObject) type).getString("typeId").equals(comment.getString("typeId"));
        }
        if (!knownType || comment.getString("content") == null || comment.getString("content").trim().isEmpty()) {
            return result("status", "0", "反馈类型或内容有误");
        }
        comment.put("pictures", pictures);
        comment.put("pictureBytes", bytes);
        comments.add(comment);
        System.out.println("feedback kept: " + comment.toJSONString());
        return result("status", "1", "提交成功");
    }

    private void page(HttpExchange exchange) throws IOException {
        String page = data.getJSONObject("pages").getString(exchange.getRequestURI().getPath());
        if (page == null) {
            send(exchange, 404, "text/html", "<html><body>404</body></html>");
        } else {
            send(exchange, 200, "text/html", page);
        }
    }
}
