// Plain stand-in of the host platform: the unaudit operation.
package kd.bos.entity.operate;

import kd.bos.form.operate.FormOperate;

public class UnAudit extends FormOperate {
    public UnAudit() {
        super("unaudit");
    }
}
