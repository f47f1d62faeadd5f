/*
 * Adjusts the task bill form. For public-cloud client licenses it hides the tenant and instance
 * fields before binding. After binding it embeds a single-select list of aicc_task_history records
 * in the flexpanelap container. The list receives the current task id as the custom parameter
 * "taskId", the same key AiccTaskHistoryListPlugin filters on.
 */
package kd.ai.aicc.plugin;

import java.util.EventObject;

import kd.ai.aicc.core.DeployMethod;
import kd.ai.aicc.core.Utils;
import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;

public class AiccTaskBillPlugin extends AbstractBillPlugIn {

    public void beforeBindData(EventObject e) {
        DeployMethod deployMethod = Utils.checkLicenseType();
        if (DeployMethod.PUBLIC_CLOUND_CLIENT == deployMethod) {
            // 若 License 为公有云租户则隐藏租户字段
            this.getView().setVisible(Boolean.FALSE, "tenant");
            this.getView().setVisible(Boolean.FALSE, "instance");
        }
    }


    @Override
    public void afterBindData(EventObject e) {
        this.showEditionList();
    }

    private void showEditionList() {
        // This runs from afterBindData, so the model already holds the loaded bill's id when it is
        // copied into the parameter.
        final ListShowParameter parameter = new ListShowParameter();
        parameter.setBillFormId("aicc_task_history");
        parameter.setFormId("bos_list");
        parameter.getOpenStyle().setShowType(ShowType.InContainer);
        parameter.getOpenStyle().setTargetKey("flexpanelap");
        parameter.setCustomParam("taskId", this.getModel().getValue("id"));
        // 不允许多选
        parameter.setMultiSelect(false);
        this.getView().showForm(parameter);
    }


}
