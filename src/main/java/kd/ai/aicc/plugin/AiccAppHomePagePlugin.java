/*
 * Refreshes data through DataManager on the app home page and, on private-cloud deployments, makes
 * sure a fixed tenant record exists. Before binding, it tells DataManager that service instance
 * data and tenant data changed. After new data is created, it checks the license type. If the
 * fixed id is absent from aicc_tenant, it saves a tenant built from the current tenant id and
 * product instance code, then signals a tenant change again.
 */
package kd.ai.aicc.plugin;

import java.util.EventObject;

import kd.ai.aicc.core.DataManager;
import kd.ai.aicc.core.DeployMethod;
import kd.ai.aicc.core.Utils;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class AiccAppHomePagePlugin extends AbstractFormPlugin {
    /**
     * Fixed id and number for the private-cloud tenant; the exists check on this id keeps the
     * record from being created twice.
     */
    public static final long T_ID=900000001L;
    public static final String T_NUMBER="900000001";
    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        DataManager.getInstance().serviceInstanceDataChanged();
        DataManager.getInstance().tenantDataChanged();
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        DeployMethod deployMethod = Utils.checkLicenseType();
        if (DeployMethod.PRIVATE_CLOUND == deployMethod) {
            if(!QueryServiceHelper.exists("aicc_tenant",T_ID)){
                DynamicObject t = BusinessDataServiceHelper.newDynamicObject("aicc_tenant");
                t.set("id",T_ID);
                t.set("number",T_NUMBER);
                t.set("name", ResManager.loadKDString("私有云租户","AiccAppHomePagePlugin_0","ai-aicc-plugin"));
                t.set("cqtenantid",Utils.getTenantID());
                t.set("prodinstid",Utils.getProdInstCode());
                t.set("enable","1");
                t.set("status","C");
                t.set("creator",1);
                t.set("tenanttype","private");
                SaveServiceHelper.save(new DynamicObject[]{t});
                DataManager.getInstance().tenantDataChanged();
            }
        }
    }
}
