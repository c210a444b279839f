/*
 * 替身：腾讯位置服务 IP 定位接口（GET /ws/location/v1/ip?ip=…&key=…）的本地替身服务，外网不可达时使用。
 * 按同目录 ip-ranges.csv 的 IP 段查找所给 IP，以腾讯接口的 JSON 形式作答；不在表中或缺少 key 时返回非零 status。
 * 启动：java -cp stubs/target/classes stubs.qqlbs.IpLocationServer 端口
 */
package stubs.qqlbs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * 腾讯位置服务IP定位替身
 */
public class IpLocationServer {

    /**
     * 接口路径
     */
    public static final String PATH = "/ws/location/v1/ip";

    private static final List<String[]> RANGES = loadRanges();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    /**
     * 在回环地址的指定端口启动（0 为任选空闲端口）
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, IpLocationServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        // A missing ip makes find return null, so the reply has status 375. The Tencent service
        // instead locates the requesting address when ip is left out.
        String ip = query.get("ip");
        String[] row = find(ip);
        String json;
        // Any non-blank key passes here, while the Tencent service checks that the key is one it
        // issued.
        if (query.get("key") == null || query.get("key").isBlank()) {
            json = "{\"status\":311,\"message\":\"key格式错误\"}";
        } else if (row == null) {
            json = "{\"status\":375,\"message\":\"无法定位该IP\"}";
        } else {
            json = String.format("{\"status\":0,\"message\":\"Success\",\"result\":{\"ip\":\"%s\","
                            + "\"location\":{\"lat\":%s,\"lng\":%s},\"ad_info\":{\"nation\":\"%s\",\"province\":\"%s\","
                            + "\"city\":\"%s\",\"district\":\"%s\",\"adcode\":%s}}}",
                            ip, row[2], row[3], row[4], row[5], row[6], row[7], row[8]);
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> map = new HashMap<>(8);
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static String[] find(String ip) {
        long value = toLong(ip);
        for (String[] row : RANGES) {
            if (value >= toLong(row[0]) && value <= toLong(row[1])) {
                return row;
            }
        }
        return null;
    }

    /**
     * IPv4 转数值，不是IPv4时返回-1
     */
    private static long toLong(String ip) {
        String[] parts = ip == null ? new String[0] : ip.split("\\.");
        if (parts.length != 4) {
            return -1;
        }
        long value = 0;
        try {
            for (String part : parts) {
                int n = Integer.parseInt(part);
                if (n < 0 || n > 255) {
                    return -1;
                }
                value = value << 8 | n;
            }
        } catch (NumberFormatException e) {
            return -1;
        }
        return value;
    }

    private static List<String[]> loadRanges() {
        List<String[]> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                        IpLocationServer.class.getResourceAsStream("ip-ranges.csv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    list.add(line.split(",", -1));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("读取 ip-ranges.csv 失败", e);
        }
        return list;
    }
}
