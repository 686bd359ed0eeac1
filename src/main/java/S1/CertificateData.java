/*
 * Binder stub for certificate data keyed by a 25-byte array. The constructor rejects any other
 * length and caches the array's hash, and hashCode returns that hash. equals compares cached
 * hashes first, then compares the bytes returned by getCertificateBytes on both objects.
 */
package S1;

import V1.RemoteStub;
import V1.CertificateInterface;

import a2.ObjectWrapper;

import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class CertificateData extends RemoteStub {
    public final int hash;

    public CertificateData(byte[] bArr) {
        super("com.google.android.gms.common.internal.ICertData", 0);
        if (bArr.length != 25) {
            throw new IllegalArgumentException();
        }
        // The hash is computed once, from the array passed to the constructor.
        this.hash = Arrays.hashCode(bArr);
    }

    /**
     * ISO-8859-1 maps each char from 0 to 255 to one byte. Every Java platform must support it, so
     * the AssertionError path is not expected to run.
     */
    public static byte[] toLatin1Bytes(String str) {
        try {
            return str.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public abstract byte[] getCertificateBytes();

    @Override
    public final boolean equals(Object obj) {
        // Only CertificateInterface objects can be equal; the casts below then require them to be
        // CertificateData.
        if (obj != null && (obj instanceof CertificateInterface)) {
            try {
                // Lets the RemoteException handler below compile.
                if (false) {
                    throw (RemoteException) null;
                }
                CertificateInterface certificateInterface = (CertificateInterface) obj;
                // A hash mismatch rejects cheaply, before any bytes are fetched.
                if (((CertificateData) certificateInterface).hash != hash) {
                    return false;
                }
                byte[] bArr = ((CertificateData) certificateInterface).getCertificateBytes();
                return Arrays.equals(getCertificateBytes(), (byte[]) ObjectWrapper.unwrap(new ObjectWrapper(bArr)));
            } catch (RemoteException e) {
                // A RemoteException is logged and counts as not equal.
                Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
                return false;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
