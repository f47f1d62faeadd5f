// Plain stand-in of the host platform: a line series.
package kd.bos.form.chart;

public class LineSeries extends Series {
    LineSeries(String name) {
        super(name);
    }

    public void setItemColor(String color) {
    }
}
