/*
 * Draws a point-line chart of how many aicc_task records were created on each of the last 30 days,
 * and redraws it when the "refresh" control is clicked. afterCreateNewData queries creation times
 * from 29 days back, groups them into per-day counts keyed "MM.dd", and passes them to parseMap.
 * parseMap puts those counts onto a zero-filled, ordered 30-day map. drawChart then clears the
 * chart, builds the category x-axis from the map keys and the y-axis series from the map values,
 * and binds the chart.
 */
package kd.ai.aicc.plugin;

import java.text.ParseException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
import kd.bos.form.chart.LineSeries;
import kd.bos.form.chart.PointLineChart;
import kd.bos.form.chart.Position;
import kd.bos.form.chart.XAlign;
import kd.bos.form.chart.YAlign;
import kd.bos.form.control.Control;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * aicc接口调用次数统计卡片
 *
 */
public class AiccHomeServiveCountCardPlugin extends AbstractFormPlugin {
    private static final Log log = LogFactory.getLog(AiccHomeServiveCountCardPlugin.class);

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        this.addClickListeners("refresh");
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        try {
            PointLineChart customchart = this.getControl("pointlinechartap");
            // The cutoff is 29 days before now, so with today included the query window spans the
            // same 30 days that parseMap pre-fills.
            Date timeBefore30Day = DateUtil.getDateWithoutHour(DateUtil.getDateAdd(new Date(), Calendar.DAY_OF_YEAR, -29));
            QFilter[] qFilters30Day = new QFilter[]{new QFilter("createtime", ">=", timeBefore30Day)};
            Map<String, Double> map;
            // Both DataSets are opened in try-with-resources so they are closed even if grouping
            // fails. The inner SQL formats createtime with the same "MM.dd" pattern parseMap uses,
            // so grouped keys line up with the pre-filled days.
            try (DataSet dataSet = QueryServiceHelper.queryDataSet("aicc_task_count", "aicc_task", "createtime",
                    qFilters30Day, null);
                 DataSet dataSet2 = dataSet.executeSql("select TO_CHAR(createtime,'MM.dd') as day").groupBy(new String[]{"day"}).count("count").finish()) {
                map = parseMap(dataSet2);
            }
            drawChart(customchart, map);
        } catch (ParseException ex) {
            log.error("parse error:", ex);
        }
    }

    /**
     * Returns one entry per day, oldest first, with days that have no rows kept at 0.0. For
     * example, if today is 06.30, the loop runs from i=29 (06.01) to i=0 (06.30). Query rows then
     * overwrite the matching days. A row whose day is not among the 30 keys is appended after
     * them.
     */
    private Map<String, Double> parseMap(DataSet dataSet) {
        // A LinkedHashMap keeps insertion order, so keySet and values stay aligned when they
        // become the x categories and the y data.
        Map<String, Double> map = new LinkedHashMap<>();
        LocalDate now = LocalDate.now();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MM.dd");
        for (int i = 29; i >= 0; i--) {
            String  day = now.minusDays(i).format(formatter);
            if (!map.containsKey(day)) {
                map.put(day, 0.0);
            }
        }
        for (Row row : dataSet) {
            map.put(row.getString("day"), row.getDouble("count"));
        }
        return map;
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Control control = (Control) evt.getSource();
        if (control.getKey().equals("refresh")) {
            // Refresh re-runs the whole query and redraw with the click event as the argument.
            // This works because drawChart clears the chart first.
            afterCreateNewData(evt);
        }
    }

    private void drawChart(PointLineChart customchart, Map<String, Double> datas) {
        // Clearing first keeps repeated refreshes from piling up extra axes and series.
        customchart.clearData();
        setHandlechartXaxisTick(customchart, datas);
        setHandleChartData(customchart, datas);
        customchart.setMargin(Position.right, "30px");
        customchart.setMargin(Position.top, "90px");
    }

    // x轴日期处理
    private void setHandlechartXaxisTick(PointLineChart customchart, Map<String, Double> datas) {
        List<String> xDimensions = new ArrayList<>();
        Axis xAxis = customchart.createXAxis(ResManager.loadKDString("日", "AiccHomeServiveCountCardPlugin_0", "ai-aicc-plugin"), AxisType.category);
        Set<String> days=datas.keySet();
        xDimensions.addAll(days);
        if (xAxis != null) {
            xAxis.setCategorys(xDimensions);
            Map<String, Object> axisTick = new HashMap<>();
            // An interval of 0 gives every one of the 30 day labels its own tick slot, while
            // show=false hides the tick marks themselves.
            axisTick.put("interval", 0);
            axisTick.put("show", Boolean.FALSE);
            xAxis.setPropValue("axisTick", axisTick);
            setLineColor(xAxis, "#999999");

        }
    }

    //处理数据
    private void setHandleChartData(PointLineChart customchart,Map<String, Double> datas) {
        Axis yAxis = customchart.createYAxis(ResManager.loadKDString("数量/次", "AiccHomeServiveCountCardPlugin_1", "ai-aicc-plugin"),
                AxisType.value);
        Map<String, Object> axisTick = new HashMap<>();
        axisTick.put("show", Boolean.FALSE);
        yAxis.setPropValue("axisTick", axisTick);
        LineSeries lineSeries = customchart.createSeries(ResManager.loadKDString("API调用总次数", "AiccHomeServiveCountCardPlugin_2", "ai-aicc-plugin"));
        lineSeries.setItemColor("#2386EE");
        // The values array is in the same key order as the categories set in
        // setHandlechartXaxisTick, so the n-th count plots at the n-th day.
        lineSeries.setData(datas.values().toArray(new Double[datas.size()]));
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
        customchart.setLegendVertical(false);
        customchart.setLegendPropValue("padding", new int[]{10, 100, 0, 0});
        // Binding happens after the axes, series, legend and tooltip are set, so the client
        // receives the finished chart in one pass.
        customchart.bindData(null);
    }

    // 设置线的颜色
    private void setLineColor(Axis axis, String color) {
        Map<String, Object> axisLineMap = new HashMap<>();
        Map<String, Object> lineStyleMap = new HashMap<>();
        lineStyleMap.put("color", color);
        axisLineMap.put("lineStyle", lineStyleMap);
        axis.setPropValue("axisLine", axisLineMap);
    }
}
