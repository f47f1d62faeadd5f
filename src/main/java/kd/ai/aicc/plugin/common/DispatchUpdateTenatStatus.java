/*
 * Runs as a scheduled task and, only when the deployment is detected as a public cloud client,
 * reports to the remote server whether this tenant still holds the "AICC" license group. It reads
 * the first aicc_config row with status "C" for the server URL, keys and tenant id, and builds a
 * Config from them. It then posts a JSON body with tenantId and enable set to 1 or 0 through
 * Utils.api2PostRequest. Any other deployment type does nothing.
 */
package kd.ai.aicc.plugin.common;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import kd.ai.aicc.core.DeployMethod;
import kd.ai.aicc.core.Utils;
import kd.ai.aicc.core.domain.Config;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.schedule.executor.AbstractTask;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.license.LicenseServiceHelper;

public class DispatchUpdateTenatStatus extends AbstractTask {

    private static final Log logger = LogFactory.getLog(DispatchUpdateTenatStatus.class);

    @Override
    public void execute(RequestContext requestContext, Map<String, Object> map) throws KDException {

        DeployMethod deployMethod = Utils.checkLicenseType();

        // 部署方式为sass客户端
        if (DeployMethod.PUBLIC_CLOUND_CLIENT == deployMethod) {
            //更新该租户状态
           updateTenatStatus();
        }

    }

    public void updateTenatStatus() {

        DynamicObjectCollection dynamicObjects = QueryServiceHelper.query("aicc_config", "publiccloudserverurl,secretkey,usersecretkey,tenantid", new QFilter[]{new QFilter("status", "=", "C")});
        // With no configured row nothing is sent; with several rows only the first is used.
        if (dynamicObjects.size() > 0) {
            Config config = new Config();
            config.setPublicCloudServerUrl(dynamicObjects.get(0).getString("publiccloudserverurl"));
            config.setSecretKey(dynamicObjects.get(0).getString("secretkey"));
            config.setProxyUserSecretKey(dynamicObjects.get(0).getString("usersecretkey"));
            String url = "/kapi/v2/aicc/updateTenantStatus";
            Map<String, Object> body = new HashMap<>();
            body.put("tenantId", dynamicObjects.get(0).getLong("tenantid"));

            // enable is 1 when the license group reports a license and 0 otherwise, so each run
            // sends the current state whichever way it last changed.
            Boolean hasLicense = LicenseServiceHelper.checkPerformGroup("AICC").getHasLicense();
            if (hasLicense) {
                logger.info("此sass调用方许可有效，向sass服务端更新许可状态");
                body.put("enable", 1);
            } else {
                logger.info("此sass调用方许可已失效，向sass服务端更新许可状态");
                body.put("enable", 0);
            }

            String requestBodyStr = JSON.toJSONString(body);
            Map<String, Object> result = Utils.api2PostRequest(config, url, requestBodyStr);
            // errorCode is compared with the string "0"; any other value, including a missing one,
            // is only logged and the task still ends normally.
            if (!"0".equals(result.get("errorCode"))) {
                logger.error("更新sass服务端租户许可状态");
            }
        }
    }
}
