// Plain stand-in of the host platform: a field's edit control, with caption and tips.
package kd.bos.form.field;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.Tips;
import kd.bos.entity.property.FieldProp;
import kd.bos.form.control.Control;

public class TextEdit extends Control {
    private final FieldProp property;

    public TextEdit(FieldProp property) {
        super(property.getName());
        this.property = property;
    }

    public FieldProp getProperty() {
        return property;
    }

    public void setCaption(LocaleString caption) {
        state.put("caption", caption);
    }

    public void addTips(Tips tips) {
        state.put("tips", tips);
    }
}
