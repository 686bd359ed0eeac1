/*
 * Runs raw SQL queries that a holder's signal can cancel.
 */
package app.db.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.internal.play_billing.N_2;

public final class QueryHelper extends N_2 {

    /**
     * With a null holder the query cannot be cancelled; otherwise cancelling the holder's signal
     * makes the query throw OperationCanceledException.
     */
    public Cursor rawQuery(SQLiteDatabase database, String sql, String[] selectionArgs, CancellationHolder cancellationHolder) {
        if (cancellationHolder == null) {
            return database.rawQuery(sql, selectionArgs);
        }
        return database.rawQuery(sql, selectionArgs, cancellationHolder.cancellationSignal);
    }

    public QueryHelper(int kind) {
        super(kind);
    }
}
