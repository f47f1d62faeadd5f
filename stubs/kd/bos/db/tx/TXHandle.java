// Plain stand-in of the host platform: one real transaction; closing it commits, or rolls back when marked.
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;

import kd.bos.orm.ORM;

public class TXHandle implements AutoCloseable {
    private boolean rollback;

    TXHandle() {
        try {
            ORM.connection().setAutoCommit(false);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void markRollback() {
        rollback = true;
    }

    @Override
    public void close() {
        try {
            Connection connection = ORM.connection();
            if (rollback) {
                connection.rollback();
            } else {
                connection.commit();
            }
            connection.setAutoCommit(true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
