// Plain stand-in of the host platform: transactions on the in-process database.
package kd.bos.db.tx;

public class TX {
    public static TXHandle requiresNew() {
        return new TXHandle();
    }
}
