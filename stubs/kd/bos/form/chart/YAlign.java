// Plain stand-in of the host platform: vertical alignment.
package kd.bos.form.chart;

public enum YAlign {
    top
}
