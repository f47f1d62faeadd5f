// Plain stand-in of the host platform: an entity from the metadata file; field key to "type|caption|default".
package kd.bos.entity;

import java.util.Map;

public class MainEntityType {
    private final String name;
    private final Map<String, String> fields;

    MainEntityType(String name, Map<String, String> fields) {
        this.name = name;
        this.fields = fields;
    }

    public String getName() {
        return name;
    }

    public Iterable<String> getFieldKeys() {
        return fields.keySet();
    }

    private String part(String field, int index) {
        String spec = fields.get(field);
        String[] parts = spec == null ? new String[0] : spec.split("\\|");
        return index < parts.length ? parts[index] : null;
    }

    /** text, long, date, combo, or the entity id a reference field points at; null when no such field. */
    public String getFieldType(String field) {
        return "id".equals(field) ? "long" : part(field, 0);
    }

    public boolean isReference(String field) {
        String type = getFieldType(field);
        return type != null && type.contains("_");
    }

    public String getCaption(String field) {
        return part(field, 1);
    }

    public String getDefault(String field) {
        return part(field, 2);
    }
}
