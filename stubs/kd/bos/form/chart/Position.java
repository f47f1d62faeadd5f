// Plain stand-in of the host platform: a side of a chart.
package kd.bos.form.chart;

public enum Position {
    right, top, bottom
}
