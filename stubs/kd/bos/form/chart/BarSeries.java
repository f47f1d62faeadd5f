// Plain stand-in of the host platform: a bar series.
package kd.bos.form.chart;

public class BarSeries extends Series {
    BarSeries(String name) {
        super(name);
    }

    public void setBarWidth(String width) {
    }

    public void setAnimationDuration(int duration) {
    }
}
