// Plain stand-in of the host platform: a chart control; keeps its axes and series for printing, draws nothing.
package kd.bos.form.chart;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.Control;

public class Chart extends Control {
    private final List<Axis> xAxes = new ArrayList<>();
    protected final List<Series> series = new ArrayList<>();

    public Chart(String key) {
        super(key);
    }

    public List<Axis> getXAxes() {
        return xAxes;
    }

    public List<Series> getSeries() {
        return series;
    }

    public void clearData() {
        xAxes.clear();
        series.clear();
    }

    public Axis createXAxis(String name, AxisType type) {
        Axis axis = new Axis(name);
        xAxes.add(axis);
        return axis;
    }

    /**
     * The y axis is returned but not kept by the chart, so describe never prints it, unlike the
     * platform's chart, which keeps and shows the y axes it creates.
     */
    public Axis createYAxis(String name, AxisType type) {
        return new Axis(name);
    }

    public void setMargin(Position position, String margin) {
    }

    public void setLegendPropValue(String key, Object value) {
    }

    public void setShowLegend(boolean show) {
    }

    public void setLegendAlign(XAlign x, YAlign y) {
    }

    public void setShowTooltip(boolean show) {
    }

    public void bindData(Object data) {
    }

    @Override
    public String describe() {
        return "x " + xAxes + " series " + series;
    }
}
