/*
 * Blocks SaaS-client deployments from the service-instance list, and keeps each instance's enable
 * flag in step with auditing. beforeBindData shows a message and closes the view when the license
 * type is PUBLIC_CLOUND_CLIENT. After an audit or unaudit, afterDoOperation reloads the
 * aicc_instance records that succeeded, sets enable to 1 or 0, and saves them.
 */
package kd.ai.aicc.plugin;

import java.util.EventObject;
import java.util.List;

import kd.ai.aicc.core.DeployMethod;
import kd.ai.aicc.core.Utils;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.operate.FormOperate;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class AiccInstaceListPlugin extends AbstractListPlugin {

    @Override
    public void beforeBindData(EventObject e) {
        DeployMethod deployMethod = Utils.checkLicenseType();
        // sass的调用方 不能查看服务实例
        if (DeployMethod.PUBLIC_CLOUND_CLIENT == deployMethod) {
            this.getView().showMessage(ResManager.loadKDString("sass调用方无法查看服务实例。",
                    "AiccInstaceListPlugin_0", "ai-aicc-plugin"));
            this.getView().close();
            return;
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {

        FormOperate formOperate = (FormOperate) afterDoOperationEventArgs.getSource();

        if (formOperate.getOperateKey().equals("audit")
                || formOperate.getOperateKey().equals("unaudit")) {

            // Only records the operation reports as successful are changed, so a failed audit
            // leaves enable as it was.
            List<Object> successPkIds = afterDoOperationEventArgs.getOperationResult().getSuccessPkIds();
            MainEntityType mainEntityType = EntityMetadataCache.getDataEntityType("aicc_instance");

            DynamicObject[] dynamicObjects = BusinessDataServiceHelper.load(successPkIds.toArray(), mainEntityType);

            if (formOperate.getOperateKey().equals("audit")) {
                for (int i = 0; i < dynamicObjects.length; i++) {
                    // Audit sets enable to 1 and unaudit sets it to 0.
                    dynamicObjects[i].set("enable", 1);
                }
            } else {
                for (int i = 0; i < dynamicObjects.length; i++) {
                    dynamicObjects[i].set("enable", 0);
                }
            }

            // The reloaded objects are saved as a separate step after the operation has finished.
            SaveServiceHelper.save(dynamicObjects);
        }

    }
}
