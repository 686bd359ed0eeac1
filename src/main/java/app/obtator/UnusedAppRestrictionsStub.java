/*
 * Handles binder transactions for the service. It answers descriptor queries, and on the first
 * call code it reads a callback binder, turns it into a local object or a proxy, and notifies the
 * concrete service. Every other code goes to the default Binder handling.
 */
package app.obtator;

import backport.BackportServiceBinder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class UnusedAppRestrictionsStub extends Binder implements UnusedAppRestrictionsService {

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Call codes must carry the service descriptor as their interface token, or
        // enforceInterface throws.
        if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface(UNUSED_SERVICE_DESCRIPTOR);
        }
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(UNUSED_SERVICE_DESCRIPTOR);
            return true;
        }
        if (code == FIRST_CALL_TRANSACTION) {
            UnusedAppRestrictionsCallback callback;
            IBinder binder = data.readStrongBinder();
            if (binder == null) {
                callback = null;
            } else {
                // A binder from the same process yields its local object; a binder from another
                // process gets wrapped in a proxy.
                IInterface iface = binder.queryLocalInterface(UnusedAppRestrictionsCallback.UNUSED_CALLBACK_DESCRIPTOR);
                if (iface != null && iface instanceof UnusedAppRestrictionsCallback) {
                    callback = (UnusedAppRestrictionsCallback) iface;
                } else {
                    CallbackProxy proxy = new CallbackProxy();
                    proxy.remote = binder;
                    callback = proxy;
                }
            }
            // The concrete subclass must be BackportServiceBinder, or this cast throws
            // ClassCastException; when the binder was null, handleCallback is skipped.
            BackportServiceBinder stub = (BackportServiceBinder) this;
            if (callback != null) {
                stub.service.handleCallback();
            }
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
