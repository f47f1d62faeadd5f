/*
 * Draws a bar chart of how often each service was used by tasks created on or after the date
 * DateUtil.getYearFirstDay returns. The chart is built when the form is created and again each
 * time the refresh control is clicked. getDataFromDB groups aicc_task rows by service name, counts
 * them, and keeps the top ten in an insertion-ordered map. rebuildchart clears the chart, puts the
 * map keys on the x axis and the values into one bar series in the same order, then binds. A
 * ParseException is only logged, and the chart is then not rebuilt.
 */
package kd.ai.aicc.plugin;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.ai.aicc.plugin.common.DateUtil;
import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.chart.Axis;
import kd.bos.form.chart.AxisType;
import kd.bos.form.chart.BarSeries;
import kd.bos.form.chart.HistogramChart;
import kd.bos.form.chart.Position;
import kd.bos.form.chart.XAlign;
import kd.bos.form.chart.YAlign;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.ListboxClickListener;
import kd.bos.form.control.events.ListboxEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class AiccHomeServiceRankCardPlugin extends AbstractFormPlugin implements ListboxClickListener {
    private static final Log log = LogFactory.getLog(AiccHomeServiceRankCardPlugin.class);
    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // histogramchartap is registered as well, but click reacts only to refresh.
        addClickListeners("histogramchartap");
        addClickListeners("refresh");
    }


    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        try {
            Map<String, Double> map = getDataFromDB();
            rebuildchart(map);
        } catch (ParseException ex) {
            log.error("parse error:", ex);
        }
    }

    @Override
    public void listboxClick(ListboxEvent arg) {

    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Control control = (Control) evt.getSource();
        if (control.getKey().equals("refresh")) {
            try {
                Map<String, Double> mapForChart = getDataFromDB();
                rebuildchart(mapForChart);
            } catch (ParseException ex) {
                log.error("parse error:", ex);
            }
        }
    }

    /**
     * Example: three tasks for service A and one for B give {A=3.0, B=1.0} with A first. With no
     * matching tasks the map is empty and the chart draws no bars.
     */
    private Map<String, Double> getDataFromDB() throws ParseException {
        QFilter[] qFilter = {
                new QFilter("createtime", ">=",  DateUtil.getYearFirstDay())
        };
        // try-with-resources closes all three DataSets once the map is filled, so rows must be
        // copied out before returning.
        try (DataSet dataSet = QueryServiceHelper.queryDataSet("aicc_task_ranking",
                "aicc_task",
                "service.name,service.id", qFilter, null);
             DataSet groupedSet = dataSet.groupBy(new String[]{"service.name"}).
                count("count").finish();
             // The 10 most-used services reach the chart, most-used first.
             DataSet topSet = groupedSet.orderBy(new String[]{"count desc"}).top(10)) {
            //封装为Map<String,Double> 返回
            Map<String, Double> map = new LinkedHashMap<>();
            for (Row row : topSet) {
                // Grouping is by name only, so two services with the same name are counted
                // together; the LinkedHashMap keeps the descending order for the axis.
                map.put(row.getString("service.name"), row.getDouble("count"));
            }
            return map;
        }
    }

    private void rebuildchart(Map<String, Double> map) {
        HistogramChart customchart = this.getControl("histogramchartap");
        // Clearing first stops axes and series from an earlier build from staying on after a
        // refresh.
        customchart.clearData();
        // The axis categories and the bar values both come from the same map, so the nth label
        // matches the nth bar.
        setHandlechartXaxisTick(customchart, map);
        setHandleChartData(customchart, map);
        customchart.setMargin(Position.right, "100px");
        customchart.setMargin(Position.top, "30px");
        customchart.setLegendPropValue("itemWidth", 10);
        customchart.setLegendPropValue("itemHeight", 10);
    }

    private Axis setHandlechartXaxisTick(HistogramChart customchart, Map<String, Double> logMap) {
        // Category axis with one label per service name, in the map's descending-count order.
        Axis xAxis = customchart.createXAxis("(API)", AxisType.category);
        List<String> xDimensions = new ArrayList<>();
        Set<String> apiNames = logMap.keySet();
        xDimensions.addAll(apiNames);
        xAxis.setCategorys(xDimensions);
        xAxis.setPosition(Position.bottom);
        Map<String, Object> axisTick = new HashMap<>();
        // An interval of 0 shows every label instead of letting the chart skip some; the -40
        // rotation slants long names so they fit.
        axisTick.put("interval", 0);
        axisTick.put("show", false);
        Map<String, Object> axisLabel = new HashMap<>();
        axisLabel.put("interval", 0);
        axisLabel.put("rotate",  -40);
        xAxis.setPropValue("axisTick", axisTick);
        xAxis.setPropValue("axisLabel", axisLabel);
        setLineColor(xAxis, "#999999");
        return xAxis;
    }

    private void setHandleChartData(HistogramChart customchart, Map<String, Double> logMap) {
        Axis yAxis = customchart.createYAxis(ResManager.loadKDString("(次)", "AiccHomeServiceRankCardPlugin_0", "ai-aicc-plugin"), AxisType.value);
        yAxis.setPropValue("nameGap", "5");
        Map<String, Object> map = new HashMap<>();
        // Padding order is top, right, bottom, left, which adds 5px below and to the left of the
        // y-axis name.
        int[] padding = new int[]{0, 0, 5, 5};
        map.put("padding", padding);
        yAxis.setPropValue("nameTextStyle", map);
        BarSeries barSeries = customchart.createBarSeries(ResManager.loadKDString("调用次数", "AiccHomeServiceRankCardPlugin_1", "ai-aicc-plugin"));
        barSeries.setBarWidth("20px");
        barSeries.setAnimationDuration(5);
        // Values are copied in the map's iteration order, matching the x-axis categories.
        barSeries.setData(logMap.values().toArray(new Double[logMap.size()]));

        map = new HashMap<>();
        Map<String, Map<String, Object>> normap = new HashMap<>();
        // Both gradient stops use the same colour, so the bars render as one solid colour; the
        // value is a script expression held in a string.
        map.put("color", "new echarts.graphic.LinearGradient(0, 0, 0, 1, [{\"offset\": 0,\"color\": '#02A7F0'}, {\"offset\": 1, \"color\": '#02A7F0'}])");
        normap.put("normal", map);
        barSeries.setPropValue("itemStyle", normap);
        ArrayList<Object> list = new ArrayList<>();
        list.add("itemStyle");
        list.add("normal");
        list.add("color");
        // The path list follows the nesting built above, itemStyle then normal then color, and
        // points at that expression string.
        barSeries.addFuncPath(list);
        barSeries.setLabel(null);
        Map<String, Object> axisTick = new HashMap<>();
        axisTick.put("show", false);
        yAxis.setPropValue("axisTick", axisTick);

        Map<String, Object> splitLine = new HashMap<>();
        Map<String, Object> lineStyle = new HashMap<>();
        lineStyle.put("type", "dotted");
        lineStyle.put("color", "#E2E2E2");
        splitLine.put("lineStyle", lineStyle);
        yAxis.setPropValue("splitLine", splitLine);
        setLineColor(yAxis, "#999999");

        customchart.setShowLegend(true);
        customchart.setLegendAlign(XAlign.right, YAlign.top);
        customchart.setShowTooltip(true);
        // Binding comes last, after both axes and the series exist.
        customchart.bindData(null);
    }

    /**
     * Sets axisLine.lineStyle.color on the given axis; both axes use it with the same grey.
     */
    private void setLineColor(Axis axis, String color) {
        Map<String, Object> axisLineMap = new HashMap<>();
        Map<String, Object> lineStyleMap = new HashMap<>();
        lineStyleMap.put("color", color);
        axisLineMap.put("lineStyle", lineStyleMap);
        axis.setPropValue("axisLine", axisLineMap);
    }
}
