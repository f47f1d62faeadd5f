// Plain stand-in of the host platform: a chart series; its data is kept, its looks are not drawn.
package kd.bos.form.chart;

import java.util.Arrays;
import java.util.List;

public class Series {
    private final String name;
    private Number[] data = new Number[0];

    Series(String name) {
        this.name = name;
    }

    public Number[] getData() {
        return data;
    }

    public void setData(Number[] data) {
        this.data = data;
    }

    public void setPropValue(String key, Object value) {
    }

    public void addFuncPath(List<Object> path) {
    }

    public void setLabel(Object label) {
    }

    @Override
    public String toString() {
        return name + " " + Arrays.toString(data);
    }
}
