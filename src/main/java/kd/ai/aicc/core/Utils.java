package kd.ai.aicc.core;

import com.alibaba.fastjson.JSON;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import kd.ai.aicc.core.domain.Config;
import kd.bos.context.RequestContext;

public class Utils {
    /** The setting that names the deployment this install is licensed as. */
    public static final String DEPLOY_METHOD_SETTING = "aicc.deploymethod";

    /**
     * The deployment this install is licensed as; private cloud when the setting is not given.
     */
    public static DeployMethod checkLicenseType() {
        return DeployMethod.valueOf(System.getProperty(DEPLOY_METHOD_SETTING, DeployMethod.PRIVATE_CLOUND.name()));
    }

    public static String getTenantID() {
        return RequestContext.get().getTenantId();
    }

    public static String getProdInstCode() {
        return RequestContext.get().getAccountId();
    }

    /**
     * Posts the JSON body to the SaaS server with both keys of the config and returns its JSON
     * answer. A server that cannot be reached or answers no JSON gives errorCode "-1" and why.
     */
    public static Map<String, Object> api2PostRequest(Config config, String path, String jsonBody) {
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(config.getPublicCloudServerUrl() + path))
                    .timeout(Duration.ofSeconds(30))
                    .header("Content-Type", "application/json")
                    .header("secretkey", config.getSecretKey())
                    .header("usersecretkey", config.getProxyUserSecretKey())
                    .POST(HttpRequest.BodyPublishers.ofString(jsonBody))
                    .build();
            HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
            return JSON.parseObject(response.body());
        } catch (Exception e) {
            Map<String, Object> error = new HashMap<>();
            error.put("errorCode", "-1");
            error.put("message", "SaaS server not reachable: " + e);
            return error;
        }
    }
}
