// Plain stand-in of the host platform: names a database route; every route leads to the one in-process database.
package kd.bos.db;

public class DBRoute {
    public static DBRoute of(String routeKey) {
        return new DBRoute();
    }
}
