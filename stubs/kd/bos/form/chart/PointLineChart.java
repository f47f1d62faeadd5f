// Plain stand-in of the host platform: a line chart.
package kd.bos.form.chart;

public class PointLineChart extends Chart {
    public PointLineChart(String key) {
        super(key);
    }

    public LineSeries createSeries(String name) {
        LineSeries line = new LineSeries(name);
        series.add(line);
        return line;
    }

    public void setLegendVertical(boolean vertical) {
    }
}
