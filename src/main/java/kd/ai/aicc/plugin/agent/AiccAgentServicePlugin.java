/*
 * Backs a form where a user picks a language model for an agent service. When the form is opened
 * with an "id" custom parameter, it replaces itself with the matching aicc_agent_service bill. On
 * binding, it fills the "llm" drop-down from a remote list of models. Before a change to that
 * drop-down is posted, it rejects any model whose value is not the number of a configured service
 * instance.
 */
package kd.ai.aicc.plugin.agent;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.ai.aicc.core.service.AiccService;
import kd.bos.base.AbstractBasePlugIn;
import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.ShowType;
import kd.bos.form.events.BeforeFieldPostBackEvent;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.ComboItem;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.util.StringUtils;

public class AiccAgentServicePlugin extends AbstractBasePlugIn {

    private String language_model = "llm";
    private String agent_service_form = "aicc_agent_service";

    @Override
    public void afterCreateNewData(EventObject e) {
        FormShowParameter showParameter = this.getView().getFormShowParameter();
        String id = (String)showParameter.getCustomParam("id");
        BillShowParameter bsp = new BillShowParameter();
        bsp.setFormId(agent_service_form);
        // The parameter is always built, but the bill is shown only when the id is non-empty, so a
        // plain new record stays on this form.
        bsp.setPkId(id);
        //设置在当前界面打开
        bsp.getOpenStyle().setShowType(ShowType.InCurrentForm);
        if (StringUtils.isNotEmpty(id)) {
            this.getView().showForm(bsp);
        }
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        //获取所有LLM模型
        Map<String, String> listItems =  (Map<String, String>)DispatchServiceHelper.invokeBizService("ai", "gai", "GaiLLMUtilService", "getAllLLMs");
        List<ComboItem> list = new ArrayList<>(listItems.size());
        for (Map.Entry<String, String> entry : listItems.entrySet()) {
            ComboItem comboItem = new ComboItem();
            comboItem.setCaption(new LocaleString(entry.getKey()));
            comboItem.setValue(entry.getValue());
            list.add(comboItem);
        }
        ComboEdit languageModel = this.getView().getControl(language_model);
        languageModel.setComboItems(list);
    }

    @Override
    public void beforeFieldPostBack(BeforeFieldPostBackEvent e) {
        super.beforeFieldPostBack(e);
        String fieldName = e.getKey();
        if (language_model.equals(fieldName)) {
            String chosenModel = (String)e.getValue();
            //获取所有实例，以number为判断依据
            List<Map<String, Object>> list = AiccService.queryInstance(null, null, null);
            List<String> instanceList = new ArrayList<>(10);
            if (list != null && !list.isEmpty()) {
                for (Map<String, Object> map : list) {
                    // Instances without a service number are skipped, so they can never match a
                    // chosen model.
                    String service_number = (String)map.get("service.number");
                    if (StringUtils.isNotEmpty(service_number)) {
                        instanceList.add(service_number);
                    }
                }
            }
            // For example, with instances numbered A and B, choosing an item whose value is C
            // cancels the postback; refreshing the field first redraws it from form data the
            // cancelled change never reached.
            if (!instanceList.contains(chosenModel)) {
                //刷新
                this.getView().updateView(fieldName);
                e.setCancel(true);
                this.getView().showConfirm(ResManager.loadKDString("未配置语言模型，请进入【AI能力中心】→【服务实例】列表中配置模型API参数", "AiccAgentServicePlugin_0",
                                "ai-aicc-plugin"), MessageBoxOptions.OK);
            }
        }
    }
}
