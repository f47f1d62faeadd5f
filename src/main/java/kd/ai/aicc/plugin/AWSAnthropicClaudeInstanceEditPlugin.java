/*
 * Sets the caption and help tips of the contexturl text field on an edit form according to the
 * selected service. After data binding, and whenever the service field changes, it reads the
 * service's number. When that number equals AWS_ANTHROPIC_CLAUDE_MESSAGES, the field is captioned
 * as a model ID and given tips that point to the two documentation pages. Otherwise it gets the
 * property's own display name and a generic prompt. Nothing is done when the form is shown as a
 * list.
 */
package kd.ai.aicc.plugin;

import java.util.EventObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.Tips;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.field.TextEdit;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.util.StringUtils;

public class AWSAnthropicClaudeInstanceEditPlugin extends AbstractFormPlugin {

    /**
     * Service number compared in updateFieldDisplayName; the match is exact and case-sensitive.
     */
    private static final String AWS_ANTHROPIC_CLAUDE_MESSAGES = "AWS_ANTHROPIC_CLAUDE_MESSAGES";
    private static final String KEY_SERVICE="service";
    private static final String KEY_CONTEXTURL="contexturl";
    /**
     * Both documentation addresses are put into the localized tip lines through their %s
     * placeholders.
     */
    private static final String URL_AWS_MODEL_ID_LIST = "https://docs.aws.amazon.com/zh_cn/bedrock/latest/userguide/model-ids.html#model-ids-arns";
    private static final String URL_AWS_SUPPORTED_MODEL = "https://docs.aws.amazon.com/bedrock/latest/userguide/model-parameters-anthropic-claude-messages.html#claude-messages-supported-models";
    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        updateFieldDisplayName();
    }

    private void updateFieldDisplayName() {
        // A list view has no single record to read the service from, so the field is left
        // unchanged.
        if (getView().getFormShowParameter() instanceof ListShowParameter) {
            return;
        }

        Object service = getModel().getValue(KEY_SERVICE);
        // The empty default means a missing service falls through to the generic caption and tip.
        String serviceNumber="";
        if (service != null) {
            serviceNumber=((DynamicObject)(service)).getString("number");
        }
        TextEdit textEdit = this.getControl(KEY_CONTEXTURL);
        if (StringUtils.isNotEmpty(serviceNumber) && serviceNumber.equals(AWS_ANTHROPIC_CLAUDE_MESSAGES)) {
            textEdit.setCaption(new LocaleString(ResManager.loadKDString("上下文地址(模型 ID)", "AWSAnthropicClaudeInstanceEditPlugin_0", "ai-aicc-plugin")));
            Tips tips = new Tips();
            tips.setType("text");
            StringBuilder sbTips = new StringBuilder();
            sbTips.append(ResManager.loadKDString("支持的模型列表：%s\n", "AWSAnthropicClaudeInstanceEditPlugin_1", "ai-aicc-plugin", URL_AWS_SUPPORTED_MODEL));
            sbTips.append(ResManager.loadKDString("具体的模型ID：%s\n", "AWSAnthropicClaudeInstanceEditPlugin_2", "ai-aicc-plugin", URL_AWS_MODEL_ID_LIST));
            tips.setContent(new LocaleString(sbTips.toString()));
            textEdit.addTips(tips);
        } else {
            // Takes the caption back from the field's property, so switching away from the AWS
            // service undoes the model-ID caption.
            textEdit.setCaption(textEdit.getProperty().getDisplayName());
            Tips tips = new Tips();
            tips.setType("text");
            tips.setContent(new LocaleString(ResManager.loadKDString("请填写上下文地址", "AWSAnthropicClaudeInstanceEditPlugin_3", "ai-aicc-plugin")));
            textEdit.addTips(tips);
        }


    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        super.propertyChanged(e);
        // Only a change of service can alter the caption; updateView then refreshes the view so
        // the new caption and tips are shown.
        if(e.getProperty().getName().equals(KEY_SERVICE)) {
            updateFieldDisplayName();
            getView().updateView();
        }
    }
}
