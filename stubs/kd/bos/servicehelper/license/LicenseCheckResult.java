// Plain stand-in of the host platform: the answer of a licence check, always without licence.
package kd.bos.servicehelper.license;

public class LicenseCheckResult {
    public Boolean getHasLicense() {
        return Boolean.FALSE;
    }
}
