package kd.ai.aicc.core;

/**
 * How this install is deployed: private cloud, the SaaS server, or a SaaS (public cloud) client.
 */
public enum DeployMethod {
    PRIVATE_CLOUND, PUBLIC_CLOUND_SERVER, PUBLIC_CLOUND_CLIENT
}
