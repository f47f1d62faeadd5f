// Plain stand-in of the host platform: deletes the rows of an entity that match the filters (all with none).
package kd.bos.servicehelper.operation;

import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public class DeleteServiceHelper {
    public static int delete(String entity, QFilter[] filters) {
        return ORM.delete(entity, filters);
    }
}
