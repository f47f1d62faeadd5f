/*
 * Fits the algorithm-service list to the licensed deployment mode and adds two toolbar actions.
 * Before binding, the license type decides which toolbar items are hidden or disabled. Clicking
 * "syncservice" reads the first audited configuration row, posts an empty JSON body to the remote
 * getAllService endpoint and saves the services that come back. Clicking "setcentermodel" reads
 * the one selected service straight from the aidb database, checks it with checkAiccService and
 * passes its number to a business service. After an audit or unaudit, the enable flag of each row
 * that succeeded is set to match.
 */
package kd.ai.aicc.plugin;

import com.alibaba.fastjson.JSON;

import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.ai.aicc.core.DeployMethod;
import kd.ai.aicc.core.Utils;
import kd.ai.aicc.core.domain.Config;
import kd.ai.aicc.plugin.common.AiccServiceDataHelper;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.BillList;
import kd.bos.list.IListView;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class AiccServiceListPlugin extends AbstractListPlugin {
    @Override
    public void beforeBindData(EventObject e) {
        // The license is read on every bind. PRIVATE_CLOUND and PUBLIC_CLOUND_SERVER only lose the
        // sync button. PUBLIC_CLOUND_CLIENT loses five toolbar items and has three buttons
        // disabled. Any other deployment value leaves every control as it is.
        DeployMethod deployMethod = Utils.checkLicenseType();
        if(DeployMethod.PRIVATE_CLOUND == deployMethod || DeployMethod.PUBLIC_CLOUND_SERVER == deployMethod){
            // 若 License 为私有云或公有云服务端则隐藏按钮“同步算法服务”
            this.getView().setVisible(Boolean.FALSE, "syncservice");
        }
        if(DeployMethod.PUBLIC_CLOUND_CLIENT == deployMethod){
            this.getView().setVisible(Boolean.FALSE, "tblnew");
            this.getView().setVisible(Boolean.FALSE, "tbldel");
            this.getView().setVisible(Boolean.FALSE, "tblsubmit");
            this.getView().setVisible(Boolean.FALSE, "tblaudit");
            this.getView().setVisible(Boolean.FALSE, "tbldisable");
            this.getView().setEnable(Boolean.FALSE, "btnnew");
            this.getView().setEnable(Boolean.FALSE, "btnedit");
            this.getView().setEnable(Boolean.FALSE, "btndel");
        }
    }

    @Override
    public void itemClick(ItemClickEvent evt) {
        // The base handler runs first, so the item clicks the framework already handles keep
        // working.
        super.itemClick(evt);
        if(StringUtils.equals("syncservice", evt.getItemKey())){
            // The license is checked again at click time instead of relying only on the hidden
            // button. Only a client or an unmatched deployment goes on to the remote call.
            DeployMethod deployMethod = Utils.checkLicenseType();
            if(DeployMethod.PRIVATE_CLOUND == deployMethod){
                this.getView().showMessage(ResManager.loadKDString("私有云租户无需同步算法服务", "AiccServiceListPlugin_0", "ai-aicc-plugin"));
                return;
            }
            if(DeployMethod.PUBLIC_CLOUND_SERVER == deployMethod){
                this.getView().showMessage(ResManager.loadKDString("sass服务端无需同步算法服务", "AiccServiceListPlugin_1", "ai-aicc-plugin"));
                return;
            }
            Config config = new Config();
            // Only configuration rows with status "C" count. If there are several, the first row
            // returned supplies the URL and both keys. If there are none, the user is told to
            // initialize first and no request is sent.
            DynamicObjectCollection dynamicObjects = QueryServiceHelper.query("aicc_config","publiccloudserverurl,secretkey,usersecretkey",new QFilter[]{
                    new QFilter("status","=","C")
            });
            if(dynamicObjects.size() == 0){
                this.getView().showErrorNotification(ResManager.loadKDString("请先到首页进行初始化信息。", "AiccServiceListPlugin_2", "ai-aicc-plugin"));
                return;
            }
            config.setPublicCloudServerUrl(dynamicObjects.get(0).getString("publiccloudserverurl"));
            config.setSecretKey(dynamicObjects.get(0).getString("secretkey"));
            config.setProxyUserSecretKey(dynamicObjects.get(0).getString("usersecretkey"));
            //调用sass端接口/getAllService获取数据
            String url = "/kapi/v2/aicc/getAllService";
            // The body is an empty map, so the endpoint receives the JSON "{}".
            Map<String,String> body = new HashMap<>();
            String requestBodyStr = JSON.toJSONString(body);
            // The result map is read for "errorCode" and "message".
            Map<String, Object> result = Utils.api2PostRequest(config,url,requestBodyStr);
            // Success needs the string "0". A numeric 0 in errorCode is not equal to "0", so it
            // takes the failure branch.
            if("0".equals(result.get("errorCode"))){
                // The whole result map goes to the helper for saving. The list is refreshed
                // afterwards so the synced rows appear.
                AiccServiceDataHelper.SaveAiccService(result);
                this.getView().showSuccessNotification(ResManager.loadKDString("同步数据成功","AiccServiceListPlugin_3", "ai-aicc-plugin"));
                ((IListView)this.getView()).refresh();
            }else{
                // If the result has no message, string concatenation appends "null" to the failure
                // text.
                this.getView().showErrorNotification(ResManager.loadKDString("同步数据失败，失败原因:","AiccServiceListPlugin_4", "ai-aicc-plugin") + result.get("message"));
            }
        } else if (StringUtils.equals("setcentermodel", evt.getItemKey())) {
            BillList billList = this.getControl("billlistap");
            ListSelectedRowCollection selectedRows = billList.getSelectedRows();
            Object[] primaryKeyValues = selectedRows.getPrimaryKeyValues();
            // Exactly one row must be selected. Both zero rows and several rows get the same tip.
            if (primaryKeyValues.length != 1) {
                this.getView().showTipNotification(ResManager.loadKDString("请选择一条数据进行设置。", "AiccServiceListPlugin_5", "ai-aicc-plugin"));
                return;
            }
            // The cast unboxes the key, so the list's primary key must be a Long or a
            // ClassCastException is thrown.
            long fid = (long) primaryKeyValues[0];

            // The columns fill the array in order: index 0 is the number, 1 the enable flag, 2 the
            // status, 3 the name and 4 the model type.
            String getAiccServiceInfoSql = "select fnumber, fenable, fstatus, fname, fmodeltype from t_aicc_service where fid=? ";
            String[] aiccServiceInfos = DB.query(DBRoute.of("aidb"), getAiccServiceInfoSql, new Object[]{fid},
                    resultSet -> {
                        // When no row matches the id, the array is returned with all five entries
                        // still null.
                        String[] strings = new String[5];
                        if (resultSet.next()) {
                            strings[0] = resultSet.getString(1);
                            strings[1] = resultSet.getString(2);
                            strings[2] = resultSet.getString(3);
                            strings[3] = resultSet.getString(4);
                            strings[4] = resultSet.getString(5);
                        }
                        return strings;
                    });

            // A true result means a message has already been shown, so the handler just stops.
            if (checkAiccService(aiccServiceInfos, fid)) {
                return;
            }

            // Index 0, the service number, is sent to GaiPromptService.syncCenterService in the
            // ai/gai app. The success tip is shown as soon as the call returns.
            DispatchServiceHelper.invokeBizService("ai", "gai", "GaiPromptService", "syncCenterService", aiccServiceInfos[0]);
            this.getView().showSuccessNotification(ResManager.loadKDString("设置成功。", "AiccServiceListPlugin_8", "ai-aicc-plugin"));
        }
    }

    /**
     * 检查 AICC 服务是否可用。
     * 如果满足以下任一条件，则表示服务无法提供，需要进行检查：
     * 1. 算法服务的模型类型不是 "LLM"
     * 2. 算法服务未启用（启用状态不是 "1"）或未审核（状态不是 "C"）
     * 3. 算法服务没有配置服务实例或服务实例不可用
     * 如果所有条件都满足且服务实例数大于或等于 1，则服务可用返回 false，否则返回 true。
     *
     * @param aiccServiceInfos AICC 算法服务信息，包含编号、模型类型、启用状态等信息
     * @param fid AICC 算法服务的 ID
     * @return true 表示服务不可用，false 表示服务可用
     */
    private boolean checkAiccService(String[] aiccServiceInfos, long fid) {
        // The checks run in order: model type, then enable flag and status, then instance count.
        // The first check that fails shows its own message and returns true.
        if (!StringUtils.equals(aiccServiceInfos[4], "LLM")) {
            this.getView().showTipNotification(ResManager.loadKDString("只能选择模型类型为“LLM”的算法服务。", "AiccServiceListPlugin_9", "ai-aicc-plugin"));
            return true;
        }

        // Both enable "1" and status "C" are needed. If either one differs, control drops to the
        // else branch.
        if (StringUtils.equals(aiccServiceInfos[1], "1") && StringUtils.equals(aiccServiceInfos[2], "C")) {
            // Only instances of this service that are themselves audited and enabled are counted.
            String getServiceInstanceCountSql = "select count(1) from t_aicc_instance where fserviceid =? and fstatus = 'C' and fenable='1'";
            int instanceServiceCount = DB.query(DBRoute.of("aidb"), getServiceInstanceCountSql, new Object[]{fid}, resultSet -> {
                // An aggregate count with no GROUP BY always returns one row, so next() is called
                // once and not tested.
                resultSet.next();
                return resultSet.getInt(1);
            });
            // A count of 0 blocks the action, for example a service whose only instance is
            // disabled.
            if (instanceServiceCount < 1) {
                this.getView().showMessage(ResManager.loadKDString("该算法服务未配置服务实例或服务实例不可用，请前往【AI能力中心】-【服务实例】中进行检查。", "AiccServiceListPlugin_7", "ai-aicc-plugin"));
                return true;
            }
            return false;
        } else {
            this.getView().showTipNotification(ResManager.loadKDString("只能选择”可用“或”已审核“的算法服务。", "AiccServiceListPlugin_6", "ai-aicc-plugin"));
            return true;
        }
    }



    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        // The source is cast to FormOperate so its operation key can be compared.
        FormOperate formOperate = (FormOperate) afterDoOperationEventArgs.getSource();
        if(formOperate.getOperateKey().equals("audit") || formOperate.getOperateKey().equals("unaudit")){
            // Only rows that succeeded are loaded, as full aicc_service objects, so rows that
            // failed the operation keep their enable value.
            List<Object> successPkIds = afterDoOperationEventArgs.getOperationResult().getSuccessPkIds();
            MainEntityType mainEntityType = EntityMetadataCache.getDataEntityType("aicc_service");
            DynamicObject[] dynamicObjects = BusinessDataServiceHelper.load(successPkIds.toArray(), mainEntityType);
            // Audit sets enable to 1 and unaudit sets it to 0. For example, auditing three rows
            // where one fails enables just the other two.
            if(formOperate.getOperateKey().equals("audit")){
                for (int i = 0; i < dynamicObjects.length; i++) {
                    dynamicObjects[i].set("enable",1);
                }
            }else{
                for (int i = 0; i < dynamicObjects.length; i++) {
                    dynamicObjects[i].set("enable",0);
                }
            }
            // All loaded objects are saved in one call. If nothing succeeded, the array is empty.
            SaveServiceHelper.save(dynamicObjects);
        }
    }


}
