/*
 * Turns a response map of service types and services into platform records and replaces the stored
 * ones in one transaction. The input holds a "data" map with "serviceTypes" and "services" lists,
 * and each entry is copied field by field into a new aicc_servicetype or aicc_service object. Both
 * lists are fully built before any database work starts. DataManager is told the service instance
 * data changed only after both saves succeed; any failure inside the transaction is logged, marked
 * for rollback and rethrown.
 */
package kd.ai.aicc.plugin.common;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.ai.aicc.core.DataManager;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class AiccServiceDataHelper {
    private static final Log logger = LogFactory.getLog(AiccServiceDataHelper.class);

    @SuppressWarnings("unchecked")
    public static void SaveAiccService(Map<String, Object> result){
        Map<String, Object> response = (Map<String, Object>) result.get("data");
        List<Map<String, Object>> services = (List<Map<String, Object>>) response.get("services");
        List<Map<String, Object>> serviceTypes = (List<Map<String, Object>>) response.get("serviceTypes");


        // Lists are sized to the input counts; an empty input list gives an empty save array, and
        // its save still runs.
        List<DynamicObject> serviceTypeDynamicObjects = new ArrayList<>(serviceTypes.size());
        List<DynamicObject> serviceDynamicObjects = new ArrayList<>(services.size());


        for (int i = 0; i < serviceTypes.size(); i++) {
            DynamicObject obj = BusinessDataServiceHelper.newDynamicObject("aicc_servicetype");
            obj.set("id",serviceTypes.get(i).get("id"));
            obj.set("number",serviceTypes.get(i).get("number"));
            obj.set("name",serviceTypes.get(i).get("name"));
            // Service types always get creator 1, status "A" and enabled; only id, number and name
            // come from the input.
            obj.set("creator",1);
            obj.set("status","A");
            obj.set("enable",1);
            serviceTypeDynamicObjects.add(obj);
        }
        for (int i = 0; i < services.size(); i++) {
            DynamicObject obj = BusinessDataServiceHelper.newDynamicObject("aicc_service");
            obj.set("id",services.get(i).get("id"));
            obj.set("number",services.get(i).get("number"));
            obj.set("name",services.get(i).get("name"));
            // masterid reuses the incoming id, so for every saved service masterid equals id.
            obj.set("masterid",services.get(i).get("id"));
            try {
                // The text must match yyyy-MM-dd HH:mm:ss; a value without seconds, for example,
                // fails to parse, and the record is stamped with the current time instead.
                obj.set("createtime",DateUtil.StrConvertToDate(services.get(i).get("createtime").toString()));
            } catch (ParseException e) {
                obj.set("createtime",new Date());
            }
            obj.set("supportstream",services.get(i).get("supportstream"));
            obj.set("group",services.get(i).get("group"));
            obj.set("requestsample",services.get(i).get("requestsample"));
            obj.set("requestsample_tag",services.get(i).get("requestsample_tag"));
            obj.set("responsesample",services.get(i).get("responsesample"));
            obj.set("responsesample_tag",services.get(i).get("responsesample_tag"));
            obj.set("version",services.get(i).get("version"));
            obj.set("desc",services.get(i).get("desc"));
            obj.set("creator",1);
            obj.set("status",services.get(i).get("status"));
            obj.set("enable",1);
            serviceDynamicObjects.add(obj);
        }
        // 在独立事务中先清空再整体保存，失败时回滚
        try (TXHandle h = TX.requiresNew()) {
            try {
                // Deletes run before the saves inside the same new transaction, so a failing save
                // rolls the deletes back too and the earlier rows remain.
                DeleteServiceHelper.delete("aicc_servicetype", null);
                DeleteServiceHelper.delete("aicc_service", null);
                SaveServiceHelper.save(serviceTypeDynamicObjects.toArray(new DynamicObject[serviceTypeDynamicObjects.size()]));
                SaveServiceHelper.save(serviceDynamicObjects.toArray(new DynamicObject[serviceDynamicObjects.size()]));
                DataManager.getInstance().serviceInstanceDataChanged();
                logger.info("更新算法服务成功");
            } catch (Exception ex) {
                logger.error("更新算法服务异常:", ex);
                h.markRollback();
                // Rethrowing after markRollback lets the caller see the failure; leaving the
                // try-with-resources closes the handle and ends the transaction.
                throw ex;
            }
        }
    }
}
