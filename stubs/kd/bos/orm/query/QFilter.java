// Plain stand-in of the host platform: one condition on a field path, its value a parameter.
package kd.bos.orm.query;

import java.util.Set;

public class QFilter {
    private static final Set<String> COMPARES = Set.of("=", "!=", "<>", ">", ">=", "<", "<=");
    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        if (!COMPARES.contains(cp)) {
            throw new IllegalArgumentException("unsupported compare " + cp);
        }
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public String getProperty() {
        return property;
    }

    public String getCP() {
        return cp;
    }

    public Object getValue() {
        return value;
    }
}
