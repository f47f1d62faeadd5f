/*
 * For SaaS-client deployments, hides the submit, audit and save buttons and opens the bill in view
 * status, so the service record cannot be edited; other deployment types are left unchanged.
 */
package kd.ai.aicc.plugin;

import java.util.EventObject;

import kd.ai.aicc.core.DeployMethod;
import kd.ai.aicc.core.Utils;
import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.bill.OperationStatus;

public class AiccServiceBillPlugin extends AbstractBillPlugIn {

    @Override
    public void beforeBindData(EventObject e) {

        if (DeployMethod.PUBLIC_CLOUND_CLIENT == Utils.checkLicenseType()) {
            this.getView().setVisible(Boolean.FALSE, "bar_submit");
            this.getView().setVisible(Boolean.FALSE, "bar_audit");
            this.getView().setVisible(Boolean.FALSE, "bar_save");
            this.getView().setStatus(OperationStatus.VIEW);
        }

    }


}
