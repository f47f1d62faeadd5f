// Plain stand-in of the host platform: a combo field's edit control.
package kd.bos.form.field;

import java.util.List;

import kd.bos.entity.property.FieldProp;

public class ComboEdit extends TextEdit {
    public ComboEdit(FieldProp property) {
        super(property);
    }

    public void setComboItems(List<ComboItem> items) {
        state.put("items", items);
    }
}
