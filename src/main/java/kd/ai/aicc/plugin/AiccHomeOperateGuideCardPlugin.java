/*
 * Turns the operation guide card into shortcuts and hides panels by deployment type. Four controls
 * open, in a new main tab, either the config bill or the service, instance and task lists.
 * Clicking aicc_config opens the bill on the first aicc_config record found, or a new bill if none
 * exists. Any other registered key opens the list whose bill form id equals that key.
 */
package kd.ai.aicc.plugin;

import java.util.EventObject;

import kd.ai.aicc.core.DeployMethod;
import kd.ai.aicc.core.Utils;
import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.servicehelper.QueryServiceHelper;

public class AiccHomeOperateGuideCardPlugin extends AbstractFormPlugin {
    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        addClickListeners("aicc_config");
        addClickListeners("aicc_service");
        addClickListeners("aicc_instance");
        addClickListeners("aicc_task");
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        DeployMethod deployMethod =  Utils.checkLicenseType();
        // Private cloud and SaaS server hide panels 1 and 5, the public-cloud client hides panels
        // 3 and 7, and any other type keeps all panels.
        if(DeployMethod.PRIVATE_CLOUND == deployMethod || DeployMethod.PUBLIC_CLOUND_SERVER == deployMethod){
            getView().setVisible(false, "flexpanelap1");
            getView().setVisible(false, "flexpanelap5");
        }
        if(DeployMethod.PUBLIC_CLOUND_CLIENT == deployMethod){
            getView().setVisible(false, "flexpanelap3");
            getView().setVisible(false, "flexpanelap7");
        }
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Control control = (Control) evt.getSource();
        String key = control.getKey();
        if(key.equals("aicc_config")){
            BillShowParameter showParameter = new BillShowParameter();
            // The query has no filter; if several config records exist, the bill opens on the one
            // returned first.
            DynamicObjectCollection dynamicObjects = QueryServiceHelper.query("aicc_config", "id", null);
            if(dynamicObjects.size() > 0 ){
                showParameter.setPkId(dynamicObjects.get(0).get("id"));
            }
            showParameter.setFormId(key);
            showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
            getView().showForm(showParameter);
        }else {
            ListShowParameter showParameter = new ListShowParameter();
            showParameter.setBillFormId(key);
            showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
            getView().showForm(showParameter);
        }

    }
}
