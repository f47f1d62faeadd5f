/*
 * For public-cloud client licenses, replaces the new-tenant form with the configuration page. Once
 * new data is created, the current view is closed and aicc_config opens in a new main tab, on the
 * first existing config record if there is one. After an audit or unaudit of tenants, DataManager
 * is told that tenant data changed.
 */
package kd.ai.aicc.plugin;

import java.util.EventObject;

import kd.ai.aicc.core.DataManager;
import kd.ai.aicc.core.DeployMethod;
import kd.ai.aicc.core.Utils;
import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.operate.Audit;
import kd.bos.entity.operate.UnAudit;
import kd.bos.form.ShowType;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.servicehelper.QueryServiceHelper;

public class TenantListPlugin extends AbstractListPlugin {

    @Override
    public void afterCreateNewData(EventObject e) {
        DeployMethod deployMethod = Utils.checkLicenseType();
        if(DeployMethod.PUBLIC_CLOUND_CLIENT == deployMethod){
            // The current view is closed before the config form is shown, and showForm is still
            // called on this same view.
            this.getView().close();
            BillShowParameter showParameter = new BillShowParameter();
            // The query has no filter, so it returns every config id and only the first is used.
            // With no config row, no primary key is set and the form opens without one.
            DynamicObjectCollection dynamicObjects = QueryServiceHelper.query("aicc_config", "id", null);
            if(dynamicObjects.size() > 0){
                showParameter.setPkId(dynamicObjects.get(0).get("id"));
            }
            showParameter.setFormId("aicc_config");
            showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
            this.getView().showForm(showParameter);
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        super.afterDoOperation(afterDoOperationEventArgs);
        // Both audit and unaudit change which tenants count, so both trigger the tenant refresh.
        if (afterDoOperationEventArgs.getSource() instanceof Audit || afterDoOperationEventArgs.getSource() instanceof UnAudit) {
            DataManager.getInstance().tenantDataChanged();
        }

    }
}
