/*
 * Holds a suspended QueryDriver.query call's resume value, state and result slot. On resume it
 * stores the value, marks the state, and re-enters query with null and zero arguments, so the
 * driver reads its progress from this object.
 */
package app.flow2;

import continuation.ContinuationBase;
import coroutines.context.ResumableCallback;
import results.ResultSlot;

public final class QueryContinuation extends ContinuationBase {
    public Object value;
    public int state;
    public ResultSlot frame;
    public final QueryDriver driver;

    public QueryContinuation(QueryDriver queryDriver, ResumableCallback resumableCallback) {
        super(resumableCallback);
        this.driver = queryDriver;
    }

    @Override
    public final Object resume(Object result) {
        this.value = result;
        // Flags the state as resumed after a suspension.
        this.state |= 0x80000000;
        return this.driver.query(null, 0, 0, 0, this);
    }
}
