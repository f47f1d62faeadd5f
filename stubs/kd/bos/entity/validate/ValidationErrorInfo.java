// Plain stand-in of the host platform: one error of an operation.
package kd.bos.entity.validate;

public class ValidationErrorInfo {
    private final Object pkValue;
    private final String errorCode;
    private final String message;

    /**
     * Drops ruleId, dataEntityIndex, rowIndex, title and level, which the platform's class keeps.
     */
    public ValidationErrorInfo(String ruleId, Object pkValue, int dataEntityIndex, int rowIndex, String errorCode,
                               String title, String message, ErrorLevel level) {
        this.pkValue = pkValue;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "[" + errorCode + "] " + message + (pkValue == null ? "" : " (" + pkValue + ")");
    }
}
