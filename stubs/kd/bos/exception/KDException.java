// Plain stand-in of the host platform: the host's runtime exception.
package kd.bos.exception;

public class KDException extends RuntimeException {
}
