// Plain stand-in of the host platform: the licence service; there is no licence here, so every check is refused.
package kd.bos.servicehelper.license;

public class LicenseServiceHelper {
    public static LicenseCheckResult checkPerformGroup(String group) {
        return new LicenseCheckResult();
    }
}
