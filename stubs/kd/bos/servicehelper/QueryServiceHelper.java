// Plain stand-in of the host platform: queries on the in-process database.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    public static DynamicObjectCollection query(String entity, String fields, QFilter[] filters) {
        return ORM.query(entity, fields, filters, null);
    }

    public static boolean exists(String entity, Object pk) {
        return ORM.exists("t_" + entity, pk);
    }

    /**
     * algoKey is ignored in this stub; the platform uses it to label the query.
     */
    public static DataSet queryDataSet(String algoKey, String entity, String fields, QFilter[] filters, String orderBy) {
        List<Object> params = new ArrayList<>();
        return new DataSet(ORM.select(entity, fields, filters, orderBy, params), params);
    }
}
