/*
 * Drives the service edit form. After binding it fills the modeltype drop-down from the ModelType
 * enum. When modeltype changes, the llmtype field is shown only for the LLM value. After an audit
 * or unaudit it tells DataManager that service-instance data changed, as the instance form plugin
 * does.
 */
package kd.ai.aicc.plugin;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.ai.aicc.core.DataManager;
import kd.ai.aicc.core.domain.enuz.ModelType;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.Audit;
import kd.bos.entity.operate.UnAudit;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.ComboItem;
import kd.bos.form.plugin.AbstractFormPlugin;

public class ServiceEditPlugin extends AbstractFormPlugin {

    private static String modelTypeControl = "modeltype";

    private static String llmTypeControl = "llmtype";

    @Override
    public void afterBindData(EventObject e) {
        ComboEdit modelTypeCombo = this.getView().getControl(modelTypeControl);
        // If the form has no modeltype control, this check skips filling the items.
        if (modelTypeCombo != null){
            modelTypeCombo.setComboItems(createModelTypeComboItem());
        }
    }

    /**
     * The caption comes from getName() and the value from getValue(). Each item also gets its
     * position as id, so the first constant gets "0", the second "1", and so on in declaration
     * order.
     */
    public static List<ComboItem> createModelTypeComboItem() {
        ModelType[] values = ModelType.values();
        final List<ComboItem> list = new ArrayList<ComboItem>(values.length);
        int i = 0;
        for (ModelType modelType : values) {
            ComboItem comboItem = new ComboItem();
            comboItem.setCaption(new LocaleString(modelType.getName()));
            comboItem.setValue(modelType.getValue());
            comboItem.setId(i + "");
            list.add(comboItem);
            i++;
        }
        return list;
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        // Only a change to modeltype matters. The first entry of the change set is compared with
        // ModelType.LLM's value. For example, switching to LLM shows llmtype and any other value
        // hides it. Visibility is set here only, on change events, and not when the form loads.
        super.propertyChanged(e);
        //判断改变字段
        if (e.getProperty().getName().equals(modelTypeControl)) {
            //只要是他就显示大模型，否则就隐藏
            this.getView().setVisible(ModelType.LLM.getValue().equals(e.getChangeSet()[0].getNewValue()), llmTypeControl);
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        super.afterDoOperation(afterDoOperationEventArgs);
        // This is the same notification as in InstanceEditPlugin.
        if (afterDoOperationEventArgs.getSource() instanceof Audit || afterDoOperationEventArgs.getSource() instanceof UnAudit) {
            DataManager.getInstance().serviceInstanceDataChanged();
        }

    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        if (args.getSource() instanceof Audit) {
        }
    }
}
