/*
 * Controls the initialize operation of the config bill according to deployment type. Private-cloud
 * and public-cloud-server deployments have no initialization: during binding the form shows a
 * message and closes, and any initialize request is cancelled. On other deployments, a successful
 * initialize copies the tenantId variable from the operation's options into tenantid, sets status
 * to C, and then runs save.
 */
package kd.ai.aicc.plugin;

import java.util.EventObject;

import kd.ai.aicc.core.DeployMethod;
import kd.ai.aicc.core.Utils;
import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.operate.FormOperate;

public class AiccConfigBillPlugin extends AbstractBillPlugIn {
    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        FormOperate formOperate = (FormOperate) args.getSource();
        DeployMethod deployMethod = Utils.checkLicenseType();
        // Only the initialize operation is checked; every other operation passes through
        // unchanged.
        if (formOperate.getOperateKey().equals("initialize")) {
            if (DeployMethod.PRIVATE_CLOUND == deployMethod) {
                getView().showMessage(ResManager.loadKDString("私有云租户无需初始化", "AiccConfigBillPlugin_0", "ai-aicc-plugin"));
                args.setCancel(true);
            }
            if (DeployMethod.PUBLIC_CLOUND_SERVER == deployMethod) {
                getView().showMessage(ResManager.loadKDString("sass服务端无需初始化", "AiccConfigBillPlugin_1", "ai-aicc-plugin"));
                args.setCancel(true);
            }
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        FormOperate formOperate = (FormOperate) afterDoOperationEventArgs.getSource();
        if (formOperate.getOperateKey().equals("initialize") && afterDoOperationEventArgs.getOperationResult().isSuccess()) {
            OperateOption operateOption = formOperate.getOption();
            // Long.valueOf throws NumberFormatException if the operation left tenantId unset or
            // not numeric.
            getModel().setValue("tenantid",Long.valueOf(operateOption.getVariableValue("tenantId")));
            getModel().setValue("status","C");
            // Saving last persists the tenant id and status set just above.
            getView().invokeOperation("save");
        }
    }

    @Override
    public void beforeBindData(EventObject e) {
        DeployMethod deployMethod = Utils.checkLicenseType();
        // Closing here means deployments that cannot initialize never work with this bill.
        if(DeployMethod.PRIVATE_CLOUND == deployMethod){
            getView().showMessage(ResManager.loadKDString("私有云租户无需初始化", "AiccConfigBillPlugin_0", "ai-aicc-plugin"));
            getView().close();
            return;
        }
        if(DeployMethod.PUBLIC_CLOUND_SERVER == deployMethod){
            getView().showMessage(ResManager.loadKDString("sass服务端无需初始化", "AiccConfigBillPlugin_1", "ai-aicc-plugin"));
            getView().close();
            return;
        }
    }
}
