// Plain stand-in of the host platform: one row of a data set, columns found by name in any case.
package kd.bos.algo;

import java.util.Map;

public class Row {
    private final Map<String, Object> values;

    public Row(Map<String, Object> values) {
        this.values = values;
    }

    public String getString(String field) {
        Object value = values.get(field);
        return value == null ? null : value.toString();
    }

    public Double getDouble(String field) {
        Object value = values.get(field);
        return value == null ? null : ((Number) value).doubleValue();
    }
}
