// Plain stand-in of the host platform: the current request's tenant, from the settings tenant.id, tenant.name and account.id.
package kd.bos.context;

import kd.bos.tenant.TenantInfo;

public class RequestContext {
    private static final RequestContext CURRENT = new RequestContext();

    public static RequestContext get() {
        return CURRENT;
    }

    public String getTenantId() {
        return System.getProperty("tenant.id", "tenant-local");
    }

    public String getAccountId() {
        return System.getProperty("account.id", "account-local");
    }

    public TenantInfo getTenantInfo() {
        return new TenantInfo(getTenantId(), System.getProperty("tenant.name", getTenantId()));
    }
}
