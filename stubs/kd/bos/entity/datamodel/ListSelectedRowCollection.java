// Plain stand-in of the host platform: the rows selected in a list.
package kd.bos.entity.datamodel;

import java.util.ArrayList;
import java.util.List;

public class ListSelectedRowCollection extends ArrayList<Object> {
    public ListSelectedRowCollection(List<Object> primaryKeyValues) {
        super(primaryKeyValues);
    }

    public Object[] getPrimaryKeyValues() {
        return toArray();
    }
}
