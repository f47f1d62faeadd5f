/*
 * Runs inside the operation's transaction: for each selected configuration record, it posts a
 * tenant initialization request to the public cloud service and keeps only the records that
 * succeeded. onPreparePropertys loads the server URL and the two keys that
 * beginOperationTransaction reads. The tenant id returned for a success is stored as an operation
 * variable, and the response is passed to AiccServiceDataHelper for saving. A failed response
 * becomes an error entry on the operation result.
 */
package kd.ai.aicc.plugin;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.ai.aicc.core.Utils;
import kd.ai.aicc.core.domain.Config;
import kd.ai.aicc.plugin.common.AiccServiceDataHelper;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.validate.ErrorLevel;
import kd.bos.entity.validate.ValidationErrorInfo;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.tenant.TenantInfo;

public class AiccInitializeOpPlugin extends AbstractOperationServicePlugIn {

    private static final Log logger = LogFactory.getLog(AiccInitializeOpPlugin.class);



    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {

        // Without these field keys the entities would not carry the values read by obj.get in
        // beginOperationTransaction.
        e.getFieldKeys().add("publiccloudserverurl");
        e.getFieldKeys().add("secretkey");
        e.getFieldKeys().add("usersecretkey");
    }

    @SuppressWarnings("unchecked")
    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {

        // 成功同步到对应实例的数据集
        List<DynamicObject> successObjs = new ArrayList<>();

        OperateOption operateOption = this.getOption();


        // 调用api 流程
        // 构造请求  Config对象代表请求 Config
        // 公有云服务器地址
        // secretKey 公有云
        // 代理用户秘钥
        // 租户id
        for (DynamicObject obj : e.getDataEntities()) {

            Config config = new Config();

            // Each of the three fields must be filled, because a null value throws on toString and
            // ends the operation.
            config.setPublicCloudServerUrl(obj.get("publiccloudserverurl").toString());
            config.setSecretKey(obj.get("secretkey").toString());
            config.setProxyUserSecretKey(obj.get("usersecretkey").toString());

            /**
             *  请求参数 租户id 实例编码 租户类型 租户名称，租户code
             */

            String url = "/kapi/v2/aicc/initializePublicAiccService";

            Map<String, String> body = new HashMap<>();

            body.put("tenatId", Utils.getTenantID());
            body.put("prodInstCode", Utils.getProdInstCode());
            body.put("tenatType", "public");

            TenantInfo tenantInfo = RequestContext.get().getTenantInfo();
            body.put("tenatName", tenantInfo.getName());
            body.put("tenatCode", tenantInfo.getId());


            String requestBodyStr = JSON.toJSONString(body);

            // The response map is read for errorCode, message and data. Success is the string "0".
            Map<String, Object> mapResult = Utils.api2PostRequest(config, url, requestBodyStr);

            // 初始化成功 才做后边的逻辑
            if ("0".equals(mapResult.get("errorCode"))) {

                logger.info("初始化调用成功，更新算法服务列表信息。");

                Map<String, Object> data = (Map<String, Object>) mapResult.get("data");
                // 成功将数据返回到数据
                operateOption.setVariableValue("tenantId", data.get("tenantId").toString());
                // 保存
                AiccServiceDataHelper.SaveAiccService(mapResult);

                successObjs.add(obj);
            } else {
                // The record's primary key ties the server's errorCode and message to the failed
                // record. Both must be present in the response, or toString throws.
                operationResult.addErrorInfo(new ValidationErrorInfo("",
                        obj.getPkValue(),
                        0,
                        0,
                        mapResult.get("errorCode").toString(),
                        "",
                        mapResult.get("message").toString(),
                        ErrorLevel.Error));

            }
        }

        // 操作执行成功的单据 才会继续执行后续的操作
        e.setDataEntities(successObjs.toArray(new DynamicObject[successObjs.size()]));
    }
}
