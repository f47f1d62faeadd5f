/*
 * When an audit or unaudit finishes on the service-instance form, tells the shared DataManager
 * instance that service-instance data changed. Other operations only get the base handling.
 */
package kd.ai.aicc.plugin;

import kd.ai.aicc.core.DataManager;
import kd.bos.entity.operate.Audit;
import kd.bos.entity.operate.UnAudit;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.plugin.AbstractFormPlugin;

public class InstanceEditPlugin extends AbstractFormPlugin {
    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        // The base handling runs before the check, so the notification is added on top of the
        // default behaviour.
        super.afterDoOperation(afterDoOperationEventArgs);
        if (afterDoOperationEventArgs.getSource() instanceof Audit || afterDoOperationEventArgs.getSource() instanceof UnAudit) {
            DataManager.getInstance().serviceInstanceDataChanged();
        }
    }
}
