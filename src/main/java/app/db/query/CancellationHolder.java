/*
 * Gives each holder its own cancellation signal, created along with the instance.
 */
package app.db.query;

import android.os.CancellationSignal;

public final class CancellationHolder {

    public final CancellationSignal cancellationSignal;

    {
        this.cancellationSignal = new CancellationSignal();
    }
}
