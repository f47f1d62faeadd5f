// Plain stand-in of the host platform: the in-process H2 database; entity E is table t_E, key fid, field f column ff (reference ffid).
package kd.bos.orm;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;

public class ORM {
    private static Connection connection;

    /** The one connection; the tables are made from the metadata's entities when it opens. */
    public static synchronized Connection connection() {
        if (connection == null) {
            try {
                connection = DriverManager.getConnection("jdbc:h2:mem:aicc;DB_CLOSE_DELAY=-1;NON_KEYWORDS=DAY;CASE_INSENSITIVE_IDENTIFIERS=TRUE");
                try (Statement st = connection.createStatement()) {
                    st.execute("create sequence if not exists seq_fid start with 100001");
                    for (String entity : EntityMetadataCache.getMetadata().getJSONObject("entities").keySet()) {
                        MainEntityType type = EntityMetadataCache.getDataEntityType(entity);
                        StringBuilder ddl = new StringBuilder("create table if not exists t_" + entity + " (fid bigint primary key");
                        for (String field : type.getFieldKeys()) {
                            String fieldType = type.getFieldType(field);
                            String sqlType = type.isReference(field) || "long".equals(fieldType) ? "bigint"
                                    : "date".equals(fieldType) ? "timestamp" : "varchar";
                            ddl.append(", ").append(column(type, field)).append(' ').append(sqlType);
                        }
                        st.execute(ddl.append(')').toString());
                    }
                }
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        return connection;
    }

    public static String quote(String name) {
        return '"' + name.replace("\"", "") + '"';
    }

    public static String column(MainEntityType type, String field) {
        if (type.getFieldType(field) == null) {
            throw new IllegalArgumentException("no field " + field + " on " + type.getName());
        }
        return "id".equals(field) ? "fid" : type.isReference(field) ? "f" + field + "id" : "f" + field;
    }

    public static PreparedStatement prepare(String sql, List<Object> params) throws SQLException {
        PreparedStatement ps = connection().prepareStatement(sql);
        for (int i = 0; i < params.size(); i++) {
            Object value = params.get(i);
            if (value instanceof DynamicObject) {
                value = ((DynamicObject) value).getPkValue();
            } else if (value instanceof Date && !(value instanceof Timestamp)) {
                value = new Timestamp(((Date) value).getTime());
            }
            ps.setObject(i + 1, value);
        }
        return ps;
    }

    /** Runs a query; each row maps its column labels, in any case, to their values. */
    public static List<Map<String, Object>> rows(String sql, List<Object> params) {
        List<Map<String, Object>> rows = new ArrayList<>();
        try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
            int columns = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                Map<String, Object> row = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (int i = 1; i <= columns; i++) {
                    row.put(rs.getMetaData().getColumnLabel(i), rs.getObject(i));
                }
                rows.add(row);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + " in " + sql, e);
        }
        return rows;
    }

    public static int update(String sql, List<Object> params) {
        try (PreparedStatement ps = prepare(sql, params)) {
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage() + " in " + sql, e);
        }
    }

    /**
     * A select of the comma-separated field paths, each labelled with its path; a dotted path
     * joins the table its reference field points at.
     */
    public static String select(String entity, String fields, QFilter[] filters, String orderBy, List<Object> params) {
        MainEntityType type = EntityMetadataCache.getDataEntityType(entity);
        Map<String, String> joins = new LinkedHashMap<>();
        List<String> select = new ArrayList<>();
        for (String field : fields.split(",")) {
            select.add(path(type, field.trim(), joins) + " as " + quote(field.trim()));
        }
        String where = where(type, filters, joins, params);
        String sql = "select " + String.join(", ", select) + " from t_" + entity + " t0" + String.join("", joins.values()) + where;
        return orderBy == null || orderBy.isBlank() ? sql : sql + " order by " + path(type, orderBy.trim(), joins);
    }

    /** The where clause of the filters, each value a parameter; empty with none. */
    private static String where(MainEntityType type, QFilter[] filters, Map<String, String> joins, List<Object> params) {
        List<String> where = new ArrayList<>();
        if (filters != null) {
            for (QFilter filter : filters) {
                where.add(path(type, filter.getProperty(), joins) + " " + filter.getCP() + " ?");
                params.add(filter.getValue());
            }
        }
        return where.isEmpty() ? "" : " where " + String.join(" and ", where);
    }

    private static String path(MainEntityType type, String path, Map<String, String> joins) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return "t0." + column(type, path);
        }
        String ref = path.substring(0, dot);
        if (!type.isReference(ref)) {
            throw new IllegalArgumentException(ref + " is no reference field of " + type.getName());
        }
        String target = type.getFieldType(ref);
        joins.put(ref, " left join t_" + target + " j_" + ref + " on j_" + ref + ".fid = t0." + column(type, ref));
        return "j_" + ref + "." + column(EntityMetadataCache.getDataEntityType(target), path.substring(dot + 1));
    }

    public static DynamicObjectCollection query(String entity, String fields, QFilter[] filters, String orderBy) {
        List<Object> params = new ArrayList<>();
        String sql = select(entity, fields, filters, orderBy, params);
        MainEntityType type = EntityMetadataCache.getDataEntityType(entity);
        DynamicObjectCollection result = new DynamicObjectCollection();
        for (Map<String, Object> row : rows(sql, params)) {
            DynamicObject obj = new DynamicObject(type);
            for (String field : fields.split(",")) {
                obj.set(field.trim(), row.get(field.trim()));
            }
            result.add(obj);
        }
        return result;
    }

    /** Whole rows by key, in the order of the keys; reference fields hold the loaded row. */
    public static List<DynamicObject> load(Object[] pks, MainEntityType type) {
        List<DynamicObject> result = new ArrayList<>();
        for (Object pk : pks) {
            List<Map<String, Object>> rows = rows("select * from t_" + type.getName() + " where fid = ?", List.of(pk));
            if (rows.isEmpty()) {
                continue;
            }
            DynamicObject obj = new DynamicObject(type);
            obj.set("id", rows.get(0).get("fid"));
            for (String field : type.getFieldKeys()) {
                Object value = rows.get(0).get(column(type, field));
                if (type.isReference(field) && value != null) {
                    List<DynamicObject> refs = load(new Object[]{value}, EntityMetadataCache.getDataEntityType(type.getFieldType(field)));
                    value = refs.isEmpty() ? null : refs.get(0);
                }
                obj.set(field, value);
            }
            result.add(obj);
        }
        return result;
    }

    /** Inserts or updates by key; a row with no key or key 0 gets a new one. */
    public static void save(DynamicObject obj) {
        MainEntityType type = obj.getDataEntityType();
        Object pk = obj.getPkValue();
        if (pk == null || (pk instanceof Number && ((Number) pk).longValue() == 0)) {
            pk = rows("select next value for seq_fid as id", List.of()).get(0).get("id");
            obj.set("id", pk);
        }
        List<String> columns = new ArrayList<>();
        List<Object> params = new ArrayList<>();
        for (Map.Entry<String, Object> value : obj.getValues().entrySet()) {
            if (!"id".equals(value.getKey())) {
                columns.add(column(type, value.getKey()));
                params.add(value.getValue());
            }
        }
        params.add(pk);
        String table = "t_" + type.getName();
        if (exists(table, pk)) {
            if (!columns.isEmpty()) {
                update("update " + table + " set " + String.join(" = ?, ", columns) + " = ? where fid = ?", params);
            }
        } else {
            columns.add("fid");
            update("insert into " + table + " (" + String.join(", ", columns) + ") values ("
                    + "?, ".repeat(columns.size() - 1) + "?)", params);
        }
    }

    public static boolean exists(String table, Object pk) {
        return !rows("select fid from " + table + " where fid = ?", List.of(pk)).isEmpty();
    }

    public static int delete(String entity, QFilter[] filters) {
        List<Object> params = new ArrayList<>();
        String where = where(EntityMetadataCache.getDataEntityType(entity), filters, new LinkedHashMap<>(), params);
        return update("delete from t_" + entity + " t0" + where, params);
    }
}
