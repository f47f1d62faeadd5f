// Plain stand-in of the host platform: horizontal alignment.
package kd.bos.form.chart;

public enum XAlign {
    right
}
