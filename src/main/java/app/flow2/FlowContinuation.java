/*
 * Holds a suspended FlowDriver.run call's resume value, state and result slot. On resume it stores
 * the value, marks the state, and re-enters run with null arguments, so the driver reads what it
 * needs from this object.
 */
package app.flow2;

import continuation.ContinuationBase;
import coroutines.context.ResumableCallback;
import results.ResultSlot;

public final class FlowContinuation extends ContinuationBase {
    public Object value;
    public int state;
    public ResultSlot frame;
    public final FlowDriver driver;

    public FlowContinuation(FlowDriver flowDriver, ResumableCallback resumableCallback) {
        super(resumableCallback);
        this.driver = flowDriver;
    }

    @Override
    public final Object resume(Object result) {
        this.value = result;
        // Flags the state as resumed after a suspension.
        this.state |= 0x80000000;
        return this.driver.run(null, null, this);
    }
}
