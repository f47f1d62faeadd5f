/*
 * Shows two counts of aicc_task records, the total and those with status "failed", for a period
 * picked from a listbox: this year, last quarter or last month. afterCreateNewData fills the
 * listbox with those three items and shows this year. A listbox click recomputes the counts for
 * the chosen item id, and the refresh button resets to this year. setPageValue runs both queries
 * and writes the counts into two labels.
 */
package kd.ai.aicc.plugin;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.ai.aicc.plugin.common.DateUtil;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ListboxItem;
import kd.bos.ext.form.control.Listbox;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.bos.form.control.events.ClickListener;
import kd.bos.form.control.events.ListboxClickListener;
import kd.bos.form.control.events.ListboxEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class AiccHomeTaskCountCardPlugin extends AbstractFormPlugin implements ClickListener, ListboxClickListener {

    @Override
    public void registerListener(EventObject e) {

        super.registerListener(e);

        this.addClickListeners("refresh");

        // The plugin registers itself with the listbox so listboxClick receives item selections.
        Listbox box = this.getView().getControl("listboxap");
        box.addListboxClickListener(this);
    }


    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Control control = (Control) evt.getSource();
        if (control.getKey().equals("refresh")) {
            // Refresh recomputes the counts for this year and also moves the listbox highlight
            // back, keeping the labels and the selection in step.
            setPageValue("thisyear");
            ((Listbox) this.getView().getControl("listboxap")).activeItem("thisyear");
        }
    }


    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        setPageValue("thisyear");

        Listbox box = this.getView().getControl("listboxap");

        ListboxItem thisYearItem = new ListboxItem("thisyear", ResManager.loadKDString("本年度", "AiccHomeTaskCountCardPlugin_0", "ai-aicc-plugin"));
        ListboxItem lastQuarterItem = new ListboxItem("lastQuarter", ResManager.loadKDString("上季度", "AiccHomeTaskCountCardPlugin_1", "ai-aicc-plugin"));
        ListboxItem lastMonthItem = new ListboxItem("lastMonth", ResManager.loadKDString("上月", "AiccHomeTaskCountCardPlugin_2", "ai-aicc-plugin"));

        List<ListboxItem> itemlist = new ArrayList<ListboxItem>();
        itemlist.add(thisYearItem);
        itemlist.add(lastQuarterItem);
        itemlist.add(lastMonthItem);

        box.addItems(itemlist);
        box.activeItem("thisyear");
    }

    @Override
    public void listboxClick(ListboxEvent arg) {
        // The item id is one of the three keys added in afterCreateNewData, and setPageValue
        // branches on it.
        setPageValue(arg.getItemId());
    }


    /**
     * A type matching none of the three keys adds no date filter, so every task is counted. The
     * last-quarter and last-month ranges include both end dates.
     */
    private void setPageValue(String type ) {

        // 获取所有任务数量
        ArrayList<QFilter> filters = new ArrayList<QFilter>();
        if (type.equals("thisyear")) {
            // 本年度
            filters.add(new QFilter("createtime", ">=", DateUtil.getYearFirstDay()));

        } else if (type.equals("lastQuarter")) {
            // 上季度
            filters.add(new QFilter("createtime", ">=", DateUtil.getLastQuarteFirstDay()));
            filters.add(new QFilter("createtime", "<=", DateUtil.getLastQuarteEndDay()));

        }
        if (type.equals("lastMonth")) {
            // 上月
            filters.add(new QFilter("createtime", ">=", DateUtil.getLastMonthStartDate()));
            filters.add(new QFilter("createtime", "<=", DateUtil.getLastMonthEndDate()));
        }

        // The count is the number of loaded id rows, so every matching record is fetched.
        DynamicObjectCollection total = QueryServiceHelper.query("aicc_task", "id",
                filters.toArray(new QFilter[filters.size()]));

        Label labTotal = this.getControl("num_invoketotal");
        labTotal.setText(String.valueOf(total.size()));

        // 获取异常任务数量
        filters.add(new QFilter("status", "=", "failed"));

        DynamicObjectCollection fail = QueryServiceHelper.query("aicc_task", "id",
                filters.toArray(new QFilter[filters.size()]));

        Label labFail = this.getControl("num_fail_executed");

        labFail.setText(String.valueOf(fail.size()));
    }
}
