// Plain stand-in of the host platform: saves rows, inserting or updating by key.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;

public class SaveServiceHelper {
    public static void save(DynamicObject[] objs) {
        for (DynamicObject obj : objs) {
            ORM.save(obj);
        }
    }
}
