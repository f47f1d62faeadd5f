// Plain stand-in of the host platform: a bar chart.
package kd.bos.form.chart;

public class HistogramChart extends Chart {
    public HistogramChart(String key) {
        super(key);
    }

    public BarSeries createBarSeries(String name) {
        BarSeries bar = new BarSeries(name);
        series.add(bar);
        return bar;
    }
}
