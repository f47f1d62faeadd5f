// Plain stand-in of the host platform: the rows of a list and the ones selected.
package kd.bos.list;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.IFormView;
import kd.bos.form.control.Control;

public class BillList extends Control {
    private final IFormView view;
    private DynamicObjectCollection rows = new DynamicObjectCollection();
    private final List<Object> selected = new ArrayList<>();

    public BillList(String key, IFormView view) {
        super(key);
        this.view = view;
    }

    public IFormView getView() {
        return view;
    }

    public DynamicObjectCollection getRows() {
        return rows;
    }

    public void setRows(DynamicObjectCollection rows) {
        this.rows = rows;
        selected.retainAll(rows.stream().map(row -> row.getPkValue()).toList());
    }

    /** A user selection of shown rows by key, replacing the earlier one. */
    public void select(List<Object> pks) {
        for (Object pk : pks) {
            if (rows.stream().noneMatch(row -> pk.equals(row.getPkValue()))) {
                throw new IllegalArgumentException("no row " + pk + " in the list");
            }
        }
        selected.clear();
        selected.addAll(pks);
    }

    public ListSelectedRowCollection getSelectedRows() {
        return new ListSelectedRowCollection(selected);
    }
}
