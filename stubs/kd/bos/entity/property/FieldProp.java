// Plain stand-in of the host platform: a field of an entity, with its caption.
package kd.bos.entity.property;

import kd.bos.dataentity.entity.LocaleString;

public class FieldProp {
    private final String name;
    private final String displayName;

    public FieldProp(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public LocaleString getDisplayName() {
        return new LocaleString(displayName);
    }
}
