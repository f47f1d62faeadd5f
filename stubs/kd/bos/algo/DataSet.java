// Plain stand-in of the host platform: a query that groupBy, orderBy, top and executeSql wrap; run when iterated.
package kd.bos.algo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kd.bos.orm.ORM;

public class DataSet implements Iterable<Row>, AutoCloseable {
    final String sql;
    final List<Object> params;

    public DataSet(String sql, List<Object> params) {
        this.sql = sql;
        this.params = params;
    }

    public GroupbyDataSet groupBy(String[] fields) {
        return new GroupbyDataSet(this, fields);
    }

    /** Each item is a field, optionally followed by asc or desc. */
    public DataSet orderBy(String[] orderBys) {
        List<String> items = new ArrayList<>();
        for (String orderBy : orderBys) {
            String[] parts = orderBy.trim().split("\\s+");
            boolean desc = parts.length > 1 && parts[1].equalsIgnoreCase("desc");
            items.add(ORM.quote(parts[0]) + (desc ? " desc" : " asc"));
        }
        return new DataSet("select * from (" + sql + ") t order by " + String.join(", ", items), params);
    }

    public DataSet top(int count) {
        return new DataSet(sql + " limit " + count, params);
    }

    /** The select list of a query over this data set's rows, such as "select f(x) as y". */
    public DataSet executeSql(String select) {
        return new DataSet(select + " from (" + sql + ") t", params);
    }

    /** Each iteration reads its rows and releases them, so nothing is held open. */
    @Override
    public void close() {
    }

    @Override
    public Iterator<Row> iterator() {
        List<Row> rows = new ArrayList<>();
        ORM.rows(sql, params).forEach(values -> rows.add(new Row(values)));
        return rows.iterator();
    }
}
