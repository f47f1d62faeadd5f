/*
 * When opened with a "taskId" custom parameter, limits the task history list to that task and
 * hides its toolbar. Without the parameter the list is unfiltered and the toolbar stays visible.
 */
package kd.ai.aicc.plugin;

import java.util.Map;

import kd.bos.form.FormShowParameter;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;

public class AiccTaskHistoryListPlugin extends AbstractListPlugin {

    @Override
    public void setFilter(SetFilterEvent e) {

        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        Map<String, Object> paramMap = formShowParameter.getCustomParams();

        if (paramMap.get("taskId") != null) {
            // The value goes through toString and Long.valueOf, so both a Long and a numeric
            // string work. A non-numeric value throws NumberFormatException.
            final Long taskId = Long.valueOf(paramMap.get("taskId").toString());
            e.getQFilters().add(new QFilter("task", "=", taskId));
            //关闭所有工具栏
            this.getView().setVisible(Boolean.FALSE, "toolbarap");
        }
    }
}
