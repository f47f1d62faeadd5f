// Plain stand-in of the host platform: new and loaded data rows of an entity.
package kd.bos.servicehelper;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.ORM;

public class BusinessDataServiceHelper {
    /** A new row: key 0 until it is saved, and the metadata's default values ("now" is the current time). */
    public static DynamicObject newDynamicObject(String entity) {
        MainEntityType type = EntityMetadataCache.getDataEntityType(entity);
        DynamicObject obj = new DynamicObject(type);
        obj.set("id", 0L);
        for (String field : type.getFieldKeys()) {
            String value = type.getDefault(field);
            if (value != null) {
                obj.set(field, "now".equals(value) ? new Date() : value);
            }
        }
        return obj;
    }

    public static DynamicObject[] load(Object[] pks, MainEntityType type) {
        return ORM.load(pks, type).toArray(new DynamicObject[0]);
    }
}
