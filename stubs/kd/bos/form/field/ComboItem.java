// Plain stand-in of the host platform: an item of a combo field.
package kd.bos.form.field;

import kd.bos.dataentity.entity.LocaleString;

public class ComboItem {
    private LocaleString caption;
    private String value;
    private String id;

    public void setCaption(LocaleString caption) {
        this.caption = caption;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return (id == null ? "" : id + ":") + value + "=" + caption;
    }
}
