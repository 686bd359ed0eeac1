/*
 * Holds a fixed array of the two certificate entries from CertConstants.
 */
package S1;

public abstract class KnownCertificates {
    public static final CertificateData[] knownCerts = {CertConstants.first, CertConstants.second};
}
