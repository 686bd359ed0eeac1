/*
 * Certificate data that also records a version number and uses the default fallback bytes.
 */
package S1;

public final class VersionedCertData extends BaseCertData {
    public final int version;

    public VersionedCertData(byte[] bArr, int i) {
        super(bArr);
        this.version = i;
        this.fallbackBytes = BaseCertData.defaultBytes;
    }
}
