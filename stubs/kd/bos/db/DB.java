// Plain stand-in of the host platform: runs SQL on the in-process database with parameters.
package kd.bos.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import kd.bos.orm.ORM;

public class DB {
    public static <T> T query(DBRoute route, String sql, Object[] params, ResultSetHandler<T> handler) {
        try (PreparedStatement ps = ORM.prepare(sql, java.util.Arrays.asList(params)); ResultSet rs = ps.executeQuery()) {
            return handler.handle(rs);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
