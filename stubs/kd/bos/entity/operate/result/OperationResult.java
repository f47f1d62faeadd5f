// Plain stand-in of the host platform: what an operation did: the keys it succeeded on and its errors.
package kd.bos.entity.operate.result;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.validate.ValidationErrorInfo;

public class OperationResult {
    private final List<Object> successPkIds = new ArrayList<>();
    private final List<ValidationErrorInfo> errors = new ArrayList<>();

    public List<Object> getSuccessPkIds() {
        return successPkIds;
    }

    public void addErrorInfo(ValidationErrorInfo error) {
        errors.add(error);
    }

    public List<ValidationErrorInfo> getAllErrorInfo() {
        return errors;
    }

    public boolean isSuccess() {
        return errors.isEmpty();
    }
}
