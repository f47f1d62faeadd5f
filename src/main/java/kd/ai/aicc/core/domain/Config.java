/*
 * Holds the SaaS server's base URL and two keys. Utils.api2PostRequest appends the request path to
 * the URL and sends the keys as the secretkey and usersecretkey headers.
 */
package kd.ai.aicc.core.domain;

/**
 * Where and how a public cloud client reaches the SaaS server.
 */
public class Config {
    private String publicCloudServerUrl;
    private String secretKey;
    private String proxyUserSecretKey;

    public String getPublicCloudServerUrl() {
        return publicCloudServerUrl;
    }

    public void setPublicCloudServerUrl(String publicCloudServerUrl) {
        this.publicCloudServerUrl = publicCloudServerUrl;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getProxyUserSecretKey() {
        return proxyUserSecretKey;
    }

    public void setProxyUserSecretKey(String proxyUserSecretKey) {
        this.proxyUserSecretKey = proxyUserSecretKey;
    }
}
