// Plain stand-in of the SaaS server: registers tenants in memory, serves a service catalog, keeps each tenant's enable flag.
package saas;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

public class SaasServer {
    private final String secretKey;
    private final String userSecretKey;
    private final JSONObject catalog;
    /** Registered tenants by the id this server gave them. */
    public final Map<Long, JSONObject> tenants = new ConcurrentHashMap<>();
    private final AtomicLong nextTenantId = new AtomicLong(800001);
    private HttpServer server;

    public SaasServer(String secretKey, String userSecretKey, JSONObject catalog) {
        this.secretKey = secretKey;
        this.userSecretKey = userSecretKey;
        this.catalog = catalog;
    }

    /** Starts on the loopback port (0 for a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        handle("initializePublicAiccService", this::initialize);
        handle("getAllService", body -> answer(catalog));
        handle("updateTenantStatus", this::updateTenantStatus);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(String name, Function<JSONObject, JSONObject> action) {
        server.createContext("/kapi/v2/aicc/" + name, exchange -> {
            JSONObject answer;
            try {
                JSONObject body = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                answer = !secretKey.equals(exchange.getRequestHeaders().getFirst("secretkey"))
                        || !userSecretKey.equals(exchange.getRequestHeaders().getFirst("usersecretkey"))
                        ? error("401", "wrong secret key") : body == null ? error("400", "no body") : action.apply(body);
            } catch (RuntimeException e) {
                answer = error("400", "bad body: " + e.getMessage());
            }
            reply(exchange, answer);
        });
    }

    private JSONObject initialize(JSONObject body) {
        String tenant = body.getString("tenatId");
        if (tenant == null) {
            return error("400", "tenatId missing");
        }
        long tenantId = tenants.entrySet().stream().filter(t -> tenant.equals(t.getValue().getString("tenatId")))
                .map(Map.Entry::getKey).findFirst().orElseGet(nextTenantId::getAndIncrement);
        body.put("enable", 1);
        tenants.put(tenantId, body);
        System.out.println("tenant " + tenantId + " registered: " + body);
        JSONObject data = new JSONObject(catalog);
        data.put("tenantId", tenantId);
        return answer(data);
    }

    private JSONObject updateTenantStatus(JSONObject body) {
        JSONObject tenant = tenants.get(body.getLong("tenantId"));
        if (tenant == null || body.getInteger("enable") == null) {
            return error("404", "unknown tenant " + body.get("tenantId"));
        }
        tenant.put("enable", body.getInteger("enable"));
        System.out.println("tenant " + body.get("tenantId") + " enable " + tenant.get("enable"));
        return answer(null);
    }

    private static JSONObject answer(JSONObject data) {
        JSONObject answer = error("0", "ok");
        answer.put("data", data);
        return answer;
    }

    private static JSONObject error(String errorCode, String message) {
        JSONObject answer = new JSONObject();
        answer.put("errorCode", errorCode);
        answer.put("message", message);
        return answer;
    }

    private static void reply(HttpExchange exchange, JSONObject answer) throws IOException {
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Arguments: port, secret key, user secret key, catalog file. */
    public static void main(String[] args) throws IOException {
        JSONObject catalog = JSON.parseObject(Files.readString(Path.of(args[3])));
        int port = new SaasServer(args[1], args[2], catalog).start(Integer.parseInt(args[0]));
        System.out.println("SaaS server stand-in on http://127.0.0.1:" + port);
    }
}
