// Plain stand-in of the host platform: a data set being grouped.
package kd.bos.algo;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.ORM;

public class GroupbyDataSet {
    private final DataSet source;
    private final List<String> groups = new ArrayList<>();
    private final List<String> aggregates = new ArrayList<>();

    GroupbyDataSet(DataSet source, String[] fields) {
        this.source = source;
        for (String field : fields) {
            groups.add(ORM.quote(field));
        }
    }

    public GroupbyDataSet count(String alias) {
        aggregates.add("count(*) as " + ORM.quote(alias));
        return this;
    }

    public DataSet finish() {
        List<String> select = new ArrayList<>(groups);
        select.addAll(aggregates);
        String group = String.join(", ", groups);
        return new DataSet("select " + String.join(", ", select) + " from (" + source.sql + ") t group by " + group, source.params);
    }
}
