// Plain stand-in of the host platform: a logger that prints to standard error.
package kd.bos.logging;

public class Log {
    private final String name;

    Log(String name) {
        this.name = name;
    }

    public void info(String message) {
        System.err.println("INFO  " + name + " - " + message);
    }

    public void error(String message) {
        System.err.println("ERROR " + name + " - " + message);
    }

    public void error(String message, Throwable t) {
        error(message + " " + t);
    }
}
