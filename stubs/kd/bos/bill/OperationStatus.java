// Plain stand-in of the host platform: whether a bill is new, edited or only viewed.
package kd.bos.bill;

public enum OperationStatus {
    EDIT, VIEW
}
