// Plain stand-in of the host platform: the GAI services: getAllLLMs lists the LLM-type services, syncCenterService records the center model.
package kd.bos.servicehelper;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;

public class DispatchServiceHelper {
    private static final Log log = LogFactory.getLog(DispatchServiceHelper.class);
    /** The service number last set as center model. */
    public static String centerService;

    public static Object invokeBizService(String appId, String cloudId, String serviceName, String methodName, Object... args) {
        String call = serviceName + "." + methodName;
        if (call.equals("GaiLLMUtilService.getAllLLMs")) {
            Map<String, String> llms = new LinkedHashMap<>();
            for (DynamicObject service : QueryServiceHelper.query("aicc_service", "name,number", new QFilter[]{new QFilter("modeltype", "=", "LLM")})) {
                llms.put(service.getString("name"), service.getString("number"));
            }
            return llms;
        }
        if (call.equals("GaiPromptService.syncCenterService")) {
            centerService = (String) args[0];
            log.info("center model set to " + centerService);
            return null;
        }
        throw new UnsupportedOperationException(call);
    }
}
