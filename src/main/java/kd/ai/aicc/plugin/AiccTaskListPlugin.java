/*
 * Hides the instance-name and tenant-name columns of the task list when the license is a
 * public-cloud client. Every other deployment shows all columns.
 */
package kd.ai.aicc.plugin;

import java.util.EventObject;

import kd.ai.aicc.core.DeployMethod;
import kd.ai.aicc.core.Utils;
import kd.bos.list.BillList;
import kd.bos.list.plugin.AbstractListPlugin;

public class AiccTaskListPlugin extends AbstractListPlugin {

    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        DeployMethod deployMethod = Utils.checkLicenseType();
        if (DeployMethod.PUBLIC_CLOUND_CLIENT == deployMethod) {
            // 若 License 为公有云租户则隐藏租户字段
            BillList list = this.getControl("billlistap");
            list.getView().setVisible(Boolean.FALSE, "instance_name", "tenant_name");
        }
    }
}
